/*
 * Carries the outcome of one PvP exchange as five String values; nothing here interprets or
 * validates them.
 */
package com.nornetia.heaton.model;

public class PvpResult {
	private String pvpmod;
	private String pvpcode;
	private String reward;
	private String levelup;
	private String achievement; 

	/**
	 * All five fields stay null until set.
	 */
	public PvpResult() {
		super();
	}

	/**
	 * pvpmod is not a parameter and stays null; only setPvpmod assigns it.
	 */
	public PvpResult(String pvpcode, String reward, String levelup, String achievement) {
		this.pvpcode = pvpcode;
		this.reward = reward;
		this.levelup = levelup;
		this.achievement = achievement;
	}
	
	public String getAchievement() {
		return achievement;
	}

	public String getLevelup() {
		return levelup;
	}

	public String getPvpcode() {
		return pvpcode;
	}

	public String getPvpmod() {
		return pvpmod;
	}

	public String getReward() {
		return reward;
	}

	public void setAchievement(String achievement) {
		this.achievement = achievement;
	}

	public void setLevelup(String levelup) {
		this.levelup = levelup;
	}

	public void setPvpcode(String pvpcode) {
		this.pvpcode = pvpcode;
	}

	public void setPvpmod(String pvpmod) {
		this.pvpmod = pvpmod;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

}
