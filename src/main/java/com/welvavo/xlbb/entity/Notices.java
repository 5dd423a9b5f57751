package com.welvavo.xlbb.entity;

import java.util.List;

/**
 * custom splits notices by weekday, while every and one are flat lists. Unset fields stay null.
 */
public class Notices {
	private List<Notice> every;
	private Notice_Week custom;
	private List<Notice> one;

	public List<Notice> getEvery() {
		return every;
	}

	public void setEvery(List<Notice> every) {
		this.every = every;
	}

	public Notice_Week getCustom() {
		return custom;
	}

	public void setCustom(Notice_Week custom) {
		this.custom = custom;
	}

	public List<Notice> getOne() {
		return one;
	}

	public void setOne(List<Notice> one) {
		this.one = one;
	}

}
