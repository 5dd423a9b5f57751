package com.welvavo.xlbb.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 封装不同日期的子任务信息
 */
public class Task_Info implements Parcelable {

	private String title;
	private String star_explain;
	private String cycle_explain;
	private String task_explain;
	private String health;
	private String language;
	private String society;
	private String science;
	private String art;
	private String cycle;
	private String ontime;
	private String noticetime;
	private String detail;
	private String is_notice;

	public String getIs_notice() {
		return is_notice;
	}

	public void setIs_notice(String is_notice) {
		this.is_notice = is_notice;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStar_explain() {
		return star_explain;
	}

	public void setStar_explain(String star_explain) {
		this.star_explain = star_explain;
	}

	public String getCycle_explain() {
		return cycle_explain;
	}

	public void setCycle_explain(String cycle_explain) {
		this.cycle_explain = cycle_explain;
	}

	public String getTask_explain() {
		return task_explain;
	}

	public void setTask_explain(String task_explain) {
		this.task_explain = task_explain;
	}

	public String getHealth() {
		return health;
	}

	public void setHealth(String health) {
		this.health = health;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getSociety() {
		return society;
	}

	public void setSociety(String society) {
		this.society = society;
	}

	public String getScience() {
		return science;
	}

	public void setScience(String science) {
		this.science = science;
	}

	public String getArt() {
		return art;
	}

	public void setArt(String art) {
		this.art = art;
	}

	public String getCycle() {
		return cycle;
	}

	public void setCycle(String cycle) {
		this.cycle = cycle;
	}

	public String getOntime() {
		return ontime;
	}

	public void setOntime(String ontime) {
		this.ontime = ontime;
	}

	public String getNoticetime() {
		return noticetime;
	}

	public void setNoticetime(String noticetime) {
		this.noticetime = noticetime;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	@Override
	public int describeContents() {
		// Returns 0 because none of the fields is a file descriptor.
		return 0;
	}

	/**
	 * All 14 fields go out as strings in this order, and createFromParcel must read them in
	 * exactly the same order. For example, removing the art read puts art's value into cycle and
	 * shifts every later field by one.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(star_explain);
		dest.writeString(cycle_explain);
		dest.writeString(task_explain);
		dest.writeString(health);
		dest.writeString(language);
		dest.writeString(society);
		dest.writeString(science);
		dest.writeString(art);
		dest.writeString(cycle);
		dest.writeString(ontime);
		dest.writeString(noticetime);
		dest.writeString(detail);
		// is_notice is last on the wire although its getter comes first in the class. Wire order
		// follows these calls, not declaration order.
		dest.writeString(is_notice);
	}

	public static final Parcelable.Creator<Task_Info> CREATOR = new Parcelable.Creator<Task_Info>() {
		@Override
		public Task_Info[] newArray(int size) {
			return new Task_Info[size];
		}

		@Override
		public Task_Info createFromParcel(Parcel source) {
			// Fields are assigned directly, bypassing the setters.
			Task_Info task = new Task_Info();
			task.title = source.readString();
			task.star_explain = source.readString();
			task.cycle_explain = source.readString();
			task.task_explain = source.readString();
			task.health = source.readString();
			task.language = source.readString();
			task.society = source.readString();
			task.science = source.readString();
			task.art = source.readString();
			task.cycle = source.readString();
			task.ontime = source.readString();
			task.noticetime = source.readString();
			task.detail = source.readString();
			task.is_notice = source.readString();
			return task;
		}
	};

	/**
	 * Covers all 14 parcelled fields in the same order as writeToParcel.
	 */
	@Override
	public String toString() {
		return "Task_Info [title=" + title + ", star_explain=" + star_explain
				+ ", cycle_explain=" + cycle_explain + ", task_explain="
				+ task_explain + ", health=" + health + ", language="
				+ language + ", society=" + society + ", science=" + science
				+ ", art=" + art + ", cycle=" + cycle + ", ontime=" + ontime
				+ ", noticetime=" + noticetime + ", detail=" + detail
				+ ", is_notice=" + is_notice + "]";
	}
}
