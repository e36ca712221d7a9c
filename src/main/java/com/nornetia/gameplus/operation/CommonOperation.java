package com.nornetia.gameplus.operation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.push.ApkDownloadService;

public class CommonOperation {

	/**
	 * A community page: "gamelist", "setting", "about", or null for the home page.
	 */
	public static String getMainUri(Context ctx, String page) {
		return Config.getHomeUri() + "?c=" + (page == null ? "home" : page) + "&gameid=" + GamePlus.getGameId()
				+ "&sid=" + GamePlus.getUserSid();
	}

	public static String getMainUri(Context ctx, String page, String id) {
		return getMainUri(ctx, page) + "&id=" + id;
	}

	/**
	 * Menu "Exit": leaves the community screen and returns to the game.
	 */
	public static void exitGamePlus(Activity activity) {
		activity.finish();
	}

	/**
	 * Hands the download to the browser.
	 */
	public static void gotoGameDownload(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Downloads the apk in the background, with a notification.
	 */
	public static void gotoDownloadBackstage(Activity activity, String url) {
		Intent intent = new Intent(activity, ApkDownloadService.class);
		intent.putExtra("target", url);
		// The service downloads only with a version code above 0; the file name stands for the game name.
		intent.putExtra("version_code", 1);
		intent.putExtra("game_name", Uri.parse(url).getLastPathSegment());
		activity.startService(intent);
	}

	/**
	 * A mobile number: 11 digits starting with 1, optionally after +86.
	 */
	public static boolean isPhoneNumberValid(String number) {
		return number != null && number.matches("(\\+?86)?1\\d{10}");
	}
}
