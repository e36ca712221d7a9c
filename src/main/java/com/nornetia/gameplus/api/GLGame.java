package com.nornetia.gameplus.api;

/**
 * A game on GamePlus.
 */
public abstract class GLGame {
	public String id;
	public String name;
	public String icon;
	public String company;
}
