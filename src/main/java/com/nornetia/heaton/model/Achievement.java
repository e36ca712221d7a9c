/*
 * Mutable record of one achievement entry: who earned it, at which poiid and when, its name, icon,
 * type and description, its rank, triumph, experience and task requirements, and its status,
 * visibility and glid. Every field starts as an empty string, so a default-built instance never
 * returns null from its getters.
 */
package com.nornetia.heaton.model;

public class Achievement {
	private String userid = "";
	private String medid = "";
	private String poiid = "";
	private String dateline = "";
	private String medname = "";
	private String medicon = "";
	private String medtype = "";
	private String meddescription = "";
	private String reqrank = "";
	private String reqtriumph = "";
	private String reqexperience = "";
	private String reqtasks = "";
	private String status = "";
	private String visible = "";
	/**
	 * The only field the long constructor leaves out; it is set through setGlid.
	 */
	private String glid = "";
	
	/**
	 * Leaves every field at its empty-string default, to be filled through the setters.
	 */
	public Achievement(){}
	
	/**
	 * Sets every field except glid, which keeps its empty-string default until setGlid is called;
	 * arguments are stored as given in declaration order, so a null argument replaces the default
	 * with null.
	 */
	public Achievement(String userid,  String medid, String poiid, String dateline,
			String medname, String medicon, String medtype, String meddescription, String reqrank,
			String reqtriumph, String reqexperience, String reqtasks, String status, String visible) {
		this.userid = userid;
		this.medid = medid;
		this.poiid = poiid;
		this.dateline = dateline;
		this.medname = medname;
		this.medicon = medicon;
		this.medtype = medtype;
		this.meddescription = meddescription;
		this.reqrank = reqrank;
		this.reqtriumph = reqtriumph;
		this.reqexperience = reqexperience;
		this.reqtasks = reqtasks;
		this.status = status;
		this.visible = visible;
	}
	public String getDateline() {
		return dateline;
	}
	public String getGlid() {
		return glid;
	}
	public String getMeddescription() {
		return meddescription;
	}
	public String getMedicon() {
		return medicon;
	}
	public String getMedid() {
		return medid;
	}
	public String getMedname() {
		return medname;
	}
	public String getMedtype() {
		return medtype;
	}
	public String getPoiid() {
		return poiid;
	}
	public String getReqexperience() {
		return reqexperience;
	}
	public String getReqrank() {
		return reqrank;
	}
	public String getReqtasks() {
		return reqtasks;
	}
	public String getReqtriumph() {
		return reqtriumph;
	}
	public String getStatus() {
		return status;
	}
	public String getUserid() {
		return userid;
	}
	public String getVisible() {
		return visible;
	}
	/**
	 * Setters store the value as given with no validation; passing null removes the empty-string
	 * default.
	 */
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
	public void setGlid(String glid) {
		this.glid = glid;
	}
	public void setMeddescription(String meddescription) {
		this.meddescription = meddescription;
	}
	public void setMedicon(String medicon) {
		this.medicon = medicon;
	}
	public void setMedid(String medid) {
		this.medid = medid;
	}
	public void setMedname(String medname) {
		this.medname = medname;
	}
	public void setMedtype(String medtype) {
		this.medtype = medtype;
	}
	public void setPoiid(String poiid) {
		this.poiid = poiid;
	}
	public void setReqexperience(String reqexperience) {
		this.reqexperience = reqexperience;
	}
	public void setReqrank(String reqrank) {
		this.reqrank = reqrank;
	}
	public void setReqtasks(String reqtasks) {
		this.reqtasks = reqtasks;
	}
	public void setReqtriumph(String reqtriumph) {
		this.reqtriumph = reqtriumph;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public void setVisible(String visible) {
		this.visible = visible;
	}
}
