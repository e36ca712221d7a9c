/*
 * Tests the task dialogs a signed-in player sees on the hub. setUp uses GLTaskUITest.signIn, which
 * leaves the daily login task on offer. The tests accept, close and cancel tasks through the task
 * bar. The open helper turns JSON into a Task and shows its dialog as the task bar would. The
 * contacts test registers the nested Book provider partway through, so the same task first finds
 * no contacts and then finds one.
 */
package com.nornetia.gameplus.ui.task;

import static com.nornetia.gameplus.api.ui.GLTaskUITest.signIn;
import static com.nornetia.gameplus.api.ui.GLTaskUITest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.nornetia.gameplus.model.Task;
import com.nornetia.gameplus.ui.task.impl.AddFriendTaskDialog;
import com.nornetia.gameplus.ui.task.impl.LoginTaskDialog;
import com.nornetia.gameplus.ui.task.impl.SinaWeiboActivity;
import com.nornetia.host.Host;
import com.nornetia.host.HostTestRunner;
import com.nornetia.heaton.R;
import com.nornetia.json.ObjectMapper;
import com.nornetia.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.util.concurrent.TimeUnit;

@RunWith(HostTestRunner.class)
public class TaskDialogsTest {
	private Host host;

	@Before
	public void setUp() throws Exception {
		StubServer.reset();
		host = new Host();
		// Runs for every test, so each starts on the hub after the same sign-in.
		signIn(host);
	}

	/** A task the server offers, opened on the hub as the task bar does. */
	private void open(String id, String identifier) throws Exception {
		// Every field but id and identifier is fixed; extend1 is the text the contacts test
		// expects to be sent by SMS.
		Task task = ObjectMapper.bindModel("{\"id\":\"" + id + "\",\"identifier\":\"" + identifier
				+ "\",\"orientation\":\"0\",\"name\":\"t\",\"bonus\":\"5\",\"extend1\":\"I am playing\"}", Task.class);
		// Its return value is ignored; the call is made before the dialog opens so that the next
		// newToast read reflects this dialog.
		host.newToast();
		TaskFactory.showTaskDialog(host.top(), task, null);
		host.settle();
	}

	@Test
	public void taskListOpensThePickedTaskAndItsOkAddsThePlayers() throws Exception {
		host.tap("gl_task_accept");
		host.tap("gl_btn_close");
		// Moving the clock 59 s ahead, then running the looper, brings the next task into the task
		// bar.
		ShadowSystemClock.advanceBy(59, TimeUnit.SECONDS);
		host.waitFor(1500);
		assertEquals("Meet players", text(host, "gl_task_title"));
		host.waitFor(3000);
		host.tap("gl_task_icon");
		// Two tasks are listed now; item 1 opens the add-friend dialog.
		assertEquals(2, ((ListView) host.find("gl_task_list_view")).getCount());
		host.item("gl_task_list_view", 1);
		host.waitFor(200);
		assertTrue(host.dialog() instanceof AddFriendTaskDialog);
		assertEquals("Rook", text(host, "friend_one_nickname"));
		host.tap("gl_btn_ok");
		host.waitFor(200);
		// Its OK leaves one task in the list.
		assertEquals(1, TaskListManager.getSize());
	}

	@Test
	public void closeKeepsTheTaskAndCancelDropsIt() throws Exception {
		host.tap("gl_task_accept");
		host.tap("gl_btn_close");
		// Close keeps the task reachable from the icon; cancel drops it, and the icon goes away.
		assertEquals(View.VISIBLE, host.find("gl_task_icon").getVisibility());
		host.tap("gl_task_icon");
		assertTrue(host.dialog() instanceof LoginTaskDialog);
		host.tap("gl_btn_cancel");
		assertEquals(View.GONE, host.find("gl_task_icon").getVisibility());
		assertEquals(0, TaskListManager.getSize());
	}

	@Test
	public void weiboUnboundOpensTheBindingPage() throws Exception {
		open("4", "weibo");
		host.tap("gl_btn_ok");
		host.waitFor(200);
		assertTrue(host.top() instanceof SinaWeiboActivity);
	}

	/** A phone book holding Ann with her mobile number. */
	public static class Book extends Host.AddressBook {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor m = new MatrixCursor(new String[] {Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER, Phone.NUMBER});
			m.addRow(new Object[] {"7", "Ann", "1", "138-0013-8000"});
			return m;
		}
	}

	@Test
	public void contactsSaysNoneOrTextsTheTickedOnesTheInvite() throws Exception {
		// Before Book is registered there are no contacts, so the dialog only shows a toast.
		open("5", "contact");
		assertEquals("No contacts with a mobile number", host.newToast());
		host.tap("gl_btn_close");
		// From here on, queries to the contacts authority go to Book.
		Robolectric.setupContentProvider(Book.class, ContactsContract.AUTHORITY);
		open("5", "contact");
		ListView list = (ListView) host.find("android:list");
		((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.btn_check)).setChecked(true);
		host.tap("gl_btn_ok");
		// The number is sent without dashes, and the text is the task's extend1.
		assertEquals("13800138000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("I am playing", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
	}
}
