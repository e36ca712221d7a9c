package com.nornetia.heaton.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nornetia.gameplus.ui.home.HomeActivity;
import com.nornetia.heaton.R;
import com.nornetia.host.Host;
import com.nornetia.host.HostTestRunner;

import java.security.Permission;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** ACRA's crash report, after GamePlus's web screen installed its own handler. */
@RunWith(HostTestRunner.class)
public class CrashReportTest {

	private final Host host = new Host();

	@Test
	public void crashShowsTheToastThenTheAppEnds() throws Exception {
		final CountDownLatch exit = new CountDownLatch(1);
		SecurityManager before = System.getSecurityManager();
		// the app's end (System.exit) is held here: the thread that calls it parks
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exit.countDown();
				for (;;) {
					try {
						Thread.sleep(60000);
					} catch (InterruptedException e) {
					}
				}
			}
		});
		try {
			host.start(HomeActivity.class.getName());
			Thread crash = new Thread(() -> {
				throw new IllegalStateException("boom");
			});
			crash.start();
			crash.join(5000);
			String toast = null;
			for (int i = 0; i < 50 && toast == null; i++) {
				Thread.sleep(100);
				toast = host.newToast();
			}
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_crash_toast_text), toast);
			host.waitFor(3500); // the toast's time (the report post fails meanwhile: no such host)
			assertTrue(exit.await(5, TimeUnit.SECONDS));
		} finally {
			System.setSecurityManager(before);
		}
	}
}
