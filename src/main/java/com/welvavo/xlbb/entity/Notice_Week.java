package com.welvavo.xlbb.entity;

import java.util.List;

/**
 * Holds one list per weekday, named like Constants.MON to SUN. A day that is never set stays null,
 * not empty.
 */
public class Notice_Week {
	private List<Notice> mon;
	private List<Notice> tue;
	private List<Notice> wed;
	private List<Notice> thu;
	private List<Notice> fri;
	private List<Notice> sat;
	private List<Notice> sun;

	public List<Notice> getMon() {
		return mon;
	}

	public void setMon(List<Notice> mon) {
		this.mon = mon;
	}

	public List<Notice> getTue() {
		return tue;
	}

	public void setTue(List<Notice> tue) {
		this.tue = tue;
	}

	public List<Notice> getWed() {
		return wed;
	}

	public void setWed(List<Notice> wed) {
		this.wed = wed;
	}

	public List<Notice> getThu() {
		return thu;
	}

	public void setThu(List<Notice> thu) {
		this.thu = thu;
	}

	public List<Notice> getFri() {
		return fri;
	}

	public void setFri(List<Notice> fri) {
		this.fri = fri;
	}

	public List<Notice> getSat() {
		return sat;
	}

	public void setSat(List<Notice> sat) {
		this.sat = sat;
	}

	public List<Notice> getSun() {
		return sun;
	}

	public void setSun(List<Notice> sun) {
		this.sun = sun;
	}
}
