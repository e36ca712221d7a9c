/*
 * Stand-in for the RecommendAPI SDK (com.snda.recommend.api), the vendor's "recommended apps"
 * ad service, which no registry serves. Only the members Config.enterRecommend calls: init
 * accepts any app id, the setters keep their values, and openRecommendActivity opens no screen
 * (an ad service is not rebuilt here).
 */
package com.snda.recommend.api;

import android.app.Activity;

public class RecommendAPI {

	private static String sAppId;

	private static String sMarketCode;

	private static String sSdid;

	private static String sPhoneNum;

	private static int sFromPos;

	public static boolean init(Activity activity, String appId, String marketCode) {
		sAppId = appId;
		sMarketCode = marketCode;
		return true;
	}

	public static void setSdid(String sdid) {
		sSdid = sdid;
	}

	public static void setPhoneNum(String phoneNum) {
		sPhoneNum = phoneNum;
	}

	public static void setFromPos(Activity activity, int fromPos) {
		sFromPos = fromPos;
	}

	public static void openRecommendActivity(Activity activity) {
	}
}
