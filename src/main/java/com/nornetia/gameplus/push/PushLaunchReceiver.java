package com.nornetia.gameplus.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the push service on com.nornetia.gameplus.intent.action.LAUNCH, which the app sends at
 * start (PushService.sendBroadcast).
 */
public class PushLaunchReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PushService.actionStart(context);
	}
}
