/*
 * Holds one achievement's id, name, intro, icon and needed points as read-only texts; each starts
 * as "", so a getter gives "" rather than null for anything never set.
 */
package com.nornetia.gameplus.model;

/**
 * An achievement of the game.
 */
public class Achievement {

	private String achid = "";
	private String name = "";
	private String intro = "";
	private String icon = "";
	private String needpoints = "";

	public String getAchid() {
		return achid;
	}

	public String getName() {
		return name;
	}

	public String getIntro() {
		return intro;
	}

	public String getIcon() {
		return icon;
	}

	public String getNeedpoints() {
		return needpoints;
	}
}
