package com.nornetia.heaton.model;

/**
 * Has the same fields as Medal, but each starts as "", so a Notification built with the
 * no-argument constructor never returns null from a getter.
 */
public class Notification {

	private String pigid = "";
	private String userid = "";
	private String fuid = "";
	private String pigcontent = "";
	private String pigtype = "";
	private String isread = "";
	private String isop = "";
	private String dateline = "";

	public Notification() {
	}

	/**
	 * Arguments are stored unchecked, in the same order as the first eight parameters of the
	 * Invite constructor; a null argument replaces the "" default.
	 */
	public Notification(String pigid, String userid, String fuid,
			String pigcontent, String pigtype, String isread, String isop,
			String dateline) {
		this.pigid = pigid;
		this.userid = userid;
		this.fuid = fuid;
		this.pigcontent = pigcontent;
		this.pigtype = pigtype;
		this.isread = isread;
		this.isop = isop;
		this.dateline = dateline;
	}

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
	 * @param dateline
	 *            the dateline to set
	 */
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	/**
	 * @param fuid
	 *            the fuid to set
	 */
	public void setFuid(String fuid) {
		this.fuid = fuid;
	}

	/**
	 * @param isop
	 *            the isop to set
	 */
	public void setIsop(String isop) {
		this.isop = isop;
	}

	/**
	 * @param isread
	 *            the isread to set
	 */
	public void setIsread(String isread) {
		this.isread = isread;
	}

	/**
	 * @param pigcontent
	 *            the pigcontent to set
	 */
	public void setPigcontent(String pigcontent) {
		this.pigcontent = pigcontent;
	}

	/**
	 * @param pigid
	 *            the pigid to set
	 */
	public void setPigid(String pigid) {
		this.pigid = pigid;
	}

	/**
	 * @param pigtype
	 *            the pigtype to set
	 */
	public void setPigtype(String pigtype) {
		this.pigtype = pigtype;
	}

	/**
	 * @param userid
	 *            the userid to set
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}

}
