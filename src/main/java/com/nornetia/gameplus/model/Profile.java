/*
 * Holds a user's id, nickname, avatar, sex, points and level, plus three unread counters, all as
 * read-only texts that start as "".
 */
package com.nornetia.gameplus.model;

/**
 * A GamePlus user profile with the unread counters.
 */
public class Profile {

	private String userid = "";
	private String nickname = "";
	private String avatar = "";
	private String sex = "";
	private String points = "";
	private String level = "";
	/**
	 * The counters are texts, so an unset one is "", not "0"; a caller that adds them up must
	 * parse each one and handle "".
	 */
	private String msgcount = "";
	private String sysnoticenum = "";
	private String friendinvitenum = "";

	public String getUserid() {
		return userid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getSex() {
		return sex;
	}

	public String getPoints() {
		return points;
	}

	public String getLevel() {
		return level;
	}

	public String getMsgcount() {
		return msgcount;
	}

	public String getSysnoticenum() {
		return sysnoticenum;
	}

	public String getFriendinvitenum() {
		return friendinvitenum;
	}
}
