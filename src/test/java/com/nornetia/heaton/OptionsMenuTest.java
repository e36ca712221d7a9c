/*
 * Checks the options menu on screens built on BaseActivity, starting from the tasks screen after a
 * server reset and sign-in. Most tests go through the host's menu call and then read dialogs, the
 * top activity or saved preferences. The feedback and recommended-apps tests instead click the
 * item through the top activity's shadow and read the intent it started, so nothing is handed on
 * to another app. Sound is checked on the static media player in BaseActivity. The session check
 * reads and writes a static field of RecommendAPI by reflection, which is why that test clears the
 * field first.
 */
package com.nornetia.heaton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.nornetia.app.BaseActivity;
import com.nornetia.heaton.config.Config;
import com.nornetia.host.Host;
import com.nornetia.host.HostTestRunner;
import com.nornetia.stub.StubServer;
import com.snda.recommend.api.RecommendAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The options menu every BaseActivity screen has: help, settings and sound, feedback, recommended apps. */
@RunWith(HostTestRunner.class)
public class OptionsMenuTest {

	private final Host host = new Host();
	/**
	 * The application context gives the resources, the download service and the default
	 * preferences used below.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void signIn() throws Exception {
		StubServer.reset();
		SignedIn.player();
		host.start(MainTasksActivity.class.getName());
	}

	/** The intent a menu item hands to the system (Host.menu would pass it on to another app). */
	private Intent menuIntent(String id) {
		Activity screen = host.top();
		// Item ids are looked up by name in the app's own package and resources.
		shadowOf(screen).clickMenuItem(app.getResources().getIdentifier(id, "id", app.getPackageName()));
		// The shadow hands back the intent the click started; it is null if the item started
		// nothing.
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void helpShowsTheScreensTextThenOffersTheSupportApp() throws Exception {
		host.menu("menu_help");
		AlertDialog help = (AlertDialog) host.dialog();
		assertEquals("Help", shadowOf(help).getTitle().toString());
		// The help text is whatever Config gives for the tasks screen's layout, so it follows the
		// screen the menu was opened from.
		assertEquals(Config.getHelp(R.layout.maintasks), shadowOf(help).getMessage().toString());

		host.dialogButton("positive"); // Support: the support app is not installed
		// With the support app absent, the network dialog appears and its positive button queues
		// one download, counted on the download manager's shadow.
		assertEquals("Network", shadowOf((AlertDialog) host.dialog()).getTitle().toString());
		assertEquals(app.getString(R.string.snda_service), ((TextView) host.find("version_title")).getText().toString());
		host.dialogButton("positive");
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(dm).getRequestCount());
	}

	@Test
	public void silentModeStopsTheMusicAndIsKept() throws Exception {
		host.menu("menu_settings");
		assertEquals(Settings.class, host.top().getClass());
		assertTrue(BaseActivity.mMediaPlayer.isPlaying());
		host.item("android:list", 0); // Sound
		// Opening Sound and then toggling silent mode, then leaving settings, must stop the music
		// and save the "silent" preference.
		host.item("android:list", 0); // Silent mode
		host.back();
		assertFalse(BaseActivity.mMediaPlayer.isPlaying());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("silent", false));

		host.item("android:list", 0);
		// Toggling again and going back restarts the player and clears Config.isSilent, so the
		// flag follows the preference both ways.
		host.item("android:list", 0); // sound on again
		host.back();
		assertTrue(BaseActivity.mMediaPlayer.isPlaying());
		assertFalse(Config.isSilent);
	}

	@Test
	public void tutorialFromSettingsClosesAfterTheLastPage() throws Exception {
		host.menu("menu_settings");
		host.item("android:list", 1);
		assertEquals(TutorialActivity.class, host.top().getClass());
		// Eight touches step through the tutorial's pages; after the last one the tutorial
		// finishes and settings is on top again.
		for (int i = 0; i < 8; i++) {
			host.touch(10, 10);
		}
		assertEquals(Settings.class, host.top().getClass());
	}

	@Test
	public void exitFromAScreenOverTheHubLeavesNone() throws Exception {
		host.start(IndexActivity.class.getName());
		host.start(ShopActivity.class.getName());
		// With the hub and the shop stacked over the tasks screen, exit must finish every
		// activity, not only the top one.
		host.menu("menu_exit");
		assertTrue(host.activities().isEmpty());
	}

	@Test
	public void feedbackIsAPrefilledMail() {
		// The started intent wraps the mail intent as an extra, so the mail's fields are read from
		// the inner intent.
		Intent mail = menuIntent("menu_feedback").getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("feedback@heaton.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("My suggestion:", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void recommendedAppsGetTheSessionOnlyWithOne() {
		// Clearing the field and the sid makes the first check independent of earlier tests: with
		// an empty sid the field stays null, and with a real sid it receives that sid.
		ReflectionHelpers.setStaticField(RecommendAPI.class, "sSdid", null);
		Config.setSid("");
		menuIntent("menu_about");
		assertNull(ReflectionHelpers.getStaticField(RecommendAPI.class, "sSdid"));

		Config.setSid("s10001");
		menuIntent("menu_about");
		assertEquals("s10001", ReflectionHelpers.getStaticField(RecommendAPI.class, "sSdid"));
	}
}
