/*
 * Mutable record of one hire entry: the user's id, type, nickname, avatar, sex and rank, plus
 * cost, efficiency and hired values. Every field is a string with no initial value, so each reads
 * as null until set.
 */
package com.nornetia.heaton.model;

public class Hire 
{
	private String avatar;
	private String cost;
	private String efficiency;
	private String hired;
	private String nickname;
	private String rank;
	private String sex;
	private String userid;
	private String usertype;
	
	public String getAvatar() {
		return avatar;
	}
	public String getCost() {
		return cost;
	}
	public String getEfficiency() {
		return efficiency;
	}
	public String getHired() {
		return hired;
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
	 * Cost and efficiency are kept as text, so any arithmetic on them needs parsing by the caller.
	 */
	public void setCost(String cost) {
		this.cost = cost;
	}
	public void setEfficiency(String efficiency) {
		this.efficiency = efficiency;
	}
	/**
	 * Hired is also text, not a boolean, and is stored as given.
	 */
	public void setHired(String hired) {
		this.hired = hired;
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
