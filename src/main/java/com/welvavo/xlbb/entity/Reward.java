package com.welvavo.xlbb.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 幼儿奖励信息
 */
public class Reward implements Parcelable {

	private String title;
	private String reward_id;
	private String star;
	private String is_allow;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getReward_id() {
		return reward_id;
	}

	public void setReward_id(String reward_id) {
		this.reward_id = reward_id;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getIs_allow() {
		return is_allow;
	}

	public void setIs_allow(String is_allow) {
		this.is_allow = is_allow;
	}

	/**
	 * Returns 0 because none of the fields is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Write order must match the read order in createFromParcel. A new field needs both a write
	 * and a read, at the same position.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(reward_id);
		dest.writeString(star);
		dest.writeString(is_allow);
	}

	public static final Parcelable.Creator<Reward> CREATOR = new Parcelable.Creator<Reward>() {
		@Override
		public Reward[] newArray(int size) {
			return new Reward[size];
		}

		@Override
		public Reward createFromParcel(Parcel source) {
			// Fields are assigned directly, bypassing the setters.
			Reward reward = new Reward();
			reward.title = source.readString();
			reward.reward_id = source.readString();
			reward.star = source.readString();
			reward.is_allow = source.readString();
			return reward;
		}
	};
}
