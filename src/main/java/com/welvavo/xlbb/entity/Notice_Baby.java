/*
 * Response wrapper for a baby's reminders: string status and message plus a Notices payload, with
 * plain accessors.
 */
package com.welvavo.xlbb.entity;

/**
 * 宝宝提醒的返回结果
 */
public class Notice_Baby {
	private String status;
	private String message;
	private Notices data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Notices getData() {
		return data;
	}

	public void setData(Notices data) {
		this.data = data;
	}
}
