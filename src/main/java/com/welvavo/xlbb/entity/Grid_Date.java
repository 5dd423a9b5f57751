package com.welvavo.xlbb.entity;

public class Grid_Date {
	private String date;
	private boolean is_true;
	private boolean is_dot;
	private boolean is_month;
	private boolean is_choice;

	/**
	 * Arguments follow field order: date, is_true, is_dot, is_month, is_choice. The four booleans
	 * are positional and easy to swap.
	 */
	public Grid_Date(String date, boolean is_true, boolean is_dot,
			boolean is_month, boolean is_choice) {
		this.date = date;
		this.is_true = is_true;
		this.is_dot = is_dot;
		this.is_month = is_month;
		this.is_choice = is_choice;
	}

	/**
	 * Leaves date null and every flag false.
	 */
	public Grid_Date() {
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public boolean isIs_true() {
		return is_true;
	}

	public void setIs_true(boolean is_true) {
		this.is_true = is_true;
	}

	public boolean isIs_dot() {
		return is_dot;
	}

	public void setIs_dot(boolean is_dot) {
		this.is_dot = is_dot;
	}

	public boolean isIs_month() {
		return is_month;
	}

	public void setIs_month(boolean is_month) {
		this.is_month = is_month;
	}

	public boolean isIs_choice() {
		return is_choice;
	}

	public void setIs_choice(boolean is_choice) {
		this.is_choice = is_choice;
	}
}
