/*
 * Exercises the GamePlus API implementations against a stub server. Every callback pushes its
 * answer into one blocking queue, and the test thread takes them in order with next(), so each
 * call's result is checked before the next call is made. Each test starts signed out, with the
 * stub reset and any stored offline scores deleted, then signs in through HomeActivityTest where
 * it needs a session.
 */
package com.nornetia.gameplus.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.api.GLAchievement;
import com.nornetia.gameplus.api.GLGame;
import com.nornetia.gameplus.api.GLUser;
import com.nornetia.gameplus.api.callback.GLAchievementListCB;
import com.nornetia.gameplus.api.callback.GLBooleanCB;
import com.nornetia.gameplus.api.callback.GLGameListCB;
import com.nornetia.gameplus.api.callback.GLRankingListCB;
import com.nornetia.gameplus.api.callback.GLUserCB;
import com.nornetia.gameplus.api.callback.GLUserListCB;
import com.nornetia.gameplus.api.impl.GLLeaderboardImpl.GLRanking;
import com.nornetia.gameplus.api.impl.offline.RankingScoreOfflineSupport;
import com.nornetia.gameplus.api.util.GLAchievementInvoker;
import com.nornetia.gameplus.api.util.GLGameInvoker;
import com.nornetia.gameplus.api.util.GLRankingInvoker;
import com.nornetia.gameplus.api.util.GLUserInvoker;
import com.nornetia.gameplus.network.RequestConstant;
import com.nornetia.gameplus.ui.home.HomeActivityTest;
import com.nornetia.host.GamePlusExample;
import com.nornetia.host.HostTestRunner;
import com.nornetia.stub.StubServer;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostTestRunner.class)
public class GLApiTest {

	/** Every callback's answer in order: a Boolean, a name, a GLUser or the error text. */
	private final LinkedBlockingQueue<Object> answers = new LinkedBlockingQueue<Object>();

	/**
	 * Waits up to ten seconds and returns null on timeout, so a callback that never fires shows as
	 * a failed assertion, not a hung test.
	 */
	private Object next() throws InterruptedException {
		return answers.poll(10, TimeUnit.SECONDS);
	}

	/**
	 * Shared by every boolean call: success is queued as a Boolean and failure as its error text,
	 * so assertEquals(true or false, next()) tells them apart.
	 */
	private final GLBooleanCB bool = new GLBooleanCB() {
		public void onSuccess(boolean ok) {
			answers.add(ok);
		}

		public void onFailure(String error) {
			answers.add(error);
		}
	};

	@Before
	public void setUp() {
		StubServer.reset();
		GamePlus.exitGamePlus();
		new RankingScoreOfflineSupport().delete();
	}

	@Test
	public void scoreKeptOfflineUntilTheServerTakesOne() throws Exception {
		// Signed out, the submission reports false and the score is kept offline, leaving one
		// stored entry.
		new GLLeaderboardImpl("49").submitScore("10", bool);
		assertEquals(false, next());
		assertEquals(1, new RankingScoreOfflineSupport().load().size());

		HomeActivityTest.signIn("20001", "0");
		// After sign-in, a successful submission to another board is followed by a half-second
		// wait, after which the stored score is expected to be gone and load to return null.
		new GLLeaderboardImpl("50").submitScore("3", bool);
		assertEquals(true, next());
		Thread.sleep(500);
		assertNull(new RankingScoreOfflineSupport().load());

		new GLAchievementImpl("7").unlock(bool);
		assertEquals(true, next());
	}

	@Test
	public void countsAndListsOrTheirErrors() throws Exception {
		GLUserCB user = new GLUserCB() {
			public void onSuccess(GLUser u) {
				answers.add(u);
			}

			public void onFailure(String error) {
				answers.add(error);
			}
		};
		GLGameListCB games = new GLGameListCB() {
			public void onSuccess(List<GLGame> l) {
				answers.add(l.get(0).name);
			}

			public void onFailure(String error) {
				answers.add(error);
			}
		};
		GLUserListCB users = new GLUserListCB() {
			public void onSuccess(List<GLUser> l) {
				answers.add(l.get(0).name);
			}

			public void onFailure(String error) {
				answers.add(error);
			}
		};
		// Signed out, the count request fails with the stub's server error text.
		new GLUserImpl().getNewMessageCount(user);
		assertEquals("Server response error.", next());

		HomeActivityTest.signIn("20001", "0");
		new GLUserImpl().getNewMessageCount(user);
		assertEquals("3", ((GLUser) next()).newMsgCount); // 1 mail + 2 notices
		GLUserInvoker.invokeForLoginUserInfo(user, RequestConstant.getProfile("20001", false));
		assertEquals("Hunter", ((GLUser) next()).name);
		GLUserInvoker.invokeForUserList(users, RequestConstant.getFriendList());
		assertEquals("Lily", next());
		GLGameInvoker.invokeForGameList(games, RequestConstant.getGameInfosWithoutCheckInstall(GamePlus.getGameId()));
		assertEquals("HeatOn", next());
		// A request whose answer carries no game list reaches onFailure with the no-data message.
		GLGameInvoker.invokeForGameList(games, RequestConstant.finishGuide());
		assertEquals("No data response from server.", next());
	}

	@Test
	public void submittedScoreAndUnlockedAchievementListedUnknownLeaderboardFails() throws Exception {
		GLRankingListCB ranking = new GLRankingListCB() {
			public void onSuccess(List<GLRanking> l) {
				answers.add(l.get(0).userId + " " + l.get(0).score);
			}

			public void onFailure(String error) {
				answers.add(error);
			}
		};
		HomeActivityTest.signIn("20001", "0");
		new GLLeaderboardImpl("50").submitScore("12", bool);
		assertEquals(true, next());
		// Board 50 lists the signed-in user first with the score just submitted; the unknown board
		// 99 fails with the server error.
		GLRankingInvoker.invokeForRankingList(ranking, GamePlusExample.api("leaderboard/ranking", "&rankconfigid=50"));
		assertEquals("20001 12", next());
		GLRankingInvoker.invokeForRankingList(ranking, GamePlusExample.api("leaderboard/ranking", "&rankconfigid=99"));
		assertEquals("Server response error.", next());

		new GLAchievementImpl("907").unlock(bool);
		assertEquals(true, next());
		// This callback queues only the name of the list's last entry.
		GLAchievementInvoker.invokeForAchievementList(new GLAchievementListCB() {
			public void onSuccess(List<GLAchievement> l) {
				answers.add(l.get(l.size() - 1).name);
			}

			public void onFailure(String error) {
				answers.add(error);
			}
		}, GamePlusExample.api("achievement/list", ""));
		assertEquals("Dragon Slayer", next());
	}
}
