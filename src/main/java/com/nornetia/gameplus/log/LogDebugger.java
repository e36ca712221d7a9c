/*
 * Writes messages to the Android log: debug and error under the fixed tag "GamePlus", info under
 * the tag the caller passes.
 */
package com.nornetia.gameplus.log;

import android.util.Log;

public class LogDebugger {

	private static final String TAG = "GamePlus";

	public static void println(String msg) {
		Log.d(TAG, "" + msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, "" + msg);
	}

	public static void exception(String msg) {
		Log.e(TAG, "" + msg);
	}
}
