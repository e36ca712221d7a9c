/*
 * Tests mail: reading and replying to a conversation, picking friends for a new mail, and the
 * refused cases. Each test signs in through HomeActivityTest.signIn after setUp resets the stub
 * server and ends any session. Rows are read by asking the list's adapter for views, and toasts
 * through HomeActivityTest.toast.
 */
package com.nornetia.gameplus.ui.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.ui.home.HomeActivityTest;
import com.nornetia.heaton.R;
import com.nornetia.host.Host;
import com.nornetia.host.HostTestRunner;
import com.nornetia.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostTestRunner.class)
public class MailTest {

	private final Host host = new Host();

	@Before
	public void setUp() {
		StubServer.reset();
		GamePlus.exitGamePlus();
	}

	/**
	 * Builds a new row view from the adapter on each call rather than reading the one on screen.
	 */
	private View row(int i) {
		ListView list = (ListView) host.find("android:list");
		return list.getAdapter().getView(i, null, list);
	}

	/**
	 * Throws ClassCastException if id is not a TextView.
	 */
	private String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void readReplyAndDeleteConversation() throws Exception {
		HomeActivityTest.signIn("20001", "0");
		host.start(ReadMailActivity.class.getName(), "fuserid=20002");
		host.waitFor(300);
		assertEquals("Lily：Hi there", text(row(0), R.id.gl_readmail_content_left_msg));
		assertEquals(View.VISIBLE, host.find("gl_readmail_sendmail_panel").getVisibility());

		host.type("gl_edit_readmail_replymailcontent", "See you");
		host.tap("gl_btn_send_mail");
		host.waitFor(300);
		assertEquals("Mail sent", HomeActivityTest.toast(host));
		// The conversation is opened again so the list reloads from the server, and the reply then
		// shows as row 1 after Lily's message.
		host.start(ReadMailActivity.class.getName(), "fuserid=20002");
		host.waitFor(300);
		assertEquals("Me：See you", text(row(1), R.id.content_right));

		// Delete mode: func shows the row checkboxes, one is ticked, then delete.
		host.tap("func");
		host.tap("checkbox_select_mail");
		host.tap("gl_btn_delete_mail");
		host.waitFor(300);
		assertEquals("Mail deleted", HomeActivityTest.toast(host));
		// Once the conversation is deleted, one activity is left.
		assertEquals(1, host.activities().size());
	}

	@Test
	public void pickFriendsAndSend() throws Exception {
		HomeActivityTest.signIn("20001", "0");
		host.start(SendMailsActivity.class.getName());
		host.tap("gl_btn_sendmails_add_friend");
		host.waitFor(300);
		assertEquals("Lily", text(row(0), R.id.gl_label));
		((CheckBox) row(0).findViewById(R.id.checkbox_select_friend)).setChecked(true);
		host.tap("confirm");
		assertEquals("To: Lily,", ((TextView) host.find("gl_edit_sendmails_friend")).getText().toString());

		host.type("gl_edit_readmail_replymailcontent", "Come play");
		host.tap("gl_btn_send_mail");
		host.waitFor(300);
		assertEquals("Mail sent", HomeActivityTest.toast(host));
		assertNull(host.top());
	}

	@Test
	public void strangersNoPickAndSignedOut() throws Exception {
		HomeActivityTest.signIn("20001", "0");
		host.start(ReadMailActivity.class.getName(), "fuserid=20003");
		host.waitFor(300);
		// With no mail from this user the list is empty and there is no reply panel.
		assertEquals(0, ((ListView) host.find("android:list")).getCount());
		assertEquals(View.GONE, host.find("gl_readmail_sendmail_panel").getVisibility());

		host.start(SendMailsActivity.class.getName());
		// Sending with no recipient chosen is refused with a toast.
		host.tap("gl_btn_send_mail");
		host.waitFor(100);
		assertEquals("Choose at least one", HomeActivityTest.toast(host));

		// Ending the session before the friend picker opens makes it ask the user to sign in.
		GamePlus.exitGamePlus();
		host.start(SelectFriendActivity.class.getName());
		host.waitFor(300);
		assertEquals("Please sign in", shadowOf((AlertDialog) host.dialog()).getMessage().toString());
	}
}
