/*
 * Gathers device details from an Activity: a four-entry map of model, SDK level, OS release and
 * screen size keyed by the class's constants, the line-1 phone number from the telephony service,
 * and an emulator guess built on the IMEI that IMEIUtil returns.
 */
package com.nornetia.gameplus.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import java.util.HashMap;

/**
 * 手机硬件信息收集
 *
 */
public class HardwareInfoUtil {

	/** 信息key-手机型号 */
	public static final String PHONE_MODEL = "phone_model";
	/** 信息key-sdk版本 */
	public static final String PHONE_SDK_VERSION = "phone_sdk_version";
	/** 信息key-系统版本 */
	public static final String PHONE_OS_VERSION = "phone_os_version";
	/** 信息key-分辨率 */
	public static final String PHONE_RESOLUTION = "phone_resolution";

	/**
	 * 获取手机硬件信息
	 * 
	 * @param act
	 * @return
	 */
	public static HashMap<String, String> getHardwareInfo(Activity act) {
		// The capacity of 4 matches the four keys put below.
		HashMap<String, String> map = new HashMap<String, String>(4);

		WindowManager wm = act.getWindowManager();
		// Resolution is width then height joined by "x", so a width of 1080 and a height of 1920
		// give "1080x1920".
		String resolution = wm.getDefaultDisplay().getWidth() + "x"
				+ wm.getDefaultDisplay().getHeight();

		// Brand and model are joined by a colon, so brand B and model M give "B:M".
		map.put(PHONE_MODEL, Build.BRAND + ":" + Build.MODEL);
		map.put(PHONE_SDK_VERSION, Build.VERSION.SDK);
		map.put(PHONE_OS_VERSION, Build.VERSION.RELEASE);
		map.put(PHONE_RESOLUTION, resolution);

		return map;
	}

	public static String getPhoneNum(Activity act) {
		String phoneNum = "";
		TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);   
		// getLine1Number may return null when the number is unavailable, so callers must handle
		// null as well as text.
		phoneNum = tm.getLine1Number();
		return phoneNum;
	}
	
	/**
	 * 判断手机是否为模拟器
	 * @param act
	 * @return
	 */
	public static boolean isEmulator(Activity act){
		String imei = IMEIUtil.getImei(act);
		// A null imei or one equal to the fixed literal counts as an emulator; any other value
		// counts as a real device.
		return (imei == null || imei.equals("000000000000000")) ? true : false;
	}
}
