package com.nornetia.gameplus.api;

/**
 * An achievement of the game.
 */
public abstract class GLAchievement {
	public String name;
	public String description;
	public String icon;
	public String points;
}
