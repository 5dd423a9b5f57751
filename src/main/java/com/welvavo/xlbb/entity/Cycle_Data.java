package com.welvavo.xlbb.entity;

import java.util.List;

/**
 * Same field names as Notices, but custom and every are plain strings here.
 */
public class Cycle_Data {
	private List<String> one;
	private String custom;
	private String every;

	public List<String> getOne() {
		return one;
	}

	public void setOne(List<String> one) {
		this.one = one;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public String getEvery() {
		return every;
	}

	public void setEvery(String every) {
		this.every = every;
	}

}
