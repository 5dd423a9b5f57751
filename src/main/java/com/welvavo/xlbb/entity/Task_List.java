/*
 * Response wrapper for a baby's tasks grouped by day: string status and message plus a list of
 * Task_Day groups, with plain accessors.
 */
package com.welvavo.xlbb.entity;

import java.util.List;

/**
 * 宝宝三天内任务的返回结果
 */
public class Task_List {
	private String status;
	private String message;
	private List<Task_Day> data;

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

	public List<Task_Day> getData() {
		return data;
	}

	public void setData(List<Task_Day> data) {
		this.data = data;
	}
}
