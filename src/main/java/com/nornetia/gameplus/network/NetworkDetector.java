/*
 * Asks the ConnectivityManager for the active network and reports whether any network, or Wi-Fi in
 * particular, is connected.
 */
package com.nornetia.gameplus.network;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkDetector {

	/**
	 * True when any network is connected.
	 */
	public static boolean checkNet(Activity act) {
		// getActiveNetworkInfo returns null when no network is active, and both checks read that
		// as false.
		NetworkInfo info = ((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * True when the connected network is Wi-Fi.
	 */
	public static boolean checkWifi(Activity act) {
		NetworkInfo info = ((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
