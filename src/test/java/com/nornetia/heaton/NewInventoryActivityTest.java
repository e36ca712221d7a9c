/*
 * Exercises the inventory screen after a server reset and sign-in: the weapon gallery, the
 * materials grid behind the "data" tab and composing behind the "mix" tab. One test equips a
 * second weapon, exchanges a material for money and forges a weapon. The other destroys a weapon,
 * meets a material that cannot be exchanged, and gets the shortage message when too few materials
 * are held. The text and message helpers read a view's text by id and the message of the dialog
 * the host reports.
 */
package com.nornetia.heaton;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nornetia.heaton.config.Config;
import com.nornetia.host.Host;
import com.nornetia.host.HostTestRunner;
import com.nornetia.stub.StubServer;
import com.nornetia.util.HttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Inventory (hub "inventory"): weapons, materials and composing tabs. */
@RunWith(HostTestRunner.class)
public class NewInventoryActivityTest {

	private final Host host = new Host();

	@Before
	public void signIn() throws Exception {
		StubServer.reset();
		SignedIn.player();
		host.start(NewInventoryActivity.class.getName());
		SignedIn.settle(host);
	}

	private String text(String id) {
		return ((TextView) host.find(id)).getText().toString();
	}

	private String message() {
		return shadowOf((AlertDialog) host.dialog()).getMessage().toString();
	}

	@Test
	public void equipExchangeCompose() throws Exception {
		assertEquals("Iron Sword", text("weapon_text_1"));
		assertEquals(View.VISIBLE, host.find("tv_equipment_status").getVisibility());
		host.item("gallery", 1);
		host.tap("btn_equipment");
		SignedIn.settle(host);
		assertEquals("Long Bow equipped", message());
		assertEquals(View.VISIBLE, host.find("tv_equipment_status").getVisibility());
		// Besides the dialog, equipping must change the item id on the profile kept in Config.
		assertEquals("6001", Config.profile_1p.getItemid());
		host.dialogButton("positive");

		host.tap("data");
		SignedIn.settle(host);
		host.item("grid", 2);
		host.dialogButton("positive");
		SignedIn.settle(host);
		// Worked numbers: the exchanged material is worth 500, so money goes from 5,000 to 5,500
		// and the grid drops to two items.
		assertEquals("500", text("itemmoney"));
		host.dialogButton("positive");
		assertEquals(2, ((AdapterView<?>) host.find("grid")).getCount());
		assertEquals("金币: 5,500", text("status"));

		host.tap("mix");
		SignedIn.settle(host);
		assertEquals("Iron Ore", text("tv_materialname_1"));
		// Three held against two needed lets the forge go ahead.
		assertEquals("3/2", text("tv_materialnum_1"));
		host.tap("iv_composite_img");
		SignedIn.settle(host);
		assertEquals("Steel Sword forged", message());
	}

	@Test
	public void destroyOnlyExchangeableAndShortMaterials() throws Exception {
		host.item("gallery", 1);
		host.tap("btn_destroy");
		host.dialogButton("positive");
		SignedIn.settle(host);
		assertEquals(1, ((AdapterView<?>) host.find("gallery")).getCount());
		// Destroying the weapon leaves money at 5,000, unlike the exchange, and the gallery at one
		// item.
		assertEquals("金币: 5,000", text("status"));

		host.tap("data");
		SignedIn.settle(host);
		host.item("grid", 0);
		// The expected message comes from the string resource, so a change of wording there does
		// not break this check.
		assertEquals(host.top().getString(R.string.material_noexchange), message());
		host.dialogButton("positive");

		// Composing once straight through the server before opening the tab uses up two ore, so
		// the tab then shows 1/2 and the forge is refused.
		HttpUtils.get(Config.getComposeWeapon("5002"));
		host.tap("mix");
		SignedIn.settle(host);
		assertEquals("1/2", text("tv_materialnum_1"));
		host.tap("iv_composite_img");
		SignedIn.settle(host);
		assertEquals("Not enough Iron Ore", message());
	}
}
