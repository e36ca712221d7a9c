package com.nornetia.gameplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nornetia.gameplus.ui.home.HomeActivity;

/**
 * The GamePlus session: the game id set by the app at start, and the user filled in by the login
 * dialog.
 */
public class GamePlus {

	private static Context context;
	private static String gameId;
	private static String userId;
	private static String userSid;
	private static String woaLoginName;
	private static boolean login = false;

	/**
	 * Called once by the app before GamePlus is used.
	 */
	public static void init(Context ctx, String id) {
		context = ctx.getApplicationContext();
		gameId = id;
	}

	public static Context getContext() {
		return context;
	}

	public static String getGameId() {
		return gameId;
	}

	public static String getUserId() {
		return userId;
	}

	public static void setUserId(String id) {
		userId = id;
	}

	public static String getUserSid() {
		return userSid;
	}

	public static void setUserSid(String sid) {
		userSid = sid;
	}

	public static boolean isLogin() {
		return login;
	}

	public static void setLogin(boolean isLogin) {
		login = isLogin;
	}

	public static String getWoaLoginName() {
		return woaLoginName;
	}

	public static void setWoaLoginName(String name) {
		woaLoginName = name;
	}

	/**
	 * Opens the community home.
	 */
	public static void enterGamePlus(Activity activity) {
		activity.startActivity(new Intent(activity, HomeActivity.class));
	}

	/**
	 * Drops the signed-in user; the game id stays.
	 */
	public static void exitGamePlus() {
		userId = null;
		userSid = null;
		woaLoginName = null;
		login = false;
	}
}
