/*
 * Holds one mail message's id, type, data id, sender id, time, nickname and content as read-only
 * texts, each starting as "".
 */
package com.nornetia.gameplus.model;

/**
 * One mail message; type "1" = game recommendation with the game id in data_id.
 */
public class Message {

	private String messageid = "";
	/**
	 * Compared as text, so the type must be exactly "1" to count as a game recommendation.
	 */
	private String type = "";
	private String data_id = "";
	private String f_userid = "";
	private String dtime = "";
	private String nickname = "";
	private String content = "";

	public String getMessageid() {
		return messageid;
	}

	public String getType() {
		return type;
	}

	public String getData_id() {
		return data_id;
	}

	public String getF_userid() {
		return f_userid;
	}

	public String getDtime() {
		return dtime;
	}

	public String getNickname() {
		return nickname;
	}

	public String getContent() {
		return content;
	}
}
