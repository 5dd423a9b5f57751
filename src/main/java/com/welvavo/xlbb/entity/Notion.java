/*
 * Pairs a reminder's type and time strings. The no-arg constructor leaves both null; the other
 * sets both at once.
 */
package com.welvavo.xlbb.entity;

/**
 * 本地保存的提醒（notion.db）：type 为 one、every 或 mon..sun；
 * time 为 one 的毫秒时间，其余为当天零点起的毫秒偏移
 */
public class Notion {
	private String type;
	private String time;

	public Notion() {
	}

	public Notion(String type, String time) {
		this.type = type;
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
