package com.nornetia.heaton;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.nornetia.heaton.config.Config;
import com.nornetia.host.Host;
import com.nornetia.host.HostTestRunner;
import com.nornetia.stub.StubServer;
import com.nornetia.util.HttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

/** Inventory (hub "inventory"): weapons, materials and composing tabs. */
@RunWith(HostTestRunner.class)
public class NewInventoryActivityTest {

	private final Host host = new Host();

	@Before
	public void signIn() throws Exception {
		StubServer.reset();
		SignedIn.player();
		// Host gap: ActivityGroup children start through ActivityThread.startActivityNow, whose SDK
		// sandbox check needs a system context Robolectric lacks; the check is switched off.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		host.start(NewInventoryActivity.class.getName());
		SignedIn.settle(host);
	}

	/**
	 * Host gap: Host.find misses the tab's views, as a parent's findViewById skips the child
	 * activity's decor view (a root namespace); these look in a shown dialog, then in the tab.
	 */
	private View find(String id) {
		int res = host.top().getResources().getIdentifier(id, "id", host.top().getPackageName());
		View v = host.dialog() != null ? host.dialog().getWindow().getDecorView().findViewById(res) : null;
		return v != null ? v : ((ViewGroup) host.find("containerBody")).getChildAt(0).findViewById(res);
	}

	private void tap(String id) throws Exception {
		find(id).performClick();
		host.settle();
	}

	private void item(String id, int row) throws Exception {
		AdapterView<?> list = (AdapterView<?>) find(id);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		host.settle();
	}

	private String text(String id) {
		return ((TextView) find(id)).getText().toString();
	}

	private String message() {
		return shadowOf((AlertDialog) host.dialog()).getMessage().toString();
	}

	@Test
	public void equipExchangeCompose() throws Exception {
		assertEquals("Iron Sword", text("weapon_text_1"));
		assertEquals(View.VISIBLE, find("tv_equipment_status").getVisibility());
		item("gallery", 1);
		tap("btn_equipment");
		SignedIn.settle(host);
		assertEquals("Long Bow equipped", message());
		assertEquals(View.VISIBLE, find("tv_equipment_status").getVisibility());
		assertEquals("6001", Config.profile_1p.getItemid());
		host.dialogButton("positive");

		host.tap("data");
		SignedIn.settle(host);
		item("grid", 2);
		host.dialogButton("positive");
		SignedIn.settle(host);
		assertEquals("500", text("itemmoney"));
		host.dialogButton("positive");
		assertEquals(2, ((AdapterView<?>) find("grid")).getCount());
		assertEquals("金币: 5,500", text("status"));

		host.tap("mix");
		SignedIn.settle(host);
		assertEquals("Iron Ore", text("tv_materialname_1"));
		assertEquals("3/2", text("tv_materialnum_1"));
		tap("iv_composite_img");
		SignedIn.settle(host);
		assertEquals("Steel Sword forged", message());
	}

	@Test
	public void destroyOnlyExchangeableAndShortMaterials() throws Exception {
		item("gallery", 1);
		tap("btn_destroy");
		host.dialogButton("positive");
		SignedIn.settle(host);
		assertEquals(1, ((AdapterView<?>) find("gallery")).getCount());
		assertEquals("金币: 5,000", text("status"));

		host.tap("data");
		SignedIn.settle(host);
		item("grid", 0);
		assertEquals(host.top().getString(R.string.material_noexchange), message());
		host.dialogButton("positive");

		HttpUtils.get(Config.getComposeWeapon("5002"));
		host.tap("mix");
		SignedIn.settle(host);
		assertEquals("1/2", text("tv_materialnum_1"));
		tap("iv_composite_img");
		SignedIn.settle(host);
		assertEquals("Not enough Iron Ore", message());
	}
}
