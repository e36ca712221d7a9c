/*
 * Receives a ranking list request's outcome: the entries, or an error text.
 */
package com.nornetia.gameplus.api.callback;

import com.nornetia.gameplus.api.impl.GLLeaderboardImpl.GLRanking;

import java.util.List;

public interface GLRankingListCB {

	void onSuccess(List<GLRanking> list);

	void onFailure(String error);
}
