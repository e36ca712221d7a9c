/*
 * Receives a yes/no request's outcome, or an error text.
 */
package com.nornetia.gameplus.api.callback;

public interface GLBooleanCB {

	void onSuccess(boolean result);

	void onFailure(String error);
}
