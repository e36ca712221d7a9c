package com.nornetia.gameplus.config;

import android.os.Environment;

import java.io.File;

/**
 * GamePlus server and image cache settings. The system property gameplus.domain points the
 * server elsewhere.
 */
public class Config {

	public static final String WEB_DOMAIN = System.getProperty("gameplus.domain", "http://gameplus.example");

	public static final File FILE_LOCAL = new File(Environment.getExternalStorageDirectory(), "gameplus");
	public static final File FILE_PORTRAITS = new File(FILE_LOCAL, "images/portraits");
	public static final File FILE_ICONS_GAMES = new File(FILE_LOCAL, "images/games");
	public static final File FILE_ACHIEVEMENTS = new File(FILE_LOCAL, "images/achievements");
	public static final File FILE_LEADERBOARDS = new File(FILE_LOCAL, "images/leaderboards");
	public static final File FILE_IMAGE_TASKS = new File(FILE_LOCAL, "images/tasks");

	/**
	 * The community web home; pages are picked with ?c=<page>.
	 */
	public static String getHomeUri() {
		return WEB_DOMAIN + "/home";
	}
}
