package com.nornetia.gameplus.api.impl;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.api.GLUser;
import com.nornetia.gameplus.api.callback.GLUserCB;
import com.nornetia.gameplus.api.util.GLUserInvoker;
import com.nornetia.gameplus.network.RequestConstant;

public class GLUserImpl extends GLUser {

	/**
	 * The signed-in user's unread count (mail, notices, friend invitations) in newMsgCount.
	 */
	public void getNewMessageCount(GLUserCB cb) {
		GLUserInvoker.invokeForLoginUserMessageCount(cb, RequestConstant.getProfile(GamePlus.getUserId(), true));
	}
}
