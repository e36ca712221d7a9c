/*
 * Holds a leaderboard's config id, name and icon as read-only texts that start as "".
 */
package com.nornetia.gameplus.model;

/**
 * A leaderboard of the game.
 */
public class Leaderboard {

	private String rankconfigid = "";
	private String name = "";
	private String icon = "";

	public String getRankconfigid() {
		return rankconfigid;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}
}
