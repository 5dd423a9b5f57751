/*
 * Response wrapper for a flat task list: string status and message plus a list of Task rows, with
 * plain getters and setters.
 */
package com.welvavo.xlbb.entity;

import java.util.List;

/**
 * 专家推荐和自定义任务列表的返回结果
 */
public class Task_List_1 {
	private String status;
	private String message;
	private List<Task> data;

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

	public List<Task> getData() {
		return data;
	}

	public void setData(List<Task> data) {
		this.data = data;
	}
}
