/*
 * Response wrapper for a baby list: string status and message plus a list of Baby entries, all set
 * and read through plain accessors.
 */
package com.welvavo.xlbb.entity;

import java.util.List;

/**
 * 宝宝列表的返回结果
 */
public class BaBy_List {
	private String status;
	private String message;
	private List<Baby> data;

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

	public List<Baby> getData() {
		return data;
	}

	public void setData(List<Baby> data) {
		this.data = data;
	}
}
