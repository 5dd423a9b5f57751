/*
 * One chart point: a star count and a time, both kept as strings.
 */
package com.welvavo.xlbb.entity;

/**
 * 统计图的一个点：星星数和时间
 */
public class Map {
	private String star;
	private String times;

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}
}
