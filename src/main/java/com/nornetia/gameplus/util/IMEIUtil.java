package com.nornetia.gameplus.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class IMEIUtil {

	/**
	 * The device IMEI, or null when the phone does not give it.
	 */
	public static String getImei(Context ctx) {
		try {
			return ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}
}
