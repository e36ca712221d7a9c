package com.nornetia.gameplus.util;

/**
 * The signed-in user's startguide flag from the login answer.
 */
public class LoginUserCacheUtil {

	private static String startGuide;

	public static void setStartGuide(String value) {
		startGuide = value;
	}

	public static String getStartGuide() {
		return startGuide;
	}

	public static void clear() {
		startGuide = null;
	}
}
