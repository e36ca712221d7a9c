/*
 * Receives a leaderboard list request's outcome: the list, or an error text.
 */
package com.nornetia.gameplus.api.callback;

import com.nornetia.gameplus.api.GLLeaderboard;

import java.util.List;

public interface GLLeaderboardListCB {

	void onSuccess(List<GLLeaderboard> list);

	void onFailure(String error);
}
