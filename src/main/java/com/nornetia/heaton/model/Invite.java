package com.nornetia.heaton.model;

/**
 * Holds one invite record with every field kept as a String; no value is parsed or checked here.
 */
public class Invite {

	/**
	 * Every field starts as "", so an Invite made with the no-argument constructor returns ""
	 * rather than null from each getter.
	 */
	private String pigid = "";
	private String userid = "";
	private String fuid = "";
	private String pigcontent = "";
	private String pigtype = "";
	private String isread = "";
	private String isop = "";
	private String dateline = "";
	private String nickname = "";
	private String sex = "";
	private String avatar = "";
	private String rank = "";
	private String curhp = "";

	public Invite() {
	}

	/**
	 * Arguments are stored as given, in this order, with no checks; a null argument replaces the
	 * "" default, so that getter can then return null.
	 */
	public Invite(String pigid, String userid, String fuid, String pigcontent,
			String pigtype, String isread, String isop, String dateline,
			String nickname, String sex, String avatar, String rank,
			String curhp) {
		// The first eight parameters match the Notification constructor in name and order.
		this.pigid = pigid;
		this.userid = userid;
		this.fuid = fuid;
		this.pigcontent = pigcontent;
		this.pigtype = pigtype;
		this.isread = isread;
		this.isop = isop;
		this.dateline = dateline;
		this.nickname = nickname;
		this.sex = sex;
		this.avatar = avatar;
		this.rank = rank;
		this.curhp = curhp;
	}

	/**
	 * @return the avatar
	 */
	public String getAvatar() {
		return avatar;
	}

	/**
	 * @return the curhp
	 */
	public String getCurhp() {
		return curhp;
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
	 * @return the nickname
	 */
	public String getNickname() {
		return nickname;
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
	 * @return the rank
	 */
	public String getRank() {
		return rank;
	}

	/**
	 * @return the sex
	 */
	public String getSex() {
		return sex;
	}

	/**
	 * @return the userid
	 */
	public String getUserid() {
		return userid;
	}

	/**
	 * @param avatar
	 *            the avatar to set
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * @param curhp
	 *            the curhp to set
	 */
	public void setCurhp(String curhp) {
		this.curhp = curhp;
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
	 * @param nickname
	 *            the nickname to set
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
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
	 * @param rank
	 *            the rank to set
	 */
	public void setRank(String rank) {
		this.rank = rank;
	}

	/**
	 * @param sex
	 *            the sex to set
	 */
	public void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * @param userid
	 *            the userid to set
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}

}
