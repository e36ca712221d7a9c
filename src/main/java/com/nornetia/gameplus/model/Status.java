package com.nornetia.gameplus.model;

/**
 * A user's online status; isonline "1" = online.
 */
public class Status {

	private String userid = "";
	private String isonline = "";

	public String getUserid() {
		return userid;
	}

	public String getIsonline() {
		return isonline;
	}
}
