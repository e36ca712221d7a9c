/*
 * Shows one of two splash images chosen at random, notifies the push service, and after two
 * seconds opens LoginActivity and finishes itself. Until a non-empty server reply has been
 * recorded, it also posts the device id and market code on a background thread. A non-empty reply
 * sets the "active" preference, so later launches skip the post.
 */
package com.nornetia.heaton;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nornetia.gameplus.push.PushService;
import com.nornetia.heaton.config.Config;
import com.nornetia.util.AppUtils;
import com.nornetia.util.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Splash extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the screen on while the splash is visible.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ImageView splashView = new ImageView(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
		FrameLayout fl = new FrameLayout(this);
		fl.addView(splashView, params);
		setContentView(fl);
		//发送广播到推送服务
		PushService.sendBroadcast(this);
		
		Random rand = new Random();
		// nextInt(2) returns 0 or 1, so one of the two cases always sets an image.
		int num = rand.nextInt(2);
		switch (num) {
		case 0:
			splashView.setBackgroundResource(R.drawable.splash0);
			break;
		case 1:
			splashView.setBackgroundResource(R.drawable.splash1);
			break;
		}

		final SharedPreferences shp = PreferenceManager.getDefaultSharedPreferences(this);
		final SharedPreferences.Editor editor = shp.edit();
		// The default is false, so on a fresh install the registration always runs.
		boolean active = shp.getBoolean("active", false);
		if (!active) {
			// The network I/O runs on its own thread, off the main thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String imei = AppUtils.getDeviceId(Splash.this);
					// With no device id nothing is sent and the flag stays false, so the next
					// launch tries again.
					if (imei != null) {
						List<NameValuePair> cp = new ArrayList<NameValuePair>();
						cp.add(new BasicNameValuePair("storeid", AppUtils.getMarketCode(Splash.this)));
						cp.add(new BasicNameValuePair("imei", imei));
						cp.add(new BasicNameValuePair("userid", "0"));
						cp.add(new BasicNameValuePair("operate", "1"));
						System.out.println("Splash params:"+cp.toString());
						try {
							String string = HttpUtils.post(Config.getMarketTask(), cp);
							// Only a non-empty reply marks the device active; an empty reply or an
							// IOException leaves the flag false, so a later launch retries.
							if (!TextUtils.isEmpty(string)) {
								editor.putBoolean("active", true);
								editor.commit();
							}
							Log.d("heaton splash:", string);
						} catch (IOException e) {
							System.err.println("app registe error:" + e.getMessage());
						}
					}
				}
			}).start();
		}
		// The posted runnable runs on the main thread after 2000 ms whether or not registration
		// has finished. finish() then removes the splash from the back stack.
		splashView.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent2 = new Intent(Splash.this, LoginActivity.class);
				startActivity(intent2);
				finish();
			}
		}, 2000);
	}
}
