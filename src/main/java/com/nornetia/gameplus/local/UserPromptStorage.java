/*
 * Keeps three user names in the private preferences file "gameplus_prompt", one key each; store
 * overwrites all three together, and restore reads them back, giving "" for any key that was never
 * written.
 */
package com.nornetia.gameplus.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.nornetia.gameplus.GamePlus;

/**
 * The last three user names, newest first; an empty slot is "".
 */
public class UserPromptStorage {

	private static SharedPreferences prefs() {
		return GamePlus.getContext().getSharedPreferences("gameplus_prompt", Context.MODE_PRIVATE);
	}

	/**
	 * A null argument removes that key from the preferences, so restore reads it back as "".
	 */
	public static void store(String first, String second, String third) {
		prefs().edit().putString("first", first).putString("second", second).putString("third", third).commit();
	}

	public static UserPrompt restore() {
		SharedPreferences sp = prefs();
		UserPrompt up = new UserPrompt();
		up.firstUser = sp.getString("first", "");
		up.secondUser = sp.getString("second", "");
		up.thirdUser = sp.getString("third", "");
		return up;
	}

	public static class UserPrompt {
		public String firstUser;
		public String secondUser;
		public String thirdUser;
	}
}
