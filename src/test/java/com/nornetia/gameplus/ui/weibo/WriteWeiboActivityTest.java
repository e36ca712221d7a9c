/*
 * Tests posting from the write screen. The signed-in test types text, checks the remaining-length
 * counter, ticks the GM box, and expects a posted toast, RESULT_OK and the screen closed. The
 * other test posts with no session and sees the empty-text toast, then the server's sign-in
 * refusal.
 */
package com.nornetia.gameplus.ui.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.ui.home.HomeActivityTest;
import com.nornetia.host.Host;
import com.nornetia.host.HostTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostTestRunner.class)
public class WriteWeiboActivityTest {

	private final Host host = new Host();

	@Before
	public void setUp() {
		GamePlus.exitGamePlus();
	}

	@Test
	public void postWithCounterAndGm() throws Exception {
		HomeActivityTest.signIn("20001", "0");
		Activity a = host.start(WriteWeiboActivity.class.getName());
		host.waitFor(200);
		host.type("gl_weibo_content", "hello world");
		// The counter shows what is left of 140: "hello world" is 11 characters, so 129.
		assertEquals("129", ((TextView) host.find("gl_weibo_textlength")).getText().toString());
		host.tap("gl_cbox_at_gm");
		host.tap("gl_btn_write_weibo");
		host.waitFor(300);
		assertEquals("Posted", HomeActivityTest.toast(host));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertNull(host.top());
	}

	@Test
	public void emptyTextAndServerRefusal() throws Exception {
		// No signIn, since setUp ended the session; the server therefore refuses the post once
		// there is text.
		host.start(WriteWeiboActivity.class.getName());
		host.tap("gl_btn_write_weibo");
		host.waitFor(100);
		assertEquals("请输入内容", HomeActivityTest.toast(host));
		host.type("gl_weibo_content", "hi");
		host.tap("gl_btn_write_weibo");
		host.waitFor(300);
		assertEquals("Please sign in", HomeActivityTest.toast(host));
	}
}
