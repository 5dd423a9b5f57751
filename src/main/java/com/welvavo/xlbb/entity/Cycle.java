/*
 * Response wrapper for the existing task cycle: string status and message plus a Cycle_Data
 * payload, with plain accessors.
 */
package com.welvavo.xlbb.entity;

/**
 * 已有任务周期的返回结果
 */
public class Cycle {
	private String status;
	private String message;
	private Cycle_Data data;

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

	public Cycle_Data getData() {
		return data;
	}

	public void setData(Cycle_Data data) {
		this.data = data;
	}
}
