package com.nornetia.heaton.model;

/**
 * Has the same eight fields as Notification, but none is initialised. Every getter returns null
 * until its setter is called, so callers must allow for null here, where Notification would give
 * "".
 */
public class Medal {
	
	private String pigid;
	private String userid;
	private String fuid;
	private String pigcontent;
	private String pigtype;
	private String isread;
	private String isop;
	private String dateline;
	

	/**
	 * @return the dateline
	 */
	public String getDateline() {
		return dateline;
	}
	/**
	 * @return the fuid
	 */
	public String getFuid() {
		return fuid;
	}
	/**
	 * @return the isop
	 */
	public String getIsop() {
		return isop;
	}
	/**
	 * @return the isread
	 */
	public String getIsread() {
		return isread;
	}
	/**
	 * @return the pigcontent
	 */
	public String getPigcontent() {
		return pigcontent;
	}
	/**
	 * @return the pigid
	 */
	public String getPigid() {
		return pigid;
	}
	/**
	 * @return the pigtype
	 */
	public String getPigtype() {
		return pigtype;
	}
	/**
	 * @return the userid
	 */
	public String getUserid() {
		return userid;
	}
	/**
	 * @param dateline the dateline to set
	 */
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
	/**
	 * @param fuid the fuid to set
	 */
	public void setFuid(String fuid) {
		this.fuid = fuid;
	}
	/**
	 * @param isop the isop to set
	 */
	public void setIsop(String isop) {
		this.isop = isop;
	}
	/**
	 * @param isread the isread to set
	 */
	public void setIsread(String isread) {
		this.isread = isread;
	}
	/**
	 * @param pigcontent the pigcontent to set
	 */
	public void setPigcontent(String pigcontent) {
		this.pigcontent = pigcontent;
	}
	/**
	 * @param pigid the pigid to set
	 */
	public void setPigid(String pigid) {
		this.pigid = pigid;
	}
	/**
	 * @param pigtype the pigtype to set
	 */
	public void setPigtype(String pigtype) {
		this.pigtype = pigtype;
	}
	/**
	 * @param userid the userid to set
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}
}
