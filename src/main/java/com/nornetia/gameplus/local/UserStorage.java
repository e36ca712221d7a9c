/*
 * Saves a user name and password under the keys "user" and "password" in the private preferences
 * file "gameplus_user"; restore gives them back, and delete wipes the whole file, after which
 * restore returns null.
 */
package com.nornetia.gameplus.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.nornetia.gameplus.GamePlus;

/**
 * The remembered user name and password, in the app's private preferences.
 */
public class UserStorage {

	private static SharedPreferences prefs() {
		return GamePlus.getContext().getSharedPreferences("gameplus_user", Context.MODE_PRIVATE);
	}

	public static void store(String userName, String password) {
		prefs().edit().putString("user", userName).putString("password", password).commit();
	}

	public static void delete() {
		prefs().edit().clear().commit();
	}

	/**
	 * Null when nothing is stored.
	 */
	public static UserInfo restore() {
		SharedPreferences sp = prefs();
		// Only the "user" key decides whether anything is stored, and store with a null name
		// removes this key, so restore then returns null.
		if (!sp.contains("user")) {
			return null;
		}
		UserInfo info = new UserInfo();
		info.userName = sp.getString("user", null);
		info.password = sp.getString("password", null);
		return info;
	}

	public static class UserInfo {
		public String userName;
		public String password;
	}
}
