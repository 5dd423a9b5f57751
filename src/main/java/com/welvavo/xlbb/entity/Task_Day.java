/*
 * One day's group of tasks: a day label, completed and total counts kept as strings, and the Task
 * list for that day, all with plain accessors.
 */
package com.welvavo.xlbb.entity;

import java.util.List;

/**
 * 某一天（today、yesterday、before）的任务
 */
public class Task_Day {
	private String days;
	private String over;
	private String total;
	private List<Task> list;

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getOver() {
		return over;
	}

	public void setOver(String over) {
		this.over = over;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public List<Task> getList() {
		return list;
	}

	public void setList(List<Task> list) {
		this.list = list;
	}
}
