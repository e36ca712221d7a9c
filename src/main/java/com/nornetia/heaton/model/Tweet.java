/*
 * Represents one short post: its wid, the author's userid, nickname, avatar and sex, an optional
 * poiid, the content, and a dateline. Every field starts as an empty string, so a no-argument
 * instance never returns null until a setter or the constructor stores null.
 */
package com.nornetia.heaton.model;

public class Tweet {
	/**
	 * Required per its note, but the empty default means a missing value appears as "" rather than
	 * null.
	 */
	private String wid = "";
	//(must)
	private String nickname = "";
	//(must)
	private String userid = "";
	private String poiid = "";
	private String content = "";
	private String dateline = "";
	private String avatar = "";
	//(must)
	private String sex = "";
	//(must)
	
	public Tweet(){
		
	}
	/**
	 * Parameter order puts userid before nickname, the reverse of the field order; since all are
	 * Strings, swapped arguments compile silently.
	 */
	public Tweet(String wid, String userid, String nickname, String poiid, String content,String dateline,String avatar,String sex) {
		super();
		this.wid = wid;
		this.userid = userid;
		this.nickname = nickname;
		this.poiid = poiid;
		this.content = content;
		this.dateline = dateline;
		this.avatar = avatar;
		this.sex = sex;
	}
	
	/**
	 * Getters return the stored text, which is "" for anything never set.
	 */
	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public String getDateline() {
		return dateline;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPoiid() {
		return poiid;
	}

	public String getSex() {
		return sex;
	}

	public String getUserid() {
		return userid;
	}

	public String getWid() {
		return wid;
	}

	/**
	 * Setters accept null and empty strings without checks.
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPoiid(String poiid) {
		this.poiid = poiid;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

}
