/*
 * Receives a game list request's outcome, or an error text.
 */
package com.nornetia.gameplus.api.callback;

import com.nornetia.gameplus.api.GLGame;

import java.util.List;

public interface GLGameListCB {

	void onSuccess(List<GLGame> list);

	void onFailure(String error);
}
