/*
 * Tests the contact picker that texts a share message to chosen contacts. The nested Book provider
 * stands in for the phone's contacts under the contacts authority, and its static empty flag
 * switches between two contacts and none. One test ticks the only listed contact, checks the
 * review text, sends an SMS and finishes. The other covers sending with nothing ticked, and an
 * address book with no usable numbers.
 */
package com.nornetia.gameplus.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.telephony.SmsManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.nornetia.gameplus.ui.home.HomeActivityTest;
import com.nornetia.host.Host;
import com.nornetia.host.HostTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(HostTestRunner.class)
public class LocalContactsActivityTest {

	/** The phone's address book: Ann with a mobile number, Bob with a landline. */
	public static class Book extends ContentProvider {
		/**
		 * Static so a test can change it while the provider runs; setUp sets it back to false
		 * before each test.
		 */
		static boolean empty;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
			// Phone lookups return one row; the selection ending in "1" (contact id 1) gets the
			// first number, any other selection the second, and both rows have type "2".
			if (uri.getPath().contains("phones")) {
				MatrixCursor c = new MatrixCursor(new String[] {Phone.NUMBER, Phone.TYPE});
				c.addRow(new Object[] {sel.endsWith("1") ? "138-0013-8000" : "021-5555", "2"});
				return c;
			}
			// Any other URI is treated as the contact list: two rows with a phone flag of "1", or
			// no rows when empty is set.
			MatrixCursor c = new MatrixCursor(new String[] {Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER});
			if (!empty) {
				c.addRow(new Object[] {"1", "Ann", "1"});
				c.addRow(new Object[] {"2", "Bob", "1"});
			}
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	private final Host host = new Host();

	@Before
	public void setUp() {
		// Reset before registering, since an earlier test may have left the static set to true.
		Book.empty = false;
		Robolectric.setupContentProvider(Book.class, ContactsContract.AUTHORITY);
	}

	@Test
	public void tickReviewAndSend() throws Exception {
		host.start(LocalContactsActivity.class.getName(), "sharetext=Play HeatOn with me");
		ListView list = (ListView) host.find("android:list");
		// Only one of the two contacts reaches the list.
		assertEquals(1, list.getCount());
		((CheckBox) list.getAdapter().getView(0, null, list).findViewById(com.nornetia.heaton.R.id.btn_check)).setChecked(true);
		host.tap("btn_phone_notify");
		assertEquals("Play HeatOn with me", ((TextView) host.find("gl_txt_share_content")).getText().toString());
		host.tap("gl_btn_share_send");
		host.waitFor(100);
		// The dashes are gone from the number that was sent.
		assertEquals("13800138000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("Play HeatOn with me", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		assertEquals("Sent", HomeActivityTest.toast(host));
		// After sending, no activity is left on top.
		assertNull(host.top());
	}

	@Test
	public void nothingTickedAndNoContacts() throws Exception {
		host.start(LocalContactsActivity.class.getName(), "sharetext=x");
		host.tap("btn_phone_notify");
		host.waitFor(100);
		assertEquals("Choose at least one", HomeActivityTest.toast(host));
		// The flag takes effect on the next query, so the activity is started again to read the
		// empty book.
		Book.empty = true;
		host.start(LocalContactsActivity.class.getName(), "sharetext=x");
		host.waitFor(100);
		assertEquals("No contacts with a mobile number", HomeActivityTest.toast(host));
	}
}
