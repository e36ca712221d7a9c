/*
 * Signs a player into the hub through the login screen and checks the daily-login task there. The
 * static signIn helper resets static GLTaskUI and TaskFactory state, sets the GamePlus session,
 * and saves it for push. It then walks the app to IndexActivity. TaskDialogsTest reuses both
 * signIn and text.
 */
package com.nornetia.gameplus.api.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.push.PushService;
import com.nornetia.heaton.R;
import com.nornetia.gameplus.ui.task.TaskFactory;
import com.nornetia.gameplus.ui.task.TaskListManager;
import com.nornetia.gameplus.ui.task.impl.LoginTaskDialog;
import com.nornetia.host.Host;
import com.nornetia.host.HostTestRunner;
import com.nornetia.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(HostTestRunner.class)
public class GLTaskUITest {
	private Host host;

	@Before
	public void setUp() {
		StubServer.reset();
		host = new Host();
	}

	/** Signs hunter in as the GamePlus login dialog does (fresh process state) and goes on to the hub. */
	public static void signIn(Host host) throws Exception {
		// The test JVM keeps statics between tests, so the running flag, first-time flag and
		// cached task dialog are reset as a new process would have them.
		ReflectionHelpers.setStaticField(GLTaskUI.class, "running", false);
		GLTaskUI.firstTimeFlag = true;
		ReflectionHelpers.setStaticField(TaskFactory.class, "taskDialog", null);
		// These three session values must be in place before TaskListManager.init and saveUserInfo
		// read them.
		GamePlus.setUserSid("gs20001");
		GamePlus.setUserId("20001");
		GamePlus.setLogin(true);
		TaskListManager.init();
		PushService.saveUserInfo(RuntimeEnvironment.getApplication());
		host.start("com.nornetia.heaton.LoginActivity");
		host.waitFor(200);
		// Tap login only if the screen is still the login one; if it has already moved on, the tap
		// is skipped.
		if (host.top().getClass().getSimpleName().equals("LoginActivity")) {
			host.tap("btn_login");
		}
		// Polls up to 50 times with 100 ms each, about five seconds, for IndexActivity, and gives
		// up without failing; the caller's assertions decide.
		for (int i = 0; i < 50 && !host.top().getClass().getSimpleName().equals("IndexActivity"); i++) {
			host.waitFor(100);
		}
		host.waitFor(200);
	}

	/**
	 * Throws ClassCastException if the view found under id is not a TextView.
	 */
	public static String text(Host host, String id) {
		return ((TextView) host.find(id)).getText().toString();
	}

	@Test
	public void hubShowsNewTaskAndReceivingItShowsTheAward() throws Exception {
		signIn(host);
		assertEquals("com.nornetia.heaton.IndexActivity", host.top().getClass().getName());
		assertEquals(View.VISIBLE, host.find("gl_task_panel").getVisibility());
		assertEquals("Daily login", text(host, "gl_task_title"));
		// Accepting the task opens its login dialog, which shows day 2 of 5 and a 10-point bonus
		// for that day.
		host.tap("gl_task_accept");
		host.waitFor(200);
		assertTrue(host.dialog() instanceof LoginTaskDialog);
		assertEquals("Login day 2 of 5", text(host, "gl_task_login_title"));
		assertEquals("10", text(host, "gl_task_login_bonus2"));
		// the award flies up and goes; catch it as it is added to the hub
		final StringBuilder award = new StringBuilder();
		((ViewGroup) host.top().findViewById(android.R.id.content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			// Any child added to the hub's content view is expected to hold gl_task_bonus_sum; the
			// award view is read as it is added, because it is removed again soon after.
			public void onChildViewAdded(View parent, View child) {
				award.append(((TextView) child.findViewById(R.id.gl_task_bonus_sum)).getText());
			}

			public void onChildViewRemoved(View parent, View child) {
			}
		});
		host.tap("gl_btn_ok");
		// 500 ms lets the OK handler add the award view before the buffer is read.
		host.waitFor(500);
		assertEquals("10 points", award.toString());
	}
}
