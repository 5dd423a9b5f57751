/*
 * Response wrapper for one task's details: string status and message plus a Task_Info payload,
 * with plain accessors.
 */
package com.welvavo.xlbb.entity;

/**
 * 任务详情的返回结果
 */
public class Task_Detail {
	private String status;
	private String message;
	private Task_Info data;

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

	public Task_Info getData() {
		return data;
	}

	public void setData(Task_Info data) {
		this.data = data;
	}
}
