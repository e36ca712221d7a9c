package com.nornetia.gameplus.api.callback;

import com.nornetia.gameplus.api.GLUser;

/**
 * Receives a single-user request's outcome, or an error text.
 */
public interface GLUserCB {

	void onSuccess(GLUser user);

	void onFailure(String error);
}
