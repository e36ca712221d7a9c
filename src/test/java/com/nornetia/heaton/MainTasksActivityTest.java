/*
 * Drives the tasks screen against the stub server after a server reset and sign-in, reading and
 * clicking list rows by child position and view id name. One test completes a task, checks the
 * reward screen, and checks that the row shows as done after going back. The other checks that a
 * refused task opens a guide dialog leading to the place list. It also checks that the daily tab
 * hides its list and shows the none text once its only task is done.
 */
package com.nornetia.heaton;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nornetia.host.Host;
import com.nornetia.host.HostTestRunner;
import com.nornetia.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Tasks (hub "task"): guide and daily tabs. */
@RunWith(HostTestRunner.class)
public class MainTasksActivityTest {

	private final Host host = new Host();

	@Before
	public void signIn() throws Exception {
		// Resetting first keeps server state from an earlier test, such as a task already done,
		// from changing the rows seen here.
		StubServer.reset();
		SignedIn.player();
		host.start(MainTasksActivity.class.getName());
		SignedIn.settle(host);
	}

	/**
	 * The id name is resolved through the top activity's resources at run time; position is a
	 * child index of the list view, so only rows currently laid out can be reached.
	 */
	private View row(int position, String id) {
		ListView list = (ListView) host.find("android:list");
		return list.getChildAt(position).findViewById(host.top().getResources().getIdentifier(id, "id", host.top().getPackageName()));
	}

	@Test
	public void doATaskForItsReward() throws Exception {
		assertEquals("任务：Make a friend", ((TextView) row(1, "taskname")).getText().toString());
		row(1, "taskstatus").performClick();
		SignedIn.settle(host);
		assertEquals("+50", ((TextView) host.find("money")).getText().toString());
		host.back();
		SignedIn.settle(host);
		// Once the task is done, the row shows its status icon and hides the button that was
		// clicked.
		assertEquals(View.VISIBLE, row(1, "statusicon").getVisibility());
		assertEquals(View.INVISIBLE, row(1, "taskstatus").getVisibility());
	}

	@Test
	public void refusedTaskGuidesAndNoOpenTasksShowNone() throws Exception {
		row(2, "taskstatus").performClick();
		SignedIn.settle(host);
		AlertDialog guide = (AlertDialog) host.dialog();
		assertEquals("Beat an arena master at a place first", shadowOf(guide).getMessage().toString());
		guide.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the dialog click before the started
		// activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PoisActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult().intent.getComponent().getClassName());

		host.tap("btn_evertyday");
		SignedIn.settle(host);
		row(0, "taskstatus").performClick();
		SignedIn.settle(host);
		host.back();
		SignedIn.settle(host);
		// With the single daily task done, the none text shows and the list is hidden entirely,
		// not just emptied.
		assertEquals("暂无每日任务", ((TextView) host.find("tv_medalwipe")).getText().toString());
		assertEquals(View.GONE, host.find("android:list").getVisibility());
	}
}
