/*
 * Tests the shop screen after a server reset and sign-in. It reads a weapon's title, attack bonus,
 * money and tickets, buys through a quantity dialog and starts a recharge. It also covers a
 * purchase the server refuses and an empty goods tab. For the refused case, a direct post spends
 * money on the server before the screen is used, so the screen and the server disagree.
 */
package com.nornetia.heaton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.nornetia.gameplus.ui.pay.PayActivity;
import com.nornetia.heaton.config.Config;
import com.nornetia.host.Host;
import com.nornetia.host.HostTestRunner;
import com.nornetia.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Shop (hub "store"): goods, buying, recharge. */
@RunWith(HostTestRunner.class)
public class ShopActivityTest {

	private final Host host = new Host();

	@Before
	public void signIn() throws Exception {
		StubServer.reset();
		SignedIn.player();
		host.start(ShopActivity.class.getName());
		SignedIn.settle(host);
	}

	private String text(String id) {
		return ((TextView) host.find(id)).getText().toString();
	}

	@Test
	public void buyTwoBladesThenRecharge() throws Exception {
		assertEquals("Knight Blade", text("tv_weapon_title"));
		assertEquals("(+20)", text("tv_attack_add"));
		assertEquals("5,000", text("tv_money"));
		assertEquals("30", text("tv_ticket"));
		host.tap("btn_buy");
		host.tap("tv_add");
		// Worked numbers: tapping add makes the count 2 and the price 2,400, so one blade is
		// 1,200, and money then drops from 5,000 to 2,600.
		assertEquals("2,400", text("price"));
		host.dialogButton("positive");
		SignedIn.settle(host);
		assertEquals("Bought 2 x Knight Blade", shadowOf((AlertDialog) host.dialog()).getMessage().toString());
		assertEquals("2,600", text("tv_money"));

		host.find("tv_recharge").performClick();
		Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult().intent;
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// Recharge starts the pay activity for a result; its uri carries the pay command and the
		// signed-in player's session id.
		assertTrue(pay.getStringExtra("uri").contains("c=pay&sid=gs20001"));
	}

	@Test
	public void refusedPurchaseAndEmptyTab() throws Exception {
		// money spent on another device: the screen still shows 5,000, the server has 200 left
		SignedIn.post(Config.getStoreBuy(), "itemid", "5003", "count", "4");
		host.tap("btn_buy");
		host.dialogButton("positive");
		SignedIn.settle(host);
		assertEquals("Not enough money", shadowOf((AlertDialog) host.dialog()).getMessage().toString());
		host.dialogButton("positive");
		// After the refusal is closed, the buy button is enabled again so the player can try once
		// more.
		assertTrue(host.find("btn_buy").isEnabled());

		host.tap("tv_weapon3");
		SignedIn.settle(host);
		// The empty tab is checked by finding the quoted empty string resource in the host's
		// description of the screen, and the weapon title is left blank.
		assertTrue(host.describe().contains('"' + host.top().getString(R.string.empty) + '"'));
		assertEquals("", text("tv_weapon_title"));
	}
}
