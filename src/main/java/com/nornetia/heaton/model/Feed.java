/*
 * Mutable record of one feed entry: pigid, user id, pigcontent, dateline and category, each with
 * an empty-string default.
 */
package com.nornetia.heaton.model;

public class Feed {
	String pigid = "";
	String userid = "";
	String pigcontent = "";
	String dateline = "";
	String category = "";
	
	/**
	 * Keeps every empty default, to be filled through the setters.
	 */
	public Feed(){}
	
	/**
	 * Stores the arguments as given in declaration order; a null argument replaces the empty
	 * default with null.
	 */
	public Feed(String pigid, String userid, String pigcontent,
			String dateline, String category) {
		this.pigid = pigid;
		this.userid = userid;
		this.pigcontent = pigcontent;
		this.dateline = dateline;
		this.category = category;
	}

	public String getCategory() {
		return category;
	}

	public String getDateline() {
		return dateline;
	}

	public String getPigcontent() {
		return pigcontent;
	}

	public String getPigid() {
		return pigid;
	}

	public String getUserid() {
		return userid;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setPigcontent(String pigcontent) {
		this.pigcontent = pigcontent;
	}

	public void setPigid(String pigid) {
		this.pigid = pigid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

}
