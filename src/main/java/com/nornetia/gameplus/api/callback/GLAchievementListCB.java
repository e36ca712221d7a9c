/*
 * Receives an achievement list request's outcome: the list, or an error text.
 */
package com.nornetia.gameplus.api.callback;

import com.nornetia.gameplus.api.GLAchievement;

import java.util.List;

public interface GLAchievementListCB {

	void onSuccess(List<GLAchievement> list);

	void onFailure(String error);
}
