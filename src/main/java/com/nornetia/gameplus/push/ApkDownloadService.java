/*
 * Downloads an APK named in the start intent to app.apk at the root of external storage and shows
 * its progress in a custom notification. onStart checks the extras, posts the notification and
 * runs downFile on a new thread. downFile reports through sendMsg, and the handler applies those
 * messages to the shared notification on the thread that created the service. At 100 percent the
 * notification becomes a tap-to-install entry; it is removed on cancellation, I/O failure, missing
 * length or too little storage. onDestroy sets the volatile cancelled flag, which the read loop
 * checks after every chunk.
 */
package com.nornetia.gameplus.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.widget.RemoteViews;

import com.nornetia.heaton.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ApkDownloadService extends Service {

	public static final String TAG = "PushService: apk download";

	public static final String APP_FILENAME = "app.apk";

	private Context mContext = this;

	private NotificationManager mNotificationManager;

	private Notification mNotification;

	private static final int NOTIFY_ID = 0;

	private String target;

	private String packageName;

	private int versionCode;

	private String versionName;

	private String gameName;

	private volatile boolean cancelled;
	
	/**
	 * Created with no Looper argument, so it binds to the thread that constructs the service and
	 * every notification change runs there rather than on the download thread. Codes 0, 3 and 4
	 * remove the notification; code 1 carries a percentage in arg1.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
			case 4:
			case 0:
				mNotificationManager.cancel(NOTIFY_ID);
				break;
			case 1:
				int percent = msg.arg1;
				RemoteViews expandedView = mNotification.contentView;
				// Below 100 only the title and bar change. At 100 the ongoing flag is replaced by
				// auto-cancel so the entry can be dismissed, and tapping it opens the same app.apk
				// path downFile wrote, with the package-archive MIME type.
				if (percent < 100) {
					expandedView.setTextViewText(
							R.id.gl_push_title,
							String.format(getString(R.string.gl_push_downloading),
									gameName));
					expandedView.setProgressBar(R.id.gl_push_progress, 100, percent, false);

				} else {
					mNotification.flags = Notification.FLAG_AUTO_CANCEL;
					expandedView.setTextViewText(
							R.id.gl_push_title,
							String.format(getString(R.string.gl_push_downloaded),
									gameName));
					expandedView.setProgressBar(R.id.gl_push_progress, 100, percent, false);
					Intent intent = new Intent();  
			        intent.setAction(Intent.ACTION_VIEW);  
			        intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), APP_FILENAME)), "application/vnd.android.package-archive");
			        mNotification.contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				}
				mNotificationManager.notify(NOTIFY_ID, mNotification);
				break;
			default:
				break;
			}
		};
	};
	
	private void sendMsg(int flag, int percent) {
		Message msg = handler.obtainMessage();
		msg.what = flag;
		msg.arg1 = percent;
		handler.sendMessage(msg);
	}

	/**
	 * Must run before any progress message, since the handler edits mNotification.contentView in
	 * place; the single NOTIFY_ID means each later notify replaces this entry.
	 */
	private void setUpNotification() {
		long when = System.currentTimeMillis();
		mNotification = new Notification(R.drawable.gl_icon, "", when);
		// Stays ongoing until the 100 percent update swaps the flags.
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		RemoteViews expandedView = new RemoteViews(mContext.getPackageName(), R.layout.gl_download_notification);
		mNotification.contentView = expandedView;
		mNotification.contentIntent = PendingIntent.getActivity(mContext, 0, new Intent(), 0); 
		mNotificationManager.notify(NOTIFY_ID, mNotification);
	}
	
	public void downFile(String url) throws IOException {
		// Reset on each call so a flag left by an earlier run does not stop this one at once.
		cancelled = false;
		String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ApkDownloadService.APP_FILENAME;
		URL myURL = new URL(url);
		URLConnection conn = myURL.openConnection();
		conn.connect();
		InputStream is = conn.getInputStream();
		FileOutputStream fos = null;
		try {
			int filesize = conn.getContentLength();

			// A content length of zero or less ends the download before any file is touched and
			// removes the notification via code 4.
			if (filesize <= 0) {
				sendMsg(4, 0);
				return;
			} 
			if (is == null) {
				throw new RuntimeException("apk cann't download :" + url);
			}
		
			String sdcard = Environment.getExternalStorageState();
			if (!sdcard.equals(Environment.MEDIA_MOUNTED)) {
				sendMsg(3, 0);
				return; 
			}
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());  
			long blockSize = stat.getBlockSize();  
			long availableBlocks = stat.getAvailableBlocks();  
			// Computed in long; e.g. 4096-byte blocks times 1000 free blocks gives 4,096,000
			// bytes, and a larger content length aborts with code 3.
			long availableSize = blockSize * availableBlocks;
			if (availableSize < filesize) {
				sendMsg(3, 0);
				return;
			}
			File file = new File(fileName);
			if(file.exists()){
				file.delete();
			}
			fos = new FileOutputStream(fileName);
			byte[] buf = new byte[1024];
			int readsize = 0;
			int percent = 0;
			int lastpercent = 0;
			sendMsg(1, 0);
			do {
				int numread = is.read(buf);
				if (numread == -1) {
					percent = 100;
					sendMsg(1, percent);
					break;
				}
				fos.write(buf, 0, numread);
				readsize += numread;
				// Multiplied in long before dividing so large byte counts do not overflow; e.g.
				// 150,000 of 2,000,000 bytes gives 7.
				percent = (int) ((long) readsize * 100 / filesize);
			
				// Throttles updates to jumps of at least 5 points: from lastpercent 0, percent 4
				// is skipped and 7 is sent. A computed 100 is held back, so only end of stream
				// sends the final 100 that builds the install entry.
				if (percent > lastpercent + 4) {
					if (percent < 100) {
						sendMsg(1, percent);
					}
					lastpercent = percent;
				}
			} while (!cancelled);
		
			if (cancelled) {
				sendMsg(0, percent);
			}
		} finally {
			// Runs on the early returns as well, so both streams get closed; close errors are only
			// logged.
			try {
				is.close();
				if (fos != null) {
					fos.close();
				}
			} catch (Exception ex) {
				Log.e("tag", "error: " + ex.getMessage(), ex);
			}
		}

	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		super.onCreate();
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void onDestroy() {
		super.onDestroy();
		cancelled = true;
	}

	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		target = intent.getStringExtra("target");
		packageName = intent.getStringExtra("package");
		versionCode = intent.getIntExtra("version_code", -1);
		versionName = intent.getStringExtra("version_name");
		gameName = intent.getStringExtra("game_name");
		// A target not starting with http in any letter case, or a missing or non-positive version
		// code, stops the service before any notification is shown.
		if (!target.toLowerCase().startsWith("http") || versionCode <= 0) {
			stopSelf();
			return;
		}

		setUpNotification();
		
		// The download runs off the main thread; stopSelf follows whether downFile finished,
		// returned early or threw IOException, which also removes the notification.
		new Thread(){

			@Override
			public void run() {
				try {
					downFile(target);

				} catch (IOException e) {
					e.printStackTrace();
					sendMsg(0, 0);
				}
				stopSelf();
			}
			
		}.start();
	}

}
