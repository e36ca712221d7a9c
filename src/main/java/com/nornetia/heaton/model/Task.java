/*
 * Describes one task: id and name, a pcatid, a rank range, a description, experience and money
 * rewards, a level, success and unsuccess text, and a dateline. Every field except dateline starts
 * as an empty string, so a no-argument instance reads "" for those and null for dateline. The
 * twelve-argument constructor overwrites all of them, including with null if null is passed.
 */
package com.nornetia.heaton.model;

public class Task {
	/**
	 * The "" default means getTaskid returns an empty string rather than null on a fresh instance,
	 * so emptiness checks must test length, not null.
	 */
	private String taskid = "";
	//(字符串)
	private String taskname = "";
    //(字符串)
	private String pcatid = "";
	//(字符串)
	private String rankmin = "";
	//(字符串)
	private String rankmax = "";
	//(字符串)
	private String description = "";
	//指令描述
	private String rewexperience = "";
	//奖励经验
	private String rewmoney = "";
	//奖励原气
	private String level = "";
	//(字符串)
	private String success = "";
	//(字符串)
	private String unsuccess = "";
	//描述
	private String dateline;
	
	/**
	 * Keeps the field initializers: eleven empty strings and a null dateline.
	 */
	public Task() {
		super();
	}

	/**
	 * Assigns each parameter directly in declared order; arguments swapped by position are not
	 * detected because all twelve parameters are Strings.
	 */
	public Task(String taskid, String taskname, String pcatid, String rankmin, String rankmax, String description,
			String rewexperience, String rewmoney, String level, String success, String unsuccess, String dateline) {
		this.taskid = taskid;
		this.taskname = taskname;
		this.pcatid = pcatid;
		this.rankmin = rankmin;
		this.rankmax = rankmax;
		this.description = description;
		this.rewexperience = rewexperience;
		this.rewmoney = rewmoney;
		this.level = level;
		this.success = success;
		this.unsuccess = unsuccess;
		this.dateline = dateline;
		
	}

	/**
	 * Unlike the other getters, this returns null on a no-argument instance, because dateline has
	 * no initializer.
	 */
	public String getDateline() {
		return dateline;
	}

	public String getDescription() {
		return description;
	}

	public String getLevel() {
		return level;
	}

	public String getPcatid() {
		return pcatid;
	}
	
	/**
	 * rankmin and rankmax are returned as separate text values; nothing ensures rankmin does not
	 * exceed rankmax.
	 */
	public String getRankmax() {
		return rankmax;
	}

	public String getRankmin() {
		return rankmin;
	}

	
	/**
	 * Both reward values are text and must be parsed before they are added to a profile's totals.
	 */
	public String getRewexperience() {
		return rewexperience;
	}

	public String getRewmoney() {
		return rewmoney;
	}

	public String getSuccess() {
		return success;
	}
	
	public String getTaskid() {
		return taskid;
	}

	
	public String getTaskname() {
		return taskname;
	}

	
	public String getUnsuccess() {
		return unsuccess;
	}

	
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	
	public void setDescription(String description) {
		this.description = description;
	}

	
	public void setLevel(String level) {
		this.level = level;
	}

	
	public void setPcatid(String pcatid) {
		this.pcatid = pcatid;
	}

	
	public void setRankmax(String rankmax) {
		this.rankmax = rankmax;
	}

	
	public void setRankmin(String rankmin) {
		this.rankmin = rankmin;
	}

	
	public void setRewexperience(String rewexperience) {
		this.rewexperience = rewexperience;
	}

	
	public void setRewmoney(String rewmoney) {
		this.rewmoney = rewmoney;
	}

	
	public void setSuccess(String success) {
		this.success = success;
	}

	
	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	
	public void setTaskname(String taskname) {
		this.taskname = taskname;
	}

	
	public void setUnsuccess(String unsuccess) {
		this.unsuccess = unsuccess;
	}

}
