/*
 * Queues one download, then waits for the system's completion broadcast carrying that download's
 * id and hands the finished file to the installer through an ACTION_VIEW intent. Each call
 * registers its own receiver, which removes itself once its download ends.
 */
package com.nornetia.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads an APK through the system download manager (progress in the notification bar) and
 * opens the package installer on it once the download completes.
 */
public class ApkUpdateUtil {

	private static final String APK_TYPE = "application/vnd.android.package-archive";

	private Context mContext;

	private ApkUpdateUtil(Context context) {
		// The receiver is registered on the application context, so it can still fire after the
		// calling activity has finished, and that activity is not held.
		mContext = context.getApplicationContext();
	}

	public static ApkUpdateUtil newInstance(Context context) {
		return new ApkUpdateUtil(context);
	}

	public void downloadApk(String url, String fileName) {
		final DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(fileName);
		request.setMimeType(APK_TYPE);
		request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, fileName);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		final long id = manager.enqueue(request);
		mContext.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Completion broadcasts arrive for every download on the device, so others are
				// ignored and the receiver stays registered until its own id comes back.
				if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
					return;
				}
				context.unregisterReceiver(this);
				// null when the download failed
				Uri apk = manager.getUriForDownloadedFile(id);
				if (apk != null) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(apk, APK_TYPE);
					// NEW_TASK is needed because the start comes from a non-activity context; the
					// read grant lets the installer open the downloaded file's URI.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					context.startActivity(install);
				}
			}
		}, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}
}
