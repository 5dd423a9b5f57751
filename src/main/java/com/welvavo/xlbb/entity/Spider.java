/*
 * Five domain scores, one per getter/setter pair, each held as a String. Nothing here parses or
 * range-checks them, so readers must convert and bound the values themselves.
 */
package com.welvavo.xlbb.entity;

/**
 * 五个领域的得分（0-10）
 */
public class Spider {
	private String health;
	private String art;
	private String science;
	private String language;
	private String society;

	public String getHealth() {
		return health;
	}

	public void setHealth(String health) {
		this.health = health;
	}

	public String getArt() {
		return art;
	}

	public void setArt(String art) {
		this.art = art;
	}

	public String getScience() {
		return science;
	}

	public void setScience(String science) {
		this.science = science;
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
}
