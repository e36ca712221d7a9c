/*
 * Holds a user's public summary: ids, nickname, sex, avatar, rank, an itemid, location fields,
 * type, triumph, activity status, an order value and credits. Every field starts as an empty
 * string. The fifteen-argument constructor fills all of them except poiname, poid and credits,
 * which keep "" until their setters run.
 */
package com.nornetia.heaton.model;

public class User {
	private String userid = "";
	private String sdid = "";
	private String qkid = "";
	private String nickname = "";
	//(must)
	private String sex = "";
	//(must)
	private String avatar = "";
	//(must)
	private String rank = "";
	/**
	 * Shown as the id of the current item per its note; it is stored only as text, with no link to
	 * any item object.
	 */
	private String itemid = "";
	//修行id
	private String lastpoiname = "";
	private String usertype = "";
	private String triumph = "";
	/**
	 * lastpoi and lastpoiname sit alongside the separate poid and poiname fields; the class keeps
	 * the two pairs independent.
	 */
	private String lastpoi = "";
	private String lastactive = "";
	private String activestatus = "";
	/**
	 * A String like the rest, so sorting users by order needs numeric parsing in the caller.
	 */
	private String order = "";
	private String poiname = "";
	private String poid = "";
	/**
	 * Not covered by the constructor; setCredits is the only way to give it a value.
	 */
	private String credits = "";

    /**
     * Leaves all eighteen fields as empty strings.
     */
    public User(){
		
	}
	/**
	 * Assigns fifteen fields in parameter order. Passing null replaces the "" default with null,
	 * so callers that rely on non-null reads must not pass null here.
	 */
	public User(String userid, String sdid, String qkid, String nickname,
			String sex, String avatar, String rank, String itemid,
			String lastpoiname, String usertype,
			String triumph, String lastpoi, String lastactive,
			String activestatus, String order) {
		super();
		this.userid = userid;
		this.sdid = sdid;
		this.qkid = qkid;
		this.nickname = nickname;
		this.sex = sex;
		this.avatar = avatar;
		this.rank = rank;
		this.itemid = itemid;
		this.lastpoiname = lastpoiname;
		this.usertype = usertype;
		this.triumph = triumph;
		this.lastpoi = lastpoi;
		this.lastactive = lastactive;
		this.activestatus = activestatus;
		this.order = order;
	}
	
	/**
	 * Returned as the raw text; no set of allowed status values is checked.
	 */
	public String getActivestatus() {
		return activestatus;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getCredits() {
		return credits;
	}

	public String getItemid() {
		return itemid;
	}

	public String getLastactive() {
		return lastactive;
	}

	public String getLastpoi() {
		return lastpoi;
	}

	public String getLastpoiname() {
		return lastpoiname;
	}

	public String getNickname() {
		return nickname;
	}

	public String getOrder() {
		return order;
	}

	public String getPoid() {
		return poid;
	}

	public String getPoiname() {
		return poiname;
	}

	public String getQkid() {
		return qkid;
	}

	public String getRank() {
		return rank;
	}

	public String getSdid() {
		return sdid;
	}

	public String getSex() {
		return sex;
	}

	public String getTriumph() {
		return triumph;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsertype() {
		return usertype;
	}
	
	public void setActivestatus(String activestatus) {
		this.activestatus = activestatus;
	}
	
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	
	/**
	 * The only writer of credits, because neither constructor sets it.
	 */
	public void setCredits(String credits) {
		this.credits = credits;
	}
	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public void setLastactive(String lastactive) {
		this.lastactive = lastactive;
	}

	public void setLastpoi(String lastpoi) {
		this.lastpoi = lastpoi;
	}

	public void setLastpoiname(String lastpoiname) {
		this.lastpoiname = lastpoiname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	/**
	 * poid and poiname are written only by these setters; the constructor leaves them as "".
	 */
	public void setPoid(String poid) {
		this.poid = poid;
	}

	public void setPoiname(String poiname) {
		this.poiname = poiname;
	}
	
	public void setQkid(String qkid) {
		this.qkid = qkid;
	}
	
	public void setRank(String rank) {
		this.rank = rank;
	}
	
	public void setSdid(String sdid) {
		this.sdid = sdid;
	}
	
	public void setSex(String sex) {
		this.sex = sex;
	}
	
	public void setTriumph(String triumph) {
		this.triumph = triumph;
	}
	
	public void setUserid(String userid) {
		this.userid = userid;
	}
	
	/**
	 * Stored as given; no allowed set of user types is enforced.
	 */
	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}
	
}
