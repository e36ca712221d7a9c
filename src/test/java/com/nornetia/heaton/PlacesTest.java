/*
 * Covers the place screens against a stub server reset before each test, with the session set
 * directly instead of through sign-in. That session is a sid, the profile read from the hub's URL,
 * and position 0,0. Tests start a screen by class name, wait a fixed time for its server calls,
 * then tap views by id name and read text, list rows and dialog messages through small helpers.
 * openPlace leads through the place list into the place hub, whose barrier, arena, naming, hiring
 * and tweet tabs are checked in turn. Other tests start the task, neighbours and tweet screens
 * directly, and the failure test lowers money or asks for an unknown task.
 */
package com.nornetia.heaton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.model.Profile;
import com.nornetia.host.Host;
import com.nornetia.host.HostTestRunner;
import com.nornetia.stub.StubServer;
import com.nornetia.util.HttpUtils;
import com.nornetia.util.JsonUtils;

import java.util.Arrays;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Places: the list, the place hub and its tabs (barriers, arena and brand, tweets), tasks, hiring, neighbours. */
@RunWith(HostTestRunner.class)
public class PlacesTest {

	private final Host host = new Host();

	/** The session as sign-in (sid) and the hub (profile, position) leave it. */
	@Before
	public void signIn() throws Exception {
		StubServer.reset();
		Config.setSid("s10001");
		// The profile is fetched from the stub server through the hub's own URL and bound into
		// Profile, so money and other fields match what the server holds.
		Config.profile_1p = JsonUtils.bindData(JsonUtils.bindDataToMap(HttpUtils.get(Config.getUrl(R.layout.index))).get("profile"), Profile.class);
		Config.latitude = 0;
		// The other tests expect position 0,0; emptyListsShowNoneText sets another position and
		// gets no nearby players.
		Config.longitude = 0;
	}

	private String text(String id) {
		return ((TextView) host.find(id)).getText().toString();
	}

	private int rows() {
		// Counts the adapter's items, so a footer row the adapter adds is counted too, as the
		// tweet test shows.
		return ((ListView) host.find("android:list")).getAdapter().getCount();
	}

	private String message() {
		// String.valueOf turns a dialog with no message into the text "null" instead of throwing.
		return String.valueOf(Shadows.shadowOf((AlertDialog) host.dialog()).getMessage());
	}

	/** Opens the place hub from the place list, as the hub's "places" entry leads there. Rows by hot: Gym, Square, Library, Cafe. */
	private void openPlace(int row) throws Exception {
		host.start(PoisActivity.class.getName());
		// The fixed waits give the list's server call and then the hub's time to finish before the
		// next step reads views.
		host.waitFor(300);
		host.item("android:list", row);
		host.waitFor(300);
	}

	@Test
	public void placeListTabsOpenAPlace() throws Exception {
		host.start(PoisActivity.class.getName());
		host.waitFor(300);
		assertEquals(4, rows());
		host.tap("btn_playing");
		host.waitFor(300);
		// The default tab lists four places; the playing tab narrows that to one.
		assertEquals(1, rows());
		assertEquals("People's Square", text("label"));
		host.tap("btn_nearby");
		host.waitFor(300);
		host.item("android:list", 1);
		host.waitFor(300);
		assertTrue(host.top() instanceof NewPoisActivity);
		// Opening row 1 of the nearby tab must leave place 101 in Config.poi for the hub to use.
		assertEquals("101", Config.poi.getPoi_id());
	}

	@Test
	public void placeHubShowsHeaderAndTabs() throws Exception {
		openPlace(1);
		assertEquals("People's Square", text("tv_poi_name"));
		assertEquals("Square", text("tv_poi_type"));
		assertEquals("120 Renmin Ave", text("tv_poi_address"));
		assertEquals(3, ((RatingBar) host.find("rb_poi_rating")).getNumStars());
		assertEquals("8/10", text("bottomtab_action_content"));
		assertTrue(host.find("fight").isSelected());
		// The hub opens on the fight tab, selected, with four barrier rows.
		assertEquals(4, rows());
		host.tap("place");
		host.waitFor(300);
		assertEquals("Mira Lee", text("win_label"));
		host.tap("tweet");
		host.waitFor(300);
		assertEquals("Nice square!", text("content"));
	}

	@Test
	public void barrierFightOpensPreFight() throws Exception {
		openPlace(1);
		assertEquals("挑战", text("taskstatus"));
		host.tap("taskstatus");
		host.waitFor(300);
		assertTrue(host.top() instanceof PreFightActivity);
		// The pre-fight screen gets the barrier's npc id and the place id as string extras.
		assertEquals("1", host.top().getIntent().getStringExtra("npcId"));
		assertEquals("101", host.top().getIntent().getStringExtra("poiId"));
	}

	@Test
	public void boxThenFinalChestGiveRewards() throws Exception {
		openPlace(3);
		// In openPlace's row order, row 3 is the cafe, whose first task is a box to open.
		assertEquals("开箱", text("taskstatus"));
		host.tap("taskstatus");
		host.waitFor(300);
		assertEquals("+60", text("money"));
		host.back();
		// Going back reloads the hub, hence the longer wait. The task then shows as completed and
		// the final chest can be claimed; the box gives 60 and the chest 100.
		host.waitFor(500);
		assertEquals(View.VISIBLE, host.find("iv_task_completed").getVisibility());
		host.tap("award_status");
		host.waitFor(300);
		assertEquals("+100", text("money"));
	}

	@Test
	public void placeTaskDoneThenCloses() throws Exception {
		host.start(WorkActivity.class.getName(), "targetId=201", "taskId=2", "poiId=101");
		host.waitFor(300);
		assertEquals("Lost Letter（简单）", text("label"));
		assertEquals("80", text("reward_money_txt"));
		host.tap("btn_fight");
		host.dialogButton("positive");
		host.waitFor(2500);
		assertEquals("+80", text("money"));
		host.back();
		// Started on its own, the task screen leaves nothing beneath it once it closes.
		assertNull(host.top());
	}

	@Test
	public void challengeArenaMaster() throws Exception {
		openPlace(1);
		host.tap("place");
		host.waitFor(300);
		host.tap("btn_win");
		// The confirm message must name the price of 700; the failure test sets money to 300 and
		// is refused.
		assertTrue(message().contains("700"));
		host.dialogButton("positive");
		host.waitFor(300);
		assertTrue(host.top() instanceof PreFightActivity);
		// Accepting stores the arena master's user id in Config.tempUserId for the fight that
		// follows.
		assertEquals("10004", Config.tempUserId);
	}

	@Test
	public void nameAPlace() throws Exception {
		openPlace(1);
		host.tap("place");
		host.waitFor(300);
		assertEquals("Mira Lee", text("name_count"));
		host.tap("btn_name");
		assertTrue(message().contains("Mira Lee"));
		host.dialogButton("positive");
		host.type("et_brand_declaration", "This square is mine forever");
		host.dialogButton("positive");
		host.waitFor(500);
		assertEquals("People's Square now bears your name", message());
		assertEquals("Hunter", text("name_count"));
		// Worked example: the label shows only the first 16 characters, so "This square is mine
		// forever" becomes "This square is m".
		assertEquals("This square is m", text("name_label"));
	}

	@Test
	public void hireAnExplorerThenClaimWhatWasFound() throws Exception {
		IndexActivity.ic_Explor = new ImageView(RuntimeEnvironment.getApplication()); // the hub beneath sets it
		openPlace(1);
		host.tap("place");
		host.waitFor(300);
		host.tap("btn_search");
		host.dialogButton("positive");
		host.waitFor(300);
		assertTrue(host.top() instanceof TreasureActivity);
		assertEquals("Lily", text("label"));
		host.tap("button_search");
		host.dialogButton("positive");
		host.waitFor(500); // the hire, then the reload it starts
		assertEquals(View.VISIBLE, host.find("statusicon").getVisibility());
		host.back();
		host.tap("tweet");
		host.waitFor(300);
		host.dialogButton("positive");
		host.waitFor(300);
		// Back at the hub, the tweet tab offers what was found, and accepting shows the found
		// item.
		assertEquals("Iron Ore", text("label"));
	}

	@Test
	public void tweetsPageOnAndOwnShowRight() throws Exception {
		// Twenty posts plus the one tweet the stub already holds make 21; the first page shows 20
		// with the footer, and "more" adds the 21st.
		for (int i = 0; i < 20; i++) {
			HttpUtils.post(Config.tweetpost(), Arrays.asList(new BasicNameValuePair("poiid", "101"), new BasicNameValuePair("content", "Hi" + i)));
		}
		openPlace(1);
		host.tap("tweet");
		host.waitFor(300);
		assertEquals(20 + 1, rows()); // and the "more" footer
		ListView list = (ListView) host.find("android:list");
		// Row 0 is the player's own newest post, so it uses the right-hand layout.
		assertEquals(R.layout.list_item_tweet_right, layoutOf(list, 0));
		host.tap("more");
		host.waitFor(300);
		assertEquals(21 + 1, rows());
		assertEquals("Nice square!", ((TextView) list.getAdapter().getView(20, null, list).findViewById(R.id.content)).getText().toString());
		host.tap("icon");
		assertTrue(host.top() instanceof ProfileActivity);
	}

	private int layoutOf(ListView list, int row) {
		// Tells the two tweet layouts apart by the gravity of the row's root view: right and top
		// means the own-tweet layout, anything else the other one; a root that is not a
		// LinearLayout throws ClassCastException.
		View v = list.getAdapter().getView(row, null, list);
		return ((android.widget.LinearLayout) v).getGravity() == (android.view.Gravity.RIGHT | android.view.Gravity.TOP) ? R.layout.list_item_tweet_right : R.layout.list_item_tweet;
	}

	@Test
	public void postATweet() throws Exception {
		openPlace(1);
		host.tap("tweet");
		host.waitFor(300);
		host.tap("button_post");
		assertTrue(host.top() instanceof TweeteditActivity);
		host.type("EditView", "Hello!");
		// Worked number: the counter shows characters left, so after the six characters of
		// "Hello!" it reads 134.
		assertEquals("134", text("Textnotice"));
		host.type("EditView", " Hello there!\nBye ");
		host.tap("send");
		host.waitFor(300);
		assertTrue(host.top() instanceof NewPoisActivity);
		assertEquals("Hello there!\nBye", text("content")); // only the ends are trimmed
	}

	@Test
	public void nearbyPlayersFightAndProfile() throws Exception {
		host.start(NeighborsActivity.class.getName());
		host.waitFor(300);
		// Nine nearby players are listed, and the first row's fight stores that player's id.
		assertEquals(9, rows());
		assertEquals("Dragon Lord", text("label"));
		host.tap("button_fight");
		host.waitFor(300);
		assertTrue(host.top() instanceof PreFightActivity);
		assertEquals("79", Config.tempUserId);
	}

	@Test
	public void emptyListsShowNoneText() throws Exception {
		Config.latitude = 39.9;
		Config.longitude = 116.4;
		host.start(NeighborsActivity.class.getName());
		host.waitFor(300);
		assertEquals("暂无附近的玩家", text("tv_medalwipe"));
	}

	@Test
	public void failuresShowServerMessageOrCodeText() throws Exception {
		Config.profile_1p.setMoney("300");
		openPlace(1);
		host.tap("place");
		host.waitFor(300);
		host.tap("btn_win");
		host.dialogButton("positive");
		// With 300 money against the 700 price, the server's refusal text is shown as it is.
		assertEquals("金钱不足，无法挑战", message());
		host.start(WorkActivity.class.getName(), "targetId=999", "taskId=9", "poiId=101");
		host.waitFor(300);
		// An unknown task id shows the server's message on the task screen.
		assertEquals("No such task", message());
	}
}
