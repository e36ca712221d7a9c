/*
 * Mutable record of one invader entry: the user's id, type, nickname, avatar, sex and rank, plus
 * an iskilled value, an item id and the last place name. Every field is a string with no initial
 * value, so each reads as null until set.
 */
package com.nornetia.heaton.model;

public class Invader 
{
	private String avatar;
	private String iskilled;
	private String itemid;
	private String lastpoiname;
	private String nickname;
	private String rank;
	private String sex;
	private String userid;
	private String usertype;
	
	public String getAvatar() {
		return avatar;
	}
	public String getIskilled() {
		return iskilled;
	}
	public String getItemid() {
		return itemid;
	}
	public String getLastpoiname() {
		return lastpoiname;
	}
	public String getNickname() {
		return nickname;
	}
	public String getRank() {
		return rank;
	}
	public String getSex() {
		return sex;
	}
	public String getUserid() {
		return userid;
	}
	public String getUsertype() {
		return usertype;
	}
	
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	/**
	 * iskilled is text, not a boolean; this class stores it as given and gives no meaning to its
	 * values.
	 */
	public void setIskilled(String iskilled) {
		this.iskilled = iskilled;
	}
	/**
	 * The item id is also text, so comparing it as a number needs parsing by the caller.
	 */
	public void setItemid(String itemid) {
		this.itemid = itemid;
	}
	public void setLastpoiname(String lastpoiname) {
		this.lastpoiname = lastpoiname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}
}
