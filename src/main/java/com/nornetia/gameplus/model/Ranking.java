/*
 * Holds one leaderboard entry's user id and points as read-only texts starting as "".
 */
package com.nornetia.gameplus.model;

/**
 * One leaderboard entry.
 */
public class Ranking {

	private String userid = "";
	private String points = "";

	public String getUserid() {
		return userid;
	}

	public String getPoints() {
		return points;
	}
}
