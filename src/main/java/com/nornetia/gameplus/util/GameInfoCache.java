package com.nornetia.gameplus.util;

import com.nornetia.gameplus.model.Game;

public class GameInfoCache {

	private static Game currentGame = new Game();

	/**
	 * The running game's info; its texts are "" until known.
	 */
	public static Game getCurrentGame() {
		return currentGame;
	}
}
