package com.nornetia.gameplus.api.callback;

import com.nornetia.gameplus.api.GLUser;

import java.util.List;

/**
 * Receives a user list request's outcome, or an error text.
 */
public interface GLUserListCB {

	void onSuccess(List<GLUser> list);

	void onFailure(String error);
}
