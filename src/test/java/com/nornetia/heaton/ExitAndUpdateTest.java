/*
 * Tests the hub's exit dialog and its update offer. Each test signs in through SignedIn.player on
 * a reset stub server. Tests set the stub.latestversion property to 2, and the @After method
 * clears it so later tests see the default. The exit test checks that exit closes everything and
 * ends the session. The update tests accept the offer, which queues a download and hands an APK
 * intent outside, or decline it, which leaves the hub with no download.
 */
package com.nornetia.heaton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.heaton.config.Config;
import com.nornetia.host.Host;
import com.nornetia.host.HostTestRunner;
import com.nornetia.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The hub's exit dialog and its version check. */
@RunWith(HostTestRunner.class)
public class ExitAndUpdateTest {

	private final Host host = new Host();
	/**
	 * The Robolectric application, used to get the download manager.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void signIn() throws Exception {
		StubServer.reset();
		SignedIn.player();
	}

	@After
	public void latest() {
		System.clearProperty("stub.latestversion");
	}

	/** The showing dialog titled so (the hub may show its first-run guide too). */
	private static AlertDialog shown(String title) {
		// Returns the first shown AlertDialog with that title, or null if there is none.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	@Test
	public void backOnTheHubThenExitEndsTheSession() throws Exception {
		host.start(MainTasksActivity.class.getName());
		host.start(IndexActivity.class.getName());
		// A first-run guide may be on top; one back press closes it before the hub's own back.
		if (host.dialog() != null) {
			host.back(); // the first-run guide
		}
		host.back();
		assertEquals("Leave HeatOn?", shadowOf((AlertDialog) host.dialog()).getMessage().toString());
		host.tap("btnExit");
		assertTrue(host.activities().isEmpty());
		// Exit also clears the sid and the GamePlus login.
		assertEquals("", Config.getSid());
		assertFalse(GamePlus.isLogin());
	}

	@Test
	public void newerVersionOffersTheDownloadThenTheInstaller() throws Exception {
		System.setProperty("stub.latestversion", "2");
		host.start(IndexActivity.class.getName());
		host.waitFor(500);
		// Positive accepts the offer, which queues one download request.
		shown("New version").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.settle();
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = shadowOf(dm).getRequest(0);
		// StubServer.start() gives the base URL that the download path is added to.
		assertEquals(StubServer.start() + "/download.php", shadowOf(request).getUri().toString());
		// The first intent in host.outside must carry the APK type.
		assertEquals("application/vnd.android.package-archive", host.outside.get(0).getType());
	}

	@Test
	public void decliningTheUpdateKeepsPlaying() throws Exception {
		System.setProperty("stub.latestversion", "2");
		host.start(IndexActivity.class.getName());
		host.waitFor(500);
		shown("New version").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		host.settle();
		assertNull(shown("New version"));
		assertEquals(IndexActivity.class, host.top().getClass());
		// Declining closes the dialog and queues no download.
		assertEquals(0, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
	}
}
