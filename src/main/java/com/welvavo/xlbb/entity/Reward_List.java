/*
 * Response wrapper for rewards: string status and message plus a list of Reward entries, with
 * plain getters and setters.
 */
package com.welvavo.xlbb.entity;

import java.util.List;

/**
 * 奖励列表的返回结果
 */
public class Reward_List {
	private String status;
	private String message;
	private List<Reward> data;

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

	public List<Reward> getData() {
		return data;
	}

	public void setData(List<Reward> data) {
		this.data = data;
	}
}
