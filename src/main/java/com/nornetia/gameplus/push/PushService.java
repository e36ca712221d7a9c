/*
 * Polls a server for notices addressed to the user ID saved in private preferences and turns each
 * into a system notification or an APK download. actionStart starts the service once per process
 * and schedules an alarm that restarts it every minute. Each onStart reads the ID stored by
 * saveUserInfo, queues an async request and stops itself. showNotification hands type 2 notices to
 * ApkDownloadService unless that package version is already installed, and gives type 0 notices
 * with a web, phone or map target a view action.
 */
package com.nornetia.gameplus.push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.api.impl.network.GLRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.model.PushNotice;
import com.nornetia.gameplus.network.RequestConstant;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.heaton.R;

import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Push Service
 */
public class PushService extends Service {

	public static final String TAG = "PushService";
	
	public static final String PREF_USER_ID = "user_id";
	/**
	 * Used both as the delay before the first alarm and as the repeat period, in milliseconds: one
	 * minute.
	 */
	private final static long KEEP_PULLSERVICE_INTERVAL = 60 * 1000;
	private SharedPreferences mPrefs;
	private NotificationManager mNotifMan;

	/**
	 * Gives each notification a random id so later notices do not replace earlier ones.
	 */
	private static final Random RANDOM = new Random(System.currentTimeMillis());
	
	/**
	 * Static, so it guards only within one process; in a new process actionStart schedules the
	 * alarm again.
	 */
	public static boolean hasStarted = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "Creating service");
		// Same preferences file saveUserInfo writes, both named by TAG.
		mPrefs = getSharedPreferences(TAG, MODE_PRIVATE);
		mNotifMan = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "Service destroyed");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.i(TAG, "Service started with intent=" + intent);
		String user = mPrefs.getString(PREF_USER_ID, null);

		// With no saved ID nothing is requested, but the service still stops below.
		if (user == null || user.trim().equals("") ) {
			Log.i(TAG, "User ID not found.");
		} else {
			GLRequest request = new GLRequest(RequestConstant.getNoticesToMass(user)) {

				@Override
				protected void onSuccess(Map<?, ?> response) {
					super.onSuccess(response);
					// The "data" entry of the response is bound to PushNotice objects; an empty or
					// null list is only logged.
					List<PushNotice> notices = JsonUtils.bindDataList(response.get("data"), PushNotice.class);
					if (notices != null && notices.size() > 0) {
						Log.i(TAG, "notice size:" + notices.size());
						for (PushNotice o : notices) {
							showNotification(o);
						}
					} else {
						Log.i("PushService", "no notice");
					}
				}
			};
			GLRequestExecutor.doAsync(request);
		}
		// Called right after queueing the request, so the service does not wait for the response.
		stopSelf();
	}
	
	private void showNotification(PushNotice notice) {
		int type = notice.getType();
		// type 2 asks to download an apk unless that version is already installed
		if (type == 2) {
			boolean isInstalled = false;
			try {
				List<PackageInfo> installedList = getPackageManager().getInstalledPackages(0);
				// Matched by trimmed package name. An installed versionCode equal to or above the
				// notice's counts as installed; the notice is then rewritten into a tip built from
				// the game and version names and shown as an ordinary notification below.
				for (PackageInfo i : installedList) {
					if (i.packageName.trim().equals(notice.getPackageName())) {
						if (i.versionCode >= notice.getVersionCode()) {
							isInstalled = true;
							String title = getString(R.string.gl_push_tip);
							String message = String.format(getString(R.string.gl_push_installed), notice.getGameName(), notice.getVersionName());
							notice.setTitle(title);
							notice.setMessage(message);
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (!isInstalled) {
				// The extras use the keys ApkDownloadService.onStart reads; that service stops
				// itself if target does not start with http or the version code is not positive.
				Intent intent = new Intent(this, ApkDownloadService.class);
				intent.putExtra("package", notice.getPackageName());
				intent.putExtra("version_code", notice.getVersionCode());
				intent.putExtra("version_name", notice.getVersionName());
				intent.putExtra("game_name", notice.getGameName());
				intent.putExtra("target", notice.getTarget());
				startService(intent);
				return;
			}

		}
		
		Notification notif = new Notification();
		notif.flags |= Notification.FLAG_SHOW_LIGHTS;
		notif.flags |= Notification.FLAG_AUTO_CANCEL;
		notif.defaults = Notification.DEFAULT_ALL;
		notif.icon = R.drawable.gl_icon;
		notif.when = System.currentTimeMillis();
		PendingIntent intent = null;
		// Only type 0 with a target starting http:, https:, tel: or geo: opens the target; every
		// other notice, type 2 tips included, gets an empty intent.
		if (type == 0 && notice.getTarget() != null && notice.getTarget().length() > 0 
				&& (notice.getTarget().startsWith("http:") || notice.getTarget().startsWith("https:") || notice.getTarget().startsWith("tel:") || notice.getTarget().startsWith("geo:"))) {
			intent = PendingIntent.getActivity(this, 0, new Intent(Intent.ACTION_VIEW, Uri.parse(notice.getTarget())), 0);
		}
		
		if (intent == null) {
			// default
			intent = PendingIntent.getActivity(this, 0, new Intent(), 0);
		}
		
		notif.setLatestEventInfo(this, notice.getTitle(), notice.getMessage(), intent);
		mNotifMan.notify(RANDOM.nextInt(), notif);
	}
	
	public static void saveUserInfo(Context cx) {
		SharedPreferences.Editor ed = cx.getSharedPreferences(TAG, MODE_PRIVATE).edit();
		ed.putString(PREF_USER_ID, GamePlus.getUserId());
		ed.commit();
	}
	
	/**
	 * Starts the service once and schedules it to pull notices repeatedly.
	 */
	protected static void actionStart(Context cx) {
		// A repeat call while hasStarted is true neither starts the service nor replaces the
		// alarm.
		if (hasStarted) {
			return;
		}
        Intent i = new Intent(cx, PushService.class);
        cx.startService(i);
        PendingIntent pi = PendingIntent.getService(cx, 0, i, 0);
        AlarmManager am = (AlarmManager) cx.getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP wakes the device; the first alarm fires one interval from now because the
        // service has just been started directly.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + KEEP_PULLSERVICE_INTERVAL, KEEP_PULLSERVICE_INTERVAL, pi);
		hasStarted = true;
	}
	
	/**
	 * Setting the package limits delivery of the LAUNCH broadcast to receivers in this app.
	 */
	public static void sendBroadcast(Context cx) {
		Intent intent = new Intent();  
        intent.setAction("com.nornetia.gameplus.intent.action.LAUNCH");  
        intent.setPackage(cx.getPackageName());
        cx.sendBroadcast(intent);
	}

}
