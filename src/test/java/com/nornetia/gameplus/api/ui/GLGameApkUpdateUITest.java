package com.nornetia.gameplus.api.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.nornetia.host.Host;
import com.nornetia.host.HostTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostTestRunner.class)
public class GLGameApkUpdateUITest {
	private final Host host = new Host();
	private final StringBuilder results = new StringBuilder();

	private void check(Activity act, String version) throws Exception {
		new GLGameApkUpdateUI(act, new GLGameApkUpdateUI.ExitCB() {
			public void onResult(boolean isExit) {
				results.append(isExit).append(' ');
			}
		}).check(version);
		host.waitFor(200);
	}

	@Test
	public void latestVersionGoesOnToSignIn() throws Exception {
		Activity login = host.start("com.nornetia.heaton.LoginActivity");
		host.waitFor(200);
		assertFalse(login.isFinishing());
		check(login, "1.0");
		assertEquals("false ", results.toString());
	}

	@Test
	public void olderVersionOffersUpdateAndTooOldOneForcesIt() throws Exception {
		Activity login = host.start("com.nornetia.heaton.LoginActivity");
		check(login, "0.95");
		assertEquals("Version 1.0 is out. Update now?", GLTaskUITest.text(host, "gl_txt_share_content"));
		host.tap("gl_btn_cancel");
		check(login, "0.8");
		assertEquals("Version 1.0 is required. Update to keep playing.", GLTaskUITest.text(host, "gl_txt_share_content"));
		host.tap("gl_btn_ok");
		assertEquals("false true ", results.toString());
	}
}
