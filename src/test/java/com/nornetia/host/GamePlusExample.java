/*
 * The host starts this activity with a "call" extra, and onCreate makes that one GamePlus call.
 * The UI helpers open their own screens. The invokers take a callback and a request URL, from api
 * or RequestConstant, and each callback turns what it got into lines through show. show posts each
 * line to the main thread, where it is appended to the single TextView. onActivityResult adds the
 * pay result for request code 0. The static block registers the class with the package manager
 * when the class loads; without it, Host.launch could not find the activity's ActivityInfo.
 */
package com.nornetia.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.api.GLAchievement;
import com.nornetia.gameplus.api.GLGame;
import com.nornetia.gameplus.api.GLLeaderboard;
import com.nornetia.gameplus.api.GLUser;
import com.nornetia.gameplus.api.callback.GLAchievementListCB;
import com.nornetia.gameplus.api.callback.GLGameListCB;
import com.nornetia.gameplus.api.callback.GLLeaderboardListCB;
import com.nornetia.gameplus.api.callback.GLRankingListCB;
import com.nornetia.gameplus.api.callback.GLUserCB;
import com.nornetia.gameplus.api.callback.GLUserListCB;
import com.nornetia.gameplus.api.impl.GLLeaderboardImpl.GLRanking;
import com.nornetia.gameplus.api.ui.GLChargeUI;
import com.nornetia.gameplus.api.ui.GLMoreGamesUI;
import com.nornetia.gameplus.api.ui.GLOnlineServiceUI;
import com.nornetia.gameplus.api.ui.GLSingleLoginUI;
import com.nornetia.gameplus.api.ui.GLWifiUI;
import com.nornetia.gameplus.api.util.GLAchievementInvoker;
import com.nornetia.gameplus.api.util.GLGameInvoker;
import com.nornetia.gameplus.api.util.GLLeaderboardInvoker;
import com.nornetia.gameplus.api.util.GLRankingInvoker;
import com.nornetia.gameplus.api.util.GLUserInvoker;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.network.RequestConstant;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * An example caller of the GamePlus calls HeatOn doesn't make, in the game's part: started with
 * call=NAME (and id=LEADERBOARD for rankingList), it makes that call on itself and shows what the
 * callback got, or for rechargeInGame the pay result.
 */
public class GamePlusExample extends Activity {

	static {
		// not in the app's manifest: the host starts it by the ActivityInfo registered here
		Application app = RuntimeEnvironment.getApplication();
		// addActivityIfNotPresent leaves an existing entry in place, so loading the class again
		// does not register the activity twice.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(app, GamePlusExample.class));
	}

	/**
	 * The only view on screen; show appends every result line to it.
	 */
	private TextView out;

	/** A GamePlus API URL, built as RequestConstant builds the others. */
	public static String api(String path, String args) {
		// For example, api("leaderboard/ranking", "&rankconfigid=5") gives WEB_DOMAIN +
		// "/api/leaderboard/ranking?sid=" + sid + "&gameid=" + gameid + "&rankconfigid=5". args
		// must be empty or start with '&'.
		return Config.WEB_DOMAIN + "/api/" + path + "?sid=" + GamePlus.getUserSid() + "&gameid=" + GamePlus.getGameId() + args;
	}

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		out = new TextView(this);
		setContentView(out);
		// A switch on a String throws NullPointerException if "call" is missing; a name that
		// matches no case leaves the screen empty.
		switch (getIntent().getStringExtra("call")) {
		case "moreGames":
			GLMoreGamesUI.show(this);
			break;
		case "onlineService":
			GLOnlineServiceUI.show(this, GamePlus.getGameId());
			break;
		case "checkWifi":
			GLWifiUI.checkWifi(this);
			break;
		case "checkNetWork":
			GLSingleLoginUI.checkNetWork(this);
			break;
		case "rechargeInGame":
			// Fixed order id, notify URL and sign; the pay result is shown only through
			// onActivityResult.
			GLChargeUI.rechargeInGame(this, "order1", "http://shop.example/notify", "sign1");
			break;
		case "achievementList":
			GLAchievementInvoker.invokeForAchievementList(new GLAchievementListCB() {
				public void onSuccess(List<GLAchievement> list) {
					for (GLAchievement a : list) {
						show(a.name + ": " + a.description + ", " + a.points + " points");
					}
				}

				public void onFailure(String error) {
					show("failure: " + error);
				}
			}, api("achievement/list", ""));
			break;
		case "gameList":
			GLGameInvoker.invokeForGameList(new GLGameListCB() {
				public void onSuccess(List<GLGame> list) {
					for (GLGame g : list) {
						show(g.id + " " + g.name + " by " + g.company);
					}
				}

				public void onFailure(String error) {
					show("failure: " + error);
				}
			}, api("game/list", ""));
			break;
		case "leaderboardList":
			GLLeaderboardInvoker.invokeForLeaderboardList(new GLLeaderboardListCB() {
				public void onSuccess(List<GLLeaderboard> list) {
					for (GLLeaderboard l : list) {
						show(l.id + " " + l.name);
					}
				}

				public void onFailure(String error) {
					show("failure: " + error);
				}
			}, api("leaderboard/list", ""));
			break;
		case "rankingList":
			GLRankingInvoker.invokeForRankingList(new GLRankingListCB() {
				public void onSuccess(List<GLRanking> list) {
					for (GLRanking r : list) {
						show("user " + r.userId + ": " + r.score);
					}
				}

				public void onFailure(String error) {
					show("failure: " + error);
				}
			}, api("leaderboard/ranking", "&rankconfigid=" + getIntent().getStringExtra("id")));
			break;
		case "userList":
			GLUserInvoker.invokeForUserList(new GLUserListCB() {
				public void onSuccess(List<GLUser> list) {
					for (GLUser u : list) {
						show(u.id + " " + u.name);
					}
				}

				public void onFailure(String error) {
					show("failure: " + error);
				}
			}, RequestConstant.getFriendList());
			break;
		case "loginUserInfo":
			GLUserInvoker.invokeForLoginUserInfo(new GLUserCB() {
				public void onSuccess(GLUser u) {
					show(u.id + " " + u.name + ", level " + u.level + ", " + u.points + " points");
				}

				public void onFailure(String error) {
					show("failure: " + error);
				}
			}, RequestConstant.getProfile(GamePlus.getUserId(), false));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			// -1 stands for a result intent that carries no pay_result.
			show("pay result: " + data.getIntExtra("pay_result", -1));
		}
	}

	/** Adds a line to the screen (callbacks come on a request thread). */
	private void show(final String line) {
		// Callbacks run on a request thread and must not touch the view, so the append is posted;
		// under Robolectric it appears once the main looper runs, as in Host.settle.
		runOnUiThread(new Runnable() {
			public void run() {
				// A newline is added only before later lines, so two results read "first\nsecond"
				// with no leading or trailing newline.
				out.append(out.length() == 0 ? line : "\n" + line);
			}
		});
	}
}
