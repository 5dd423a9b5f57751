/*
 * Single-field holder for one reminder time string.
 */
package com.welvavo.xlbb.entity;

/**
 * 一条提醒的时间
 */
public class Notice {
	private String noticetime;

	public String getNoticetime() {
		return noticetime;
	}

	public void setNoticetime(String noticetime) {
		this.noticetime = noticetime;
	}
}
