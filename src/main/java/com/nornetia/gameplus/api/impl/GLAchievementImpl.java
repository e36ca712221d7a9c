/*
 * An achievement known by its id. unlock sends the unlock request for that id and passes the
 * outcome to the callback.
 */
package com.nornetia.gameplus.api.impl;

import com.nornetia.gameplus.api.GLAchievement;
import com.nornetia.gameplus.api.callback.GLBooleanCB;
import com.nornetia.gameplus.api.util.GLResultInvoker;
import com.nornetia.gameplus.network.RequestConstant;

public class GLAchievementImpl extends GLAchievement {

	private String achid;

	public GLAchievementImpl(String achid) {
		this.achid = achid;
	}

	/**
	 * cb gets onSuccess(true) when unlocked, onSuccess(false) when not.
	 */
	public void unlock(GLBooleanCB cb) {
		GLResultInvoker.invokeForResult(cb, RequestConstant.unlockAchievement(achid));
	}
}
