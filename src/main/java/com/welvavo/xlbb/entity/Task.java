/*
 * One row of a task list. It is either a real task with ids, stars and a status, or a group
 * heading that carries only a title and a type. Every field is a String, so callers compare text
 * such as "yes" or "head".
 */
package com.welvavo.xlbb.entity;

/**
 * 任务列表的一项；taskstatus 为 yes（已完成）或 no（未完成），都不是时为分组标题
 */
public class Task {
	private String task_id;
	private String task_accept_id;
	private String title;
	private String star;
	private String taskstatus;
	private String type;

	public Task() {
	}

	/**
	 * 分组标题，如 今天(1/3)，type 为 head
	 */
	public Task(String title, String type) {
		// Only title and type are set. The ids, star and taskstatus stay null, which is what
		// separates a heading from a real task.
		this.title = title;
		this.type = type;
	}

	public String getTask_id() {
		return task_id;
	}

	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}

	public String getTask_accept_id() {
		return task_accept_id;
	}

	public void setTask_accept_id(String task_accept_id) {
		this.task_accept_id = task_accept_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getTaskstatus() {
		return taskstatus;
	}

	public void setTaskstatus(String taskstatus) {
		this.taskstatus = taskstatus;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
