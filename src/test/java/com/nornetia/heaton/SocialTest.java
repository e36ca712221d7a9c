/*
 * Each test drives one social screen through Host and checks what the player would see. Every step
 * that can start a request (open, tap, item) is followed by SignedIn.settle, so the assertions run
 * only after the answers, and the requests those answers start, have arrived. text, shown, rows,
 * row and message read views by their R.id names, from the dialog on top or else the top screen.
 * Tests set Config fields such as otherUserId or searchNickName before opening the screen that
 * shows that player or search.
 */
package com.nornetia.heaton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetia.heaton.config.Config;
import com.nornetia.host.Host;
import com.nornetia.host.HostTestRunner;
import com.nornetia.stub.StubServer;
import com.nornetia.util.HttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Profile, friends, player search, invites, messages, achievements, leaderboards. */
@RunWith(HostTestRunner.class)
public class SocialTest {

	/**
	 * JUnit builds a new SocialTest for each test, so each test starts with a fresh Host and an
	 * empty activity stack.
	 */
	private final Host host = new Host();

	@Before
	public void signIn() throws Exception {
		// Tests here remove friends, accept invites and claim gifts, so each one relies on this
		// reset running before it signs in.
		StubServer.reset();
		SignedIn.player();
	}

	/**
	 * Each extra is "key=value", split at the first '='. Host.start settles only the main looper,
	 * so SignedIn.settle also waits for request threads to finish.
	 */
	private void open(Class<?> screen, String... extras) throws Exception {
		host.start(screen.getName(), extras);
		SignedIn.settle(host);
	}

	/**
	 * host.tap settles only the main looper; the extra settle lets the tap's request and the
	 * screen it opens finish.
	 */
	private void tap(String id) throws Exception {
		host.tap(id);
		SignedIn.settle(host);
	}

	private void item(String id, int row) throws Exception {
		host.item(id, row);
		SignedIn.settle(host);
	}

	/**
	 * Throws ClassCastException if the view is not a TextView; host.find throws
	 * IllegalArgumentException when neither the dialog nor the top screen has the id.
	 */
	private String text(String id) {
		return ((TextView) host.find(id)).getText().toString();
	}

	/**
	 * isShown is false if the view or any of its ancestors is hidden, so a button inside a hidden
	 * bar counts as not shown.
	 */
	private boolean shown(String id) {
		return host.find(id).isShown();
	}

	/**
	 * The adapter's count, which includes rows not laid out on screen.
	 */
	private int rows(String id) {
		return ((AdapterView<?>) host.find(id)).getCount();
	}

	/** The view id of row n of the screen's list. */
	private View row(int n, String id) {
		return row("android:list", n, id);
	}

	private View row(String list, int n, String id) {
		// getChildAt counts laid-out children, not adapter positions, and returns null when fewer
		// rows are laid out, making the next call throw.
		View row = ((AdapterView<?>) host.find(list)).getChildAt(n);
		return row.findViewById(host.top().getResources().getIdentifier(id, "id", host.top().getPackageName()));
	}

	private String message() {
		// Throws if no dialog is showing or the top one is not an AlertDialog.
		return shadowOf((AlertDialog) host.dialog()).getMessage().toString();
	}

	@Test
	public void anotherPlayersProfileOpensTheChallenge() throws Exception {
		Config.otherUserId = "10002";
		open(ProfileActivity.class);
		assertEquals("Lily", text("nickname"));
		assertEquals("LV 7", text("level"));
		assertEquals("Lily entered People's Square", text("content"));
		// Player 10002 is already a friend, so only the remove button is visible.
		assertTrue(shown("button_delete_friend") && !shown("button_add_friends") && !shown("button_friends"));
		tap("button_fight");
		assertEquals(PreFightActivity.class, host.top().getClass());
		assertEquals("10002", Config.profile_2p.getUserid());
		assertEquals("10002", Config.tempUserId);
	}

	@Test
	public void addAndRemoveFriendShowTheServersMessage() throws Exception {
		Config.otherUserId = "10003";
		open(ProfileActivity.class);
		tap("button_add_friends");
		// Both back presses run with no settle between them: the first closes the message dialog,
		// the second leaves the profile.
		assertEquals("Invitation sent to Rook", message());
		host.back();
		host.back();
		Config.otherUserId = "10002";
		open(ProfileActivity.class);
		tap("button_delete_friend");
		// dialogButton settles only the main looper, so the removal request's answer is waited for
		// on the next line.
		host.dialogButton("positive");
		SignedIn.settle(host);
		assertEquals("Friend removed", message());
		assertTrue(shown("button_add_friends") && !shown("button_delete_friend"));
	}

	@Test
	public void friendsListUnfollowsAfterConfirmAndOpensProfiles() throws Exception {
		open(FriendsActivity.class, "userid=10001");
		// Player 10001 starts with two friends; after one unfollow the list drops to one row.
		assertEquals(2, rows("android:list"));
		// performClick does not settle, so the profile request needs the explicit settle that
		// follows.
		row(0, "icon").performClick();
		SignedIn.settle(host);
		assertEquals("Lily", text("nickname"));
		host.back();
		SignedIn.settle(host);
		// In a friends row, button_fight unfollows, but only after the confirm dialog's positive
		// button.
		row(0, "button_fight").performClick();
		host.dialogButton("positive");
		SignedIn.settle(host);
		assertEquals("Friend removed", message());
		assertEquals(1, rows("android:list"));
	}

	@Test
	public void searchFindsPlayersAndOpensTheProfile() throws Exception {
		open(FriendsActivity.class, "userid=10001");
		// type only sets the text; the search request starts with the tap on btn_search.
		host.type("edit_search", "li");
		tap("btn_search");
		assertEquals(1, rows("android:list"));
		assertEquals("Lily", text("label"));
		// host.item builds row 0 through the adapter's getView and fires the list's item click, so
		// it works even when the row is not laid out.
		item("android:list", 0);
		assertEquals(ProfileActivity.class, host.top().getClass());
		assertEquals("Lily", text("nickname"));
	}

	@Test
	public void acceptingAnInviteRemovesItsRow() throws Exception {
		open(InviteActivity.class);
		assertEquals("Rook wants to be your friend", text("content"));
		tap("add_agree");
		assertEquals("You are now friends with Rook", message());
		// Accepting removes the invite from the list, leaving zero rows.
		assertEquals(0, rows("android:list"));
	}

	@Test
	public void messagesOpenNoticesReportsAndGifts() throws Exception {
		open(MPActivity.class);
		assertEquals(4, rows("android:list"));
		item("android:list", 0);
		assertEquals("Server maintenance at 3 am", text("content"));
		host.back();
		item("android:list", 1);
		assertEquals("Lily beat you at People's Square", text("content"));
		host.back();
		// Opening row 3 skips row 2. After the claim, the first back ends on a screen showing
		// lethality, and the second ends on the message list.
		item("android:list", 3);
		assertEquals("Gift from Lily", text("medaldes"));
		tap("receive");
		assertEquals("+40", text("money"));
		host.back();
		SignedIn.settle(host);
		assertEquals("+2", text("lethality"));
		host.back();
		SignedIn.settle(host);
		assertEquals(MPActivity.class, host.top().getClass());
	}

	@Test
	public void achievementsShowUnearnedGreyAndDetails() throws Exception {
		Config.otherUserId = "10001";
		open(AchievementsActivity.class);
		assertEquals(2, rows("grid"));
		// An earned achievement has no colour filter; an unearned one is greyed by a filter.
		assertNull(((ImageView) row("grid", 0, "achive_icon")).getColorFilter());
		assertNotNull(((ImageView) row("grid", 1, "achive_icon")).getColorFilter());
		item("grid", 1);
		assertEquals("Brand a place", message());
	}

	@Test
	public void leaderboardsOpenTheFourRankings() throws Exception {
		open(LeaderboardsActivity.class);
		item("android:list", 0);
		// my ranking (1), all players (4) and friends (3), each under its group row
		assertEquals(11, rows("android:list"));
		// The groups give row 0 = "my ranking" header, 1 = my entry, 2 = "all players" header, 3
		// and 4 = its first two entries. That makes 1 + 4 + 3 entries plus 3 headers = 11 rows.
		assertEquals("Wins: 14", ((TextView) row(3, "rank")).getText().toString());
		assertNotNull(((ImageView) row(3, "medal")).getDrawable());
		item("android:list", 4);
		assertEquals("Lily", text("nickname"));
		host.back();
		// The first back leaves the profile opened from row 4, the second the ranking list,
		// landing on the menu of four rankings.
		host.back();
		item("android:list", 1);
		assertEquals("Level: 9", ((TextView) row(3, "rank")).getText().toString());
		host.back();
		item("android:list", 2);
		assertEquals("Arena: People's Square", text("tv_master_address"));
		host.back();
		item("android:list", 3);
		assertEquals("Mira Lee", text("title"));
		assertEquals("No. 1", text("tv_order"));
	}

	@Test
	public void emptyListsShowTheirNoneText() throws Exception {
		open(FriendsActivity.class, "userid=10003");
		assertEquals("No friends yet.", text("tv_medalwipe"));
		// Requested directly, with no screen open: refusing invite 301 for player 10003 leaves the
		// invite list empty.
		HttpUtils.get(Config.refuse_add_friend("301", "10003"));
		open(InviteActivity.class);
		assertEquals("No friend invites.", text("tv_medalwipe"));
		// Claiming gift 41 the same way leaves no gift to claim.
		HttpUtils.get(Config.getMedalWipeResult("41"));
		open(MedalWipeActivity.class);
		assertEquals("No gifts to claim.", text("tv_medalwipe"));
	}

	@Test
	public void failuresShowTheServersMessage() throws Exception {
		// A search with no match shows the server's message in a dialog as the screen opens.
		Config.searchNickName = "zz";
		open(FriendsSearchActivity.class);
		assertEquals("No player is called zz", message());
		// An unknown player id makes the achievements screen show the server's error instead of a
		// grid.
		Config.otherUserId = "99999";
		open(AchievementsActivity.class);
		assertEquals("No such player", message());
	}
}
