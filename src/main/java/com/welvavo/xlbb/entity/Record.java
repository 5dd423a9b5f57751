package com.welvavo.xlbb.entity;

/**
 * is_over and overtime are kept as raw strings, and no value is parsed or checked here.
 */
public class Record {
	private String reward_record_id;
	private String title;
	private String is_over;
	private String overtime;

	public String getReward_record_id() {
		return reward_record_id;
	}

	public void setReward_record_id(String reward_record_id) {
		this.reward_record_id = reward_record_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIs_over() {
		return is_over;
	}

	public void setIs_over(String is_over) {
		this.is_over = is_over;
	}

	public String getOvertime() {
		return overtime;
	}

	public void setOvertime(String overtime) {
		this.overtime = overtime;
	}

}
