/*
 * Covers the community home screen: its menu, the first-run guide, and several prompts. The static
 * helpers are shared with other tests. signIn sets the session as the login dialog would, until
 * lets host time and real time pass until a condition holds, and toast waits for a new toast.
 * setUp resets the stub server and ends any session, so every test starts signed out unless it
 * calls signIn.
 */
package com.nornetia.gameplus.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.api.ui.GLMoreGamesUI;
import com.nornetia.gameplus.api.ui.GLOnlineServiceUI;
import com.nornetia.gameplus.api.ui.GLSingleLoginUI;
import com.nornetia.gameplus.api.ui.GLWifiUI;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.framework.CommonWebActivity;
import com.nornetia.gameplus.network.HttpConnecter;
import com.nornetia.gameplus.network.RequestConstant;
import com.nornetia.gameplus.ui.guide.GuideActivity;
import com.nornetia.gameplus.ui.pay.PayActivity;
import com.nornetia.gameplus.util.LoginUserCacheUtil;
import com.nornetia.heaton.R;
import com.nornetia.host.Host;
import com.nornetia.host.HostTestRunner;
import com.nornetia.stub.StubServer;

import android.widget.TextView;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(HostTestRunner.class)
public class HomeActivityTest {

	private final Host host = new Host();

	/** The session as the login dialog leaves it. */
	public static void signIn(String userId, String startguide) {
		// The sid is "gs" plus the user id, e.g. 20001 gives gs20001, which is the sid the
		// expected page URLs carry.
		GamePlus.setUserSid("gs" + userId);
		GamePlus.setUserId(userId);
		GamePlus.setLogin(true);
		LoginUserCacheUtil.setStartGuide(startguide);
	}

	/** Lets time pass until the user sees it: ToastUtil and chained requests run on threads of their own. */
	public static void until(Host host, java.util.function.BooleanSupplier seen) throws Exception {
		// Up to 50 rounds of 10 ms real sleep plus 10 ms host time, so other threads and the main
		// looper can both make progress; it returns without failing if the condition never holds.
		for (int i = 0; i < 50 && !seen.getAsBoolean(); i++) {
			Thread.sleep(10);
			host.waitFor(10);
		}
	}

	public static String toast(Host host) throws Exception {
		// A one-slot array lets the lambda store the toast it saw; the result is null if no new
		// toast came within the wait.
		String[] t = new String[1];
		until(host, () -> (t[0] = host.newToast()) != null);
		return t[0];
	}

	private static String page(Activity a) {
		// The last URL loaded into gl_webview, which names the community page being shown.
		return shadowOf((WebView) a.findViewById(R.id.gl_webview)).getLastLoadedUrl();
	}

	@Before
	public void setUp() {
		StubServer.reset();
		GamePlus.exitGamePlus();
	}

	@Test
	public void enterCommunityAndUseItsMenu() throws Exception {
		signIn("20001", "0");
		Activity home = host.start(HomeActivity.class.getName());
		// The home page URL carries the game id and the session's sid.
		assertEquals(Config.WEB_DOMAIN + "/home?c=home&gameid=YOUR_GAMEPLUS_GAME_ID&sid=gs20001", page(home));

		// The setting menu item reloads the same web view with another page, while charge opens a
		// separate PayActivity.
		host.menu("menu_setting");
		assertTrue(page(home).contains("/home?c=setting&"));
		host.menu("menu_charge");
		assertTrue(host.top() instanceof PayActivity);
		assertEquals(Config.WEB_DOMAIN + "/home?c=pay&sid=gs20001", page(host.top()));
		host.back();
		assertEquals(home, host.top());
		// After exit, no activity is left on top.
		host.menu("menu_exit");
		assertNull(host.top());
	}

	@Test
	public void guideShowsOnceAndTellsTheServer() throws Exception {
		signIn("20003", "1");
		host.start(HomeActivity.class.getName());
		Activity guide = host.top();
		assertTrue(guide instanceof GuideActivity);
		// Two left swipes page through the guide; settle then lets it close back to the home
		// screen.
		host.swipe(300, 100, 100, 100);
		host.swipe(300, 100, 100, 100);
		host.settle();
		assertTrue(host.top() instanceof HomeActivity);
		// A name-based UUID of a fixed string, so the token is the same on every run.
		String token = UUID.nameUUIDFromBytes("woa:rook".getBytes("UTF-8")).toString();
		// A new login must now report startguide "0", which shows the guide told the server it was
		// seen.
		assertTrue(HttpConnecter.get(RequestConstant.loginPhone(token, "a")).contains("\"startguide\":\"0\""));
		// The second start goes straight to HomeActivity with no guide.
		host.start(HomeActivity.class.getName());
		assertTrue(host.top() instanceof HomeActivity);
	}

	@Test
	public void promptsAndMoreGames() throws Exception {
		// No signIn here; the prompts are shown from a plain home screen.
		Activity home = host.start(HomeActivity.class.getName());
		String ok = "gl_btn_ok";

		GLSingleLoginUI.checkNetWork(home);
		assertEquals(home.getString(R.string.gl_support_enter_gamelive), text("gl_txt_share_content"));
		host.tap(ok);
		// OK on the network prompt opens a second HomeActivity, which back then closes.
		assertTrue(host.top() instanceof HomeActivity && host.top() != home);
		host.back();

		GLWifiUI.checkWifi(home);
		assertEquals(home.getString(R.string.gl_support_wifi_tip), text("gl_txt_share_content"));
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, clickOk().getAction());

		GLOnlineServiceUI.show(home, "77");
		assertEquals(home.getString(R.string.gl_support_onlineservice_notinstall), text("gl_txt_share_content"));
		assertEquals("http://support.example/kf/mobile/mobilekf.aspx?appid=77", clickOk().getDataString());

		GLMoreGamesUI.show(home);
		host.settle();
		assertTrue(host.top() instanceof CommonWebActivity);
		assertTrue(page(host.top()).contains("/home?c=gamelist&"));
	}

	private String text(String id) throws Exception {
		// Settle first, so the dialog holding the view is shown before it is looked up.
		host.settle();
		return ((TextView) host.find(id)).getText().toString();
	}

	private Intent clickOk() {
		host.find("gl_btn_ok").performClick();
		// getNextStartedActivity takes the intent off the queue, so each call sees only intents
		// started since the last one.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// OK must also dismiss the prompt.
		assertNull(host.dialog());
		return i;
	}
}
