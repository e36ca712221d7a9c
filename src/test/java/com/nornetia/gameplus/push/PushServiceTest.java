/*
 * Checks that push starts once the app is launched and that its notices arrive. The test mounts
 * external storage with room to spare, saves the user for push, and clears hasStarted so start-up
 * can run push again. It then lets host time and real time pass. Two notifications must be posted:
 * a news notice with a title, and a download notice whose custom view invites an install and whose
 * intent carries the APK type.
 */
package com.nornetia.gameplus.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.heaton.R;
import com.nornetia.host.Host;
import com.nornetia.host.HostTestRunner;
import com.nornetia.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.List;

@RunWith(HostTestRunner.class)
public class PushServiceTest {

	@Test
	public void splashStartsPushAndANoticeDownloadsItsApkToInstall() throws Exception {
		StubServer.reset();
		Application app = RuntimeEnvironment.getApplication();
		// a phone with a mounted SD card that has room
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 1000 total, free and available blocks, so the card reports free space.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		GamePlus.setUserId("20001");
		PushService.saveUserInfo(app);
		// A static that earlier tests may have set; false lets this launch start the service
		// again.
		PushService.hasStarted = false;
		Host host = new Host();
		host.start(null);
		// Three rounds of 500 ms host time plus 200 ms real sleep: host time runs the main looper,
		// and the sleep gives the request's thread time to post its notices.
		for (int i = 0; i < 3; i++) {
			host.waitFor(500);
			Thread.sleep(200); // the notices are posted from the request's own thread
		}
		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(2, shown.size());
		// the news notice opens its page; the download notice offers the install when done
		int apk = shown.get(0).contentView != null && shown.get(0).extras.getString(Notification.EXTRA_TITLE) == null ? 0 : 1;
		assertEquals("News", shown.get(1 - apk).extras.getString(Notification.EXTRA_TITLE));
		// Inflating the RemoteViews is the only way to read the text set on the custom layout.
		View download = shown.get(apk).contentView.apply(app, null);
		assertEquals("Arena downloaded, tap to install", ((TextView) download.findViewById(R.id.gl_push_title)).getText().toString());
		assertEquals("application/vnd.android.package-archive", shadowOf(shown.get(apk).contentIntent).getSavedIntent().getType());
	}
}
