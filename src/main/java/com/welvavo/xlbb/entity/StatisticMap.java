/*
 * Response wrapper for statistics: string status and message plus a Maps payload, read and written
 * through plain accessors.
 */
package com.welvavo.xlbb.entity;

/**
 * 统计的返回结果
 */
public class StatisticMap {
	private String status;
	private String message;
	private Maps data;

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

	public Maps getData() {
		return data;
	}

	public void setData(Maps data) {
		this.data = data;
	}
}
