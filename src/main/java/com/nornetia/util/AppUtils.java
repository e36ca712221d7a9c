package com.nornetia.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.nornetia.gameplus.util.HardwareInfoUtil;
import com.nornetia.gameplus.util.ManifestUtil;

import java.lang.ref.SoftReference;

public class AppUtils {

	private static SoftReference<Drawable> mSoftDrawable;

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * The store channel (meta-data APPLICATION_CHANNEL, "A000" when absent).
	 */
	public static String getMarketCode(Context context) {
		return ManifestUtil.getMarketCode(context);
	}

	public static String getPhoneNumber(Activity activity) {
		try {
			return HardwareInfoUtil.getPhoneNum(activity);
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * The IMEI, or null when the device has none or the app may not read it.
	 */
	public static String getDeviceId(Context context) {
		try {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	public static boolean isEmpty(String s) {
		return TextUtils.isEmpty(s);
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getApkVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The bitmap scaled to width by height pixels.
	 */
	public static Drawable zoomDrawable(Bitmap bitmap, int width, int height) {
		return new BitmapDrawable(Bitmap.createScaledBitmap(bitmap, width, height, true));
	}

	/**
	 * Keeps the drawable only softly reachable from the cache, so memory pressure may reclaim the
	 * cached copy; the caller's reference keeps its own.
	 */
	public static Drawable softLoadResource(Drawable drawable) {
		mSoftDrawable = new SoftReference<Drawable>(drawable);
		return mSoftDrawable.get();
	}
}
