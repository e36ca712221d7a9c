/*
 * A leaderboard known by its config id. submitScore sends a score and keeps a refused one in an
 * offline store, and a later accepted submit empties that store and resends what was in it.
 */
package com.nornetia.gameplus.api.impl;

import com.nornetia.gameplus.api.GLLeaderboard;
import com.nornetia.gameplus.api.callback.GLBooleanCB;
import com.nornetia.gameplus.api.impl.offline.RankingScoreOfflineSupport;
import com.nornetia.gameplus.api.impl.offline.RankingScoreOfflineSupport.ScoreRecord;
import com.nornetia.gameplus.api.util.GLResultInvoker;
import com.nornetia.gameplus.network.RequestConstant;

import java.util.ArrayList;
import java.util.List;

public class GLLeaderboardImpl extends GLLeaderboard {

	public GLLeaderboardImpl(String rankconfigid) {
		id = rankconfigid;
	}

	/**
	 * A score the server did not take is kept offline and sent again after the next accepted one.
	 */
	@Override
	public void submitScore(final String score, final GLBooleanCB cb) {
		GLResultInvoker.invokeForResult(new GLBooleanCB() {
			public void onSuccess(boolean ok) {
				List<Object> kept;
				// The class lock keeps two callbacks from interleaving load, delete and save on
				// the one store.
				synchronized (GLLeaderboardImpl.class) {
					RankingScoreOfflineSupport offline = new RankingScoreOfflineSupport();
					kept = offline.load();
					if (ok) {
						// The whole store is cleared; its scores are resent below.
						offline.delete();
					} else {
						// load gives null when nothing is stored.
						List<Object> list = kept == null ? new ArrayList<Object>() : kept;
						ScoreRecord sr = new ScoreRecord();
						sr.leaderboardId = id;
						sr.score = score;
						list.add(sr);
						offline.save(list);
					}
				}
				// Resent outside the lock with no callback. Example: A is kept and B is accepted,
				// so the store is cleared and A is sent; if A is refused, the store holds A alone
				// again.
				if (ok && kept != null) {
					for (Object o : kept) {
						ScoreRecord sr = (ScoreRecord) o;
						new GLLeaderboardImpl(sr.leaderboardId).submitScore(sr.score, null);
					}
				}
				if (cb != null) {
					cb.onSuccess(ok);
				}
			}

			public void onFailure(String error) {
				if (cb != null) {
					cb.onFailure(error);
				}
			}
		}, RequestConstant.submitScore(id, score));
	}

	/**
	 * One entry of a leaderboard.
	 */
	public static class GLRanking {
		public String score;
		public String userId;
	}
}
