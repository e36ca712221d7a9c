/*
 * Drives GLGameApkUpdateUI from the login screen with several installed versions. Each check call
 * builds the UI with an ExitCB that logs every result into one shared buffer, then waits 200 ms.
 * The update dialog's text and buttons are found by polling the shown dialogs. The buffer then
 * shows which callbacks fired and in what order.
 */
package com.nornetia.gameplus.api.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.nornetia.gameplus.ui.support.GameApkUpdateDialog;
import com.nornetia.heaton.R;
import com.nornetia.host.Host;
import com.nornetia.host.HostTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

@RunWith(HostTestRunner.class)
public class GLGameApkUpdateUITest {
	private final Host host = new Host();
	/**
	 * Each ExitCB result is appended with a trailing space, so two callbacks, false then true,
	 * read "false true ".
	 */
	private final StringBuilder results = new StringBuilder();

	/**
	 * A new UI and callback are made on each call, but all of them log into the same results
	 * buffer.
	 */
	private void check(Activity act, String version) throws Exception {
		new GLGameApkUpdateUI(act, new GLGameApkUpdateUI.ExitCB() {
			public void onResult(boolean isExit) {
				results.append(isExit).append(' ');
			}
		}).check(version);
		host.waitFor(200);
	}

	/** The view of the update dialog once it shows (the sign-in dialog may open over it). */
	private View inUpdateDialog(int id) throws Exception {
		// Polls up to 50 times with 20 ms of host time between rounds, about one second, and skips
		// dialogs that are hidden or of another type.
		for (int i = 0; i < 50; i++) {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && d instanceof GameApkUpdateDialog) {
					return d.findViewById(id);
				}
			}
			host.waitFor(20);
		}
		throw new AssertionError("no update dialog");
	}

	private String text() throws Exception {
		return ((TextView) inUpdateDialog(R.id.gl_txt_share_content)).getText().toString();
	}

	@Test
	public void latestVersionGoesOnToSignIn() throws Exception {
		Activity login = host.start("com.nornetia.heaton.LoginActivity");
		host.waitFor(200);
		assertFalse(login.isFinishing());
		check(login, "1.0");
		// With the newest version there is no dialog, and the callback reports false once.
		assertEquals("false ", results.toString());
	}

	@Test
	public void olderVersionOffersUpdateAndTooOldOneForcesIt() throws Exception {
		Activity login = host.start("com.nornetia.heaton.LoginActivity");
		check(login, "0.95");
		// 0.95 gets the optional offer; cancelling it adds "false" to the buffer.
		assertEquals("Version 1.0 is out. Update now?", text());
		inUpdateDialog(R.id.gl_btn_cancel).performClick();
		host.settle();
		check(login, "0.8");
		// 0.8 gets the forced wording; its OK button is what adds "true".
		assertEquals("Version 1.0 is required. Update to keep playing.", text());
		inUpdateDialog(R.id.gl_btn_ok).performClick();
		host.settle();
		assertEquals("false true ", results.toString());
	}
}
