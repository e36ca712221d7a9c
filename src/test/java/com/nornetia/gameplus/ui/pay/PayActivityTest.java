/*
 * Pays a game order through the recharge page and checks what happens when the order is not paid.
 * The shared payInGame helper signs in, opens the page through GLChargeUI, checks its URL, and
 * fires the page's payBySMK call. It then records the next URL the page was told to load, goes
 * back to the game, and returns that URL with the pay_result the activity set.
 */
package com.nornetia.gameplus.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.api.ui.GLChargeUI;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.ui.home.HomeActivity;
import com.nornetia.gameplus.ui.home.HomeActivityTest;
import com.nornetia.heaton.R;
import com.nornetia.host.Host;
import com.nornetia.host.HostTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostTestRunner.class)
public class PayActivityTest {

	/** Pays an order in the game's recharge page; returns what the page was told and the caller's pay_result. */
	public static String[] payInGame() throws Exception {
		// Ends any earlier session first, so signIn gives the sid gs20001 in the expected URL.
		GamePlus.exitGamePlus();
		HomeActivityTest.signIn("20001", "0");
		Host host = new Host();
		Activity game = host.start(HomeActivity.class.getName());
		GLChargeUI.rechargeInGame(game, "o42", "http://shop.example/n", "s1");
		host.settle();
		PayActivity pay = (PayActivity) host.top();
		WebView page = (WebView) pay.findViewById(R.id.gl_webview);
		// The order id, notify URL and sign message passed to rechargeInGame all appear in the
		// URL, after the game id and before the sid.
		assertEquals(Config.WEB_DOMAIN + "/home?c=rechargegame&gameid=YOUR_GAMEPLUS_GAME_ID&notifyurl=http://shop.example/n"
				+ "&signmsg=s1&ordersngame=o42&sid=gs20001", shadowOf(page).getLastLoadedUrl());
		// Acts as the page calling the bridge method payBySMK with an order of 6.00 that matches
		// o42 and s1.
		host.js("payBySMK", "{\"orderno\":\"o42\",\"orderamount\":\"6.00\",\"signmsg\":\"s1\"}");
		host.waitFor(200);
		String told = shadowOf(page).getLastLoadedUrl();
		host.tap("back");
		assertTrue(host.top() == game);
		// getIntExtra returns -1 when pay_result is missing, so "-1" means the activity set no
		// result.
		return new String[] {told, "" + shadowOf(pay).getResultIntent().getIntExtra("pay_result", -1)};
	}

	@Test
	public void unpaidOrderIsCancelled() throws Exception {
		String[] r = payInGame();
		// The page is told to cancel, and pay_result is 0.
		assertEquals("javascript:payCancel()", r[0]);
		assertEquals("0", r[1]);
	}
}
