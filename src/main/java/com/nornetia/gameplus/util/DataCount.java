/*
 * Gathers network, device, user and location details into a map of strings, turning each null
 * value into an empty string through getString.
 */
package com.nornetia.gameplus.util;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.nornetia.gameplus.GamePlus;

import java.util.HashMap;
import java.util.Map;

public class DataCount {
	/**
	 * 收集网络、设备与位置信息
	 */
	public static Map<String, String> getData(Activity activity) {
		Map<String, String> postData = new HashMap<String, String>();
		ConnectivityManager mConnectivityManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		// With no active network, or one that is unavailable, the map gets no type or netdesc keys
		// at all.
		if (mNetworkInfo != null) {
			if (mNetworkInfo.isAvailable()) {
				if (mNetworkInfo.getTypeName().equalsIgnoreCase("WIFI")) {// WIFI
					postData.put("type", "6");
					postData.put("netdesc", "");
				} else {
					// APN name decides the network type code
					String netdesc = getString(mNetworkInfo.getExtraInfo());
					postData.put("netdesc", netdesc);
					// Matching ignores case, so an APN reported as CMNET gives type 0; a null
					// extra info becomes an empty string and falls through to type 3.
					if (netdesc.equalsIgnoreCase("cmnet")
							|| netdesc.equalsIgnoreCase("uninet")) {
						postData.put("type", "0");
					} else if (netdesc.equalsIgnoreCase("cmwap")
							|| netdesc.equalsIgnoreCase("uniwap")) {
						postData.put("type", "1");
					} else if (netdesc.equalsIgnoreCase("#777")) {
						postData.put("type", "4");
					} else if (netdesc.equalsIgnoreCase("3gwap") || netdesc.equalsIgnoreCase("3gnet")) {
						postData.put("type", "5");
					} else {
						postData.put("type", "3");
					}
				}
			}
		}
		// uid is empty when getWoaLoginName returns null.
		postData.put("uid", getString(GamePlus.getWoaLoginName()));
		postData.put("version", getString(Build.VERSION.RELEASE));
		postData.put("model", getString(Build.MODEL));
		postData.put("cpuabi", getString(Build.CPU_ABI));
		postData.put("display", getString(Build.DISPLAY));
		Location location = LBSUtil.getLocation(activity);
		// x carries latitude and y longitude; without a fix both keys are present but empty.
		if (location != null) {
			postData.put("x", String.valueOf(location.getLatitude()));
			postData.put("y", String.valueOf(location.getLongitude()));
		} else {
			postData.put("x", "");
			postData.put("y", "");
		}
		return postData;
	}

	public static String getString(String str) {
		return str != null ? str : "";
	}
}
