/*
 * Stand-in for the sign-in SDK's callback (com.snda.woa.android), which no registry serves.
 * doCallBack runs on the UI thread once a login call is done; the result is read from
 * OpenAPI.getStatus().
 */
package com.snda.woa.android;

public interface CallBack {

	void doCallBack();
}
