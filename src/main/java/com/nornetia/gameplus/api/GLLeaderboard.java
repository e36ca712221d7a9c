package com.nornetia.gameplus.api;

import com.nornetia.gameplus.api.callback.GLBooleanCB;

/**
 * A leaderboard of the game.
 */
public abstract class GLLeaderboard {
	public String id;
	public String name;
	public String icon;

	/**
	 * Sends the player's score; cb gets onSuccess(false) when the server did not take it.
	 */
	public abstract void submitScore(String score, GLBooleanCB cb);
}
