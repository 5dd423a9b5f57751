/*
 * Plain bean for one baby's profile. Every field, including birthday and flags such as star_usable
 * and is_last, is a String with a plain getter and setter, so any parsing, date handling or
 * comparison happens in the callers. Nothing here checks values, and unset fields stay null.
 */
package com.welvavo.xlbb.entity;

/**
 * 宝宝信息
 */
public class Baby {
	private String baby_id;
	private String name;
	private String avatar;
	private String gender;
	private String birthday;
	private String blood;
	private String constellation;
	private String zodiac;
	private String star_usable;
	private String is_last;

	public String getBaby_id() {
		return baby_id;
	}

	public void setBaby_id(String baby_id) {
		this.baby_id = baby_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getBlood() {
		return blood;
	}

	public void setBlood(String blood) {
		this.blood = blood;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getZodiac() {
		return zodiac;
	}

	public void setZodiac(String zodiac) {
		this.zodiac = zodiac;
	}

	public String getStar_usable() {
		return star_usable;
	}

	public void setStar_usable(String star_usable) {
		this.star_usable = star_usable;
	}

	public String getIs_last() {
		return is_last;
	}

	public void setIs_last(String is_last) {
		this.is_last = is_last;
	}
}
