/*
 * Walks the sign-in flow against a stub server: launch, the sign-in dialog, the beginner guide,
 * character creation and the hub, then switching account and an expired session. Setup resets the
 * server and clears the dialog's static open flag by reflection. It also marks the player signed
 * out and empties the sid, because all of these live in statics that outlast one test in the same
 * process. Tests fill the dialog found by shown(), click its login button and wait, then check the
 * top activity, toasts, dialogs, preferences and hub fields.
 */
package com.nornetia.heaton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.ui.woa.WoaLoginDialog;
import com.nornetia.heaton.config.Config;
import com.nornetia.host.Host;
import com.nornetia.host.HostTestRunner;
import com.nornetia.stub.StubServer;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(HostTestRunner.class)
public class SignInTest {

	private final Host host = new Host();

	@Before
	public void signedOut() throws Exception {
		StubServer.reset();
		// the sign-in dialog remembers across tests (one process) that it is open
		Field open = WoaLoginDialog.class.getDeclaredField("hasShowDialog");
		open.setAccessible(true);
		open.set(null, false);
		GamePlus.setLogin(false);
		Config.setSid("");
	}

	/** The showing dialog (the sign-in dialog's own progress dialog is shown later, then hidden). */
	private static Dialog shown() {
		List<Dialog> all = ShadowDialog.getShownDialogs();
		// Walks from the newest shown dialog backward and returns the first one still showing, so
		// a later progress dialog that was hidden is skipped; returns null when none is showing.
		for (int i = all.size() - 1; i >= 0; i--) {
			if (all.get(i).isShowing()) {
				return all.get(i);
			}
		}
		return null;
	}

	private void signIn(String name, String password) throws Exception {
		Dialog d = shown();
		((TextView) d.findViewById(R.id.edit_login_username)).setText(name);
		((TextView) d.findViewById(R.id.edit_login_password)).setText(password);
		d.findViewById(R.id.btn_login).performClick();
		// The wait covers the login request and the screen it opens.
		host.waitFor(1000);
	}

	private String text(String id) {
		return ((TextView) host.find(id)).getText().toString();
	}

	@Test
	public void launchRegistersTheDeviceThenOpensSignIn() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		host.start(null);
		assertEquals(Splash.class, host.top().getClass());
		host.waitFor(2100);
		assertEquals(LoginActivity.class, host.top().getClass());
		// After about two seconds on the splash screen, the login screen is on top and the
		// "active" preference has been set.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("active", false));
	}

	@Test
	public void wrongPasswordStaysThenNewPlayerGoesToTheGuide() throws Exception {
		host.start(LoginActivity.class.getName());
		signIn("newbie", "123");
		assertEquals("Wrong user name or password.", host.newToast());
		// A wrong password leaves the dialog open over the login screen and reports the error in a
		// toast.
		assertNotNull(shown());
		assertEquals(LoginActivity.class, host.top().getClass());

		signIn("newbie", "secret1");
		assertEquals(FingerActivity.class, host.top().getClass());
		assertEquals(View.VISIBLE, host.find("panel_beginner_guide").getVisibility());
		assertTrue(GamePlus.isLogin());
	}

	@Test
	public void guideLeadsToCharacterCreationThenTheHub() throws Exception {
		host.start(LoginActivity.class.getName());
		signIn("newbie", "secret1");
		// Eight touches step through the beginner guide to character creation.
		for (int i = 0; i < 8; i++) {
			host.touch(100, 100);
		}
		assertEquals(ActiveActivity.class, host.top().getClass());
		// users/checkgluser knows the GamePlus nickname: it is shown and locked
		assertEquals("Player 20004", text("edit_active_nickname"));
		assertFalse(host.find("edit_active_nickname").isEnabled());

		host.tap("btn_weapon2");
		// Choosing the second weapon and confirming creates the character and opens the hub
		// showing the same nickname.
		host.tap("btn_active");
		host.waitFor(1000);
		assertEquals(IndexActivity.class, host.top().getClass());
		assertEquals("Player 20004", text("nickname"));
	}

	@Test
	public void refusedNicknameShowsTheServersMessage() throws Exception {
		host.start(LoginActivity.class.getName());
		signIn("rook", "secret1");
		host.start(ActiveActivity.class.getName());
		host.waitFor(500);
		host.tap("btn_active");
		host.waitFor(500);
		// This account's nickname is refused; the server's text is shown and the screen stays put.
		assertEquals("That nickname is taken", shadowOf((AlertDialog) host.dialog()).getMessage().toString());
		assertEquals(ActiveActivity.class, host.top().getClass());
	}

	@Test
	public void hubShowsThePlayer() throws Exception {
		host.start(LoginActivity.class.getName());
		signIn("hunter", "secret1");
		Thread.sleep(1000); // store/balance is asked for 1 s after the hub opens
		host.waitFor(500);
		assertEquals(IndexActivity.class, host.top().getClass());
		// The hub's fields are checked against the stub profile for this account.
		assertEquals("Hunter", text("nickname"));
		assertEquals("5", text("level_text"));
		assertEquals("5000", text("money_content"));
		assertEquals("8/10", text("movent_content"));
		assertEquals("10/10", text("action_content"));
		assertEquals("30", text("ticket_content"));
		assertEquals("Welcome to HeatOn!", text("text"));
		assertEquals("31_2304-121_4737", Config.locationString); // the device's position
		assertEquals("1", text("badge"));
		assertTrue(text("btn_poi1").startsWith("People'"));
		// The badge, the first place button and the running animation on the daily task button
		// come from the hub's server data.
		assertTrue(((AnimationDrawable) host.find("everytask").getBackground()).isRunning());
		host.back(); // the first-run guide

		host.tap("everytask");
		// Tapping the daily task button shows the fight view.
		assertEquals(View.VISIBLE, host.find("fight").getVisibility());
	}

	@Test
	public void switchAccountSignsOutWithoutAutoLogin() throws Exception {
		host.start(LoginActivity.class.getName());
		signIn("hunter", "secret1");
		host.back(); // the first-run guide
		host.start(MainTasksActivity.class.getName());
		host.menu("menu_accounts");
		assertEquals(LoginActivity.class, host.top().getClass());
		assertNull(shown());
		// Switching account opens login without the dialog and with the session id emptied.
		assertEquals("", Config.getSid());
		host.back(); // from the sign-in screen: no old hub or screen under it
		assertTrue(host.activities().isEmpty());

		host.start(LoginActivity.class.getName());
		assertNull(shown());
		host.tap("btn_login");
		// The reopened dialog has an empty password field.
		assertEquals("", ((TextView) shown().findViewById(R.id.edit_login_password)).getText().toString());
		signIn("hunter", "secret1");
		assertEquals(IndexActivity.class, host.top().getClass());
		// Signing in from the button turns auto_login on, so each of the three splash launches
		// below goes on to the hub.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("auto_login", false));
		for (int i = 0; i < 3; i++) { // the app opened again while signed in goes on to the game
			host.start(Splash.class.getName());
			host.waitFor(2500);
			assertEquals(IndexActivity.class, host.top().getClass());
		}
	}

	@Test
	public void expiredSessionAsksToSignInAgain() throws Exception {
		GamePlus.setUserId("20003");
		Config.setSid("s99999"); // a session the server never issued
		host.start(ActiveActivity.class.getName());
		host.waitFor(500);
		// The server rejects the unknown session, and the screen asks to sign in again; accepting
		// returns to the login screen.
		assertEquals("Please log in again", shadowOf((AlertDialog) host.dialog()).getMessage().toString());
		host.dialogButton("positive");
		assertEquals(LoginActivity.class, host.top().getClass());
	}
}
