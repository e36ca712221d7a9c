/*
 * Tests fights against players and NPCs, the result and reward screens, and story chapters. Each
 * test signs in on a reset stub server. challenge fetches both profiles as the neighbour and
 * profile screens do, stores them in Config's statics, and opens PreFightActivity. fight confirms
 * and waits on the real clock, since the scene plays on its own thread. The @After method finishes
 * every activity still open, so a scene left playing does not carry into the next test.
 */
package com.nornetia.heaton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.model.Profile;
import com.nornetia.host.Host;
import com.nornetia.host.HostTestRunner;
import com.nornetia.stub.StubServer;
import com.nornetia.util.HttpUtils;
import com.nornetia.util.JsonUtils;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Prepare a fight, watch it, its result and rewards, story chapters. */
@RunWith(HostTestRunner.class)
public class FightTest {

	private final Host host = new Host();

	@Before
	public void signIn() throws Exception {
		StubServer.reset();
		SignedIn.player();
	}

	/** A fight left playing ends with its screen. */
	@After
	public void close() throws Exception {
		// Finishing every activity and then settling stops a fight that is still playing.
		for (Activity a : host.activities()) {
			a.finish();
		}
		host.settle();
	}

	/** What Neighbors/Profile do on "fight": users/readypvp gives both profiles, then PreFight opens. */
	private void challenge(String enemy) throws Exception {
		// Read from the current profile_1p before the lines below replace it.
		Config.initfighthp = Integer.parseInt(Config.profile_1p.getCurhp());
		// The readypvp response has a profile entry for the player and an enemy entry for the
		// opponent.
		Map<?, ?> map = JsonUtils.bindDataToMap(HttpUtils.get(Config.getReadyPvP(Config.profile_1p.getUserid(), enemy)));
		Config.profile_1p = JsonUtils.bindData(map.get("profile"), Profile.class);
		Config.profile_2p = JsonUtils.bindData(map.get("enemy"), Profile.class);
		// PreFightActivity is started only after the enemy id and the fight flag are set.
		Config.tempUserId = enemy;
		Config.isfight = true;
		host.start(PreFightActivity.class.getName());
	}

	private String text(String id) {
		return ((TextView) host.find(id)).getText().toString();
	}

	private int image(String id) {
		// The resource id the image's drawable was made from, so tests compare it with R.drawable
		// ids.
		return shadowOf(((ImageView) host.find(id)).getDrawable()).getCreatedFromResId();
	}

	/** Lets time pass (for real while the fight scene plays on its own thread) until done (at most 60 s). */
	private void until(BooleanSupplier done) throws Exception {
		// Deadline on the real clock, 60 s, because the scene runs on its own thread; when time
		// runs out it returns without failing.
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
			host.waitFor(100);
		}
	}

	/** Fight, confirm, and watch until the reward dialog shows. */
	private void fight() throws Exception {
		host.tap("btn_fight");
		host.dialogButton("positive");
		// The fight ends when the reward dialog, a ShowNpcDialog, shows.
		until(() -> host.dialog() instanceof ShowNpcDialog);
	}

	@Test
	public void prepareAFight() throws Exception {
		challenge("77");
		assertEquals("River Witch", text("nickname_2p"));
		assertEquals("40", text("attack_2p"));
		assertEquals("河水会告诉我你的弱点。", text("iv_scene_dialogtext"));
		host.tap("tv_fight_attack");
		host.tap("btn_fight");
		// Fight asks for confirmation first; positive then opens FightActivity.
		assertEquals(host.top().getString(R.string.user_fight_confirm_message), shadowOf((AlertDialog) host.dialog()).getMessage());
		host.dialogButton("positive");
		until(() -> host.top() instanceof FightActivity);
		assertTrue(host.top() instanceof FightActivity);
		assertEquals("River Witch", text("nickname_2p"));
	}

	@Test
	public void watchAFight() throws Exception {
		challenge("10002");
		fight();
		// The log lists the rounds, then the closing line; only its start is checked.
		assertTrue(text("text").startsWith("You strike for 30\nYou dodge the bolt\nCritical hit! You win\n\n你轻松地击败了Lily"));
		assertEquals(R.drawable.win_1, image("winorlost"));
		assertEquals(R.drawable.w22, image("w2"));
	}

	@Test
	public void resultAndRewards() throws Exception {
		challenge("79");
		fight();
		// Each back press moves through the rewards in order: experience and money, lethality, the
		// title with its condition, the weapon, and then the screens close.
		assertEquals("+30", text("experience"));
		assertEquals("+80", text("money"));
		host.back();
		assertEquals("+3", text("lethality"));
		host.back();
		assertEquals("Dragon Slayer: beat the Dragon Lord", text("condition"));
		host.back();
		assertEquals("Iron Sword", text("weapon"));
		host.back();
		until(() -> host.top() == null);
		assertNull(host.top());
	}

	@Test
	public void storyChapter() throws Exception {
		// tag=76 opens the story with its first image; tapping it leads into a fight.
		host.start(PlayActivity.class.getName(), "tag=76");
		assertEquals(R.drawable.story1, image("imview"));
		host.tap("imview");
		until(() -> host.top() instanceof PreFightActivity);
		assertEquals("Old Smith", text("nickname_2p"));
		fight();
		host.back();
		// After the fight, the story moves on to its second image, whose tap gives money.
		until(() -> host.top() instanceof PlayActivity);
		assertEquals(R.drawable.story2, image("imview"));
		host.tap("imview");
		until(() -> host.dialog() != null);
		assertEquals("+100", text("money"));
		host.back();
		assertTrue(shadowOf((AlertDialog) host.dialog()).getMessage().toString().startsWith("与神秘二师兄"));
		host.dialogButton("positive");
		assertNull(host.top());
	}

	/** The enemy's hidden item, a lost fight, and a barrier fight the server refuses. */
	@Test
	public void hiddenItemLostFightAndRefusal() throws Exception {
		challenge("78");
		// "40+?" and the hidden-weapon icon stand for the enemy's hidden item.
		assertEquals("40+?", text("attack_2p"));
		assertEquals(R.drawable.ic_weapon_hidden, image("iv_scene_rightweapon"));
		fight();
		assertEquals(R.drawable.lost, image("winorlost"));
		host.back();
		until(() -> host.top() == null);
		assertNull(host.top());

		// Forturn's barrier NPC, already cleared from another device
		SignedIn.post(Config.getWarTask(), "poid", "101", "id", "1", "mod", "1");
		// No challenge call sets it here, so the starting hp is set directly.
		Config.initfighthp = 100;
		host.start(PreFightActivity.class.getName(), "npcId=1", "poiId=101");
		host.tap("btn_fight");
		host.dialogButton("positive");
		// Skip the progress dialog and wait for the server's message dialog.
		until(() -> host.dialog() != null && !(host.dialog() instanceof ProgressDialog));
		assertEquals("Already done", shadowOf((AlertDialog) host.dialog()).getMessage());
		host.dialogButton("positive");
		assertNull(host.top());
	}
}
