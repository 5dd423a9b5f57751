/*
 * Response wrapper for exchange records: string status and message plus a list of Record entries,
 * with plain getters and setters.
 */
package com.welvavo.xlbb.entity;

import java.util.List;

/**
 * 兑换记录的返回结果
 */
public class Record_List {
	private String status;
	private String message;
	private List<Record> data;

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

	public List<Record> getData() {
		return data;
	}

	public void setData(List<Record> data) {
		this.data = data;
	}
}
