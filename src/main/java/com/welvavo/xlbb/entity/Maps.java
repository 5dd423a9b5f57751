package com.welvavo.xlbb.entity;

import java.util.List;

/**
 * Map resolves to the Map type in this package, not java.util.Map, since only java.util.List is
 * imported.
 */
public class Maps {
	/**
	 * Star counts and maxima are kept as strings. Parsing is left to the reader, and a null or
	 * non-numeric value fails there.
	 */
	private String star_total;
	private String star_usable;
	private String star_use;
	private String todayStarMax;
	private String weekStarMax;
	private String monthStarMax;
	private List<Map> day;
	private List<Map> week;
	private List<Map> month;
	private Spider spider;

	public String getStar_total() {
		return star_total;
	}

	public void setStar_total(String star_total) {
		this.star_total = star_total;
	}

	public String getStar_usable() {
		return star_usable;
	}

	public void setStar_usable(String star_usable) {
		this.star_usable = star_usable;
	}

	public String getStar_use() {
		return star_use;
	}

	public void setStar_use(String star_use) {
		this.star_use = star_use;
	}

	public List<Map> getDay() {
		return day;
	}

	public void setDay(List<Map> day) {
		this.day = day;
	}

	public List<Map> getWeek() {
		return week;
	}

	public void setWeek(List<Map> week) {
		this.week = week;
	}

	public List<Map> getMonth() {
		return month;
	}

	public void setMonth(List<Map> month) {
		this.month = month;
	}

	public Spider getSpider() {
		return spider;
	}

	public void setSpider(Spider spider) {
		this.spider = spider;
	}

	public String getTodayStarMax() {
		return todayStarMax;
	}

	public void setTodayStarMax(String todayStarMax) {
		this.todayStarMax = todayStarMax;
	}

	public String getWeekStarMax() {
		return weekStarMax;
	}

	public void setWeekStarMax(String weekStarMax) {
		this.weekStarMax = weekStarMax;
	}

	public String getMonthStarMax() {
		return monthStarMax;
	}

	public void setMonthStarMax(String monthStarMax) {
		this.monthStarMax = monthStarMax;
	}

}
