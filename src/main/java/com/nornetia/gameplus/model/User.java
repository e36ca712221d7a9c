/*
 * Holds a user's id, nickname, avatar, sex, points, level, relation and weibo game name, all as
 * read-only texts starting as "".
 */
package com.nornetia.gameplus.model;

/**
 * A GamePlus user; relation "1" = friend.
 */
public class User {

	private String userid = "";
	private String nickname = "";
	private String avatar = "";
	private String sex = "";
	private String points = "";
	private String level = "";
	/**
	 * Compared as text: only "1" marks a friend, and the value is "" when unset.
	 */
	private String relation = "";
	private String weibo_gamename = "";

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

	public String getRelation() {
		return relation;
	}

	public String getWeibo_gamename() {
		return weibo_gamename;
	}
}
