/*
 * Holds a game's id, name, icon, company, intro and invite tip as texts that start as ""; only the
 * intro and the invite tip can be changed afterwards, through their setters.
 */
package com.nornetia.gameplus.model;

/**
 * A game on GamePlus.
 */
public class Game {

	private String gameid = "";
	private String name = "";
	private String icon = "";
	private String company = "";
	private String intro = "";
	private String invitetip = "";

	public String getGameid() {
		return gameid;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getCompany() {
		return company;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getInvitetip() {
		return invitetip;
	}

	public void setInvitetip(String invitetip) {
		this.invitetip = invitetip;
	}
}
