/*
 * Generic status/message/data response. status is a String, so compare it with string values such
 * as "1", not with numbers.
 */
package com.welvavo.xlbb.entity;

/**
 * 通用的返回结果：status（1成功，0失败，登录时2为没有宝宝）、message 和 data
 */
public class Common {
	private String status;
	private String message;
	private Data data;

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

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * 登录返回的用户ID，添加宝宝返回的宝宝ID
	 */
	public static class Data {
		private String user_id;
		private String baby_id;

		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public String getBaby_id() {
			return baby_id;
		}

		public void setBaby_id(String baby_id) {
			this.baby_id = baby_id;
		}
	}
}
