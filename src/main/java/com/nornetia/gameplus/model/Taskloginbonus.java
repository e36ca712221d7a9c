/*
 * Holds the login task's current day and one bonus text for each day, bonus1 to bonus5, all
 * read-only and starting as "".
 */
package com.nornetia.gameplus.model;

/**
 * The login task: the current day (1-5) and each day's bonus.
 */
public class Taskloginbonus {

	/**
	 * cur_day is text; for "3", that day's bonus is in bonus3.
	 */
	private String cur_day = "";
	private String bonus1 = "";
	private String bonus2 = "";
	private String bonus3 = "";
	private String bonus4 = "";
	private String bonus5 = "";

	public String getCur_day() {
		return cur_day;
	}

	public String getBonus1() {
		return bonus1;
	}

	public String getBonus2() {
		return bonus2;
	}

	public String getBonus3() {
		return bonus3;
	}

	public String getBonus4() {
		return bonus4;
	}

	public String getBonus5() {
		return bonus5;
	}
}
