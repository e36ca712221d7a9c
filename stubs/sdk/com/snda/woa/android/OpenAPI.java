/*
 * Stand-in for the sign-in SDK (com.snda.woa.android.OpenAPI), which no registry serves; the
 * sign-in service is not rebuilt. Only the members GamePlus calls. Rules:
 * - pwdLogin succeeds (status 0) for any non-empty user name with a password of at least 6
 *   characters; the session id is derived from the user name. An empty name or password, or a
 *   shorter password, is refused with STATUS_REFUSED and getStatusText says why.
 * - loginFeedBack(.., true) remembers the signed-in name on this device; fastLogin (auto-login and
 *   one-tap registration) signs that name in again, else fails with STATUS_NO_ACCOUNT.
 *   clearAutoLoginData forgets it.
 * - No dynamic password, token or security card is ever asked for.
 */
package com.snda.woa.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.Charset;
import java.util.UUID;

public class OpenAPI {

	/** Wrong or missing user name or password. */
	public static final int STATUS_REFUSED = -10801004;
	/** No account signed in on this device before. */
	public static final int STATUS_NO_ACCOUNT = -10801001;

	private static final int MIN_PASSWORD = 6;

	private static int status;
	private static String statusText = "";
	private static String userName;

	public static void init(Activity ctx, String appId, String a, String b) {
	}

	public static void pwdLogin(CallBack cb, String appId, String user, String pwd, boolean a, boolean b,
			Activity ctx, Object o) {
		if (user == null || user.trim().length() == 0 || pwd == null || pwd.length() == 0) {
			finish(cb, STATUS_REFUSED, "User name and password are required.", null);
		} else if (pwd.length() < MIN_PASSWORD) {
			finish(cb, STATUS_REFUSED, "Wrong user name or password.", null);
		} else {
			finish(cb, 0, "", user.trim());
		}
	}

	public static void fastLogin(CallBack cb, String appId, boolean a, int b, boolean c, boolean d, Activity ctx,
			Object o) {
		String name = prefs(ctx).getString("user", null);
		if (name == null) {
			finish(cb, STATUS_NO_ACCOUNT, "No account has signed in on this device.", null);
		} else {
			finish(cb, 0, "", name);
		}
	}

	public static void eKeyLogin(CallBack cb, String code, Activity ctx) {
		finish(cb, STATUS_REFUSED, "No dynamic password was asked for.", null);
	}

	public static void eCardLogin(CallBack cb, String[] pos, Activity ctx) {
		finish(cb, STATUS_REFUSED, "No security card was asked for.", null);
	}

	private static void finish(final CallBack cb, int code, String text, String name) {
		status = code;
		statusText = text;
		userName = name;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				cb.doCallBack();
			}
		});
	}

	public static int getStatus() {
		return status;
	}

	public static String getStatusText() {
		return statusText;
	}

	public static String getEKeyPos() {
		return "";
	}

	public static String getEKeyChallenge() {
		return "";
	}

	public static String[] getECardPos() {
		return new String[] { "", "", "" };
	}

	/**
	 * The session of the last successful login, derived from the user name.
	 */
	public static String getSessionId(Activity ctx) {
		return userName == null ? null
				: UUID.nameUUIDFromBytes(("woa:" + userName).getBytes(Charset.forName("UTF-8"))).toString();
	}

	public static void loginFeedBack(Activity ctx, String appId, boolean success) {
		if (success && userName != null) {
			prefs(ctx).edit().putString("user", userName).commit();
		}
	}

	public static void clearAutoLoginData(Activity ctx) {
		prefs(ctx).edit().clear().commit();
	}

	private static SharedPreferences prefs(Activity ctx) {
		return ctx.getSharedPreferences("woa_stand_in", Context.MODE_PRIVATE);
	}
}
