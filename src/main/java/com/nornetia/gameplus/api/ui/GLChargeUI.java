/*
 * Opens the payment screen on a web address built from the home URI and the current user's session
 * id. For in-game purchases the address also carries the game id and the caller's order, notify
 * URL and signature.
 */
package com.nornetia.gameplus.api.ui;

import android.app.Activity;
import android.content.Intent;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.ui.pay.PayActivity;

public class GLChargeUI {

	// 从社区充值
	public static void rechargeInCommunity(Activity activity) {
		//打开钱包充值
		String currentUrl = Config.getHomeUri() + "?c=pay&sid=" + GamePlus.getUserSid();
		Intent intent = new Intent(activity, PayActivity.class);
		intent.putExtra("uri", currentUrl);
		activity.startActivity(intent);
	}
	
	// 从游戏内充值
	public static void rechargeInGame(Activity activity, String ordersngame, String notifyurl, String signmsg) {
		// 从游戏
		String currentUrl = Config.getHomeUri() + "?c=rechargegame";
		currentUrl += "&gameid=" + GamePlus.getGameId();
		currentUrl += "&notifyurl=" + notifyurl;
		currentUrl += "&signmsg=" + signmsg;
		currentUrl += "&ordersngame=" + ordersngame;
		currentUrl += "&sid=" + GamePlus.getUserSid();
		Intent intent = new Intent(activity, PayActivity.class);
		intent.putExtra("uri", currentUrl);
		// The screen is started for a result with request code 0, so its result comes back to the
		// calling activity's onActivityResult under that code.
		activity.startActivityForResult(intent, 0);
	}

}
