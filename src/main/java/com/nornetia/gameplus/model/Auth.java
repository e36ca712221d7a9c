package com.nornetia.gameplus.model;

/**
 * The GamePlus session from a sign-in; sid and userid stay null when the server gives none.
 */
public class Auth {

	private String sid;
	private String userid;
	private String loginname;
	private String startguide;

	public String getSid() {
		return sid;
	}

	public String getUserid() {
		return userid;
	}

	public String getLoginname() {
		return loginname;
	}

	public String getStartguide() {
		return startguide;
	}
}
