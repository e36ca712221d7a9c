/*
 * Mutable record of an arena entry: id, dateline, NPC-occupation flag, prize pool, match start
 * time and total payout, plus the poid, place name and occupier id.
 */
package com.nornetia.heaton.model;

public class Arena 
{
	/**
	 * These six fields have no initial value and read as null until set, while poid, poiname and
	 * masterid start as empty strings.
	 */
	private String dateline;
	private String id;
	private String isnpcmaster;	// 是否有npc占领
	private String prizepool;
	private String starttime;	// 比赛时间
	private String totalwin;	// 总分红
	
	private String poid = "";
	private String poiname = "";
	private String masterid = "";	//占领者
	
	
	public String getDateline() {
		return dateline;
	}

	public String getId() {
		return id;
	}

	public String getIsnpcmaster() {
		return isnpcmaster;
	}

	public String getMasterid() {
		return masterid;
	}

	public String getPoid() {
		return poid;
	}

	public String getPoiname() {
		return poiname;
	}

	public String getPrizepool() {
		return prizepool;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getTotalwin() {
		return totalwin;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The flag is kept as text, and this class gives no meaning to its values.
	 */
	public void setIsnpcmaster(String isnpcmaster) {
		this.isnpcmaster = isnpcmaster;
	}

	public void setMasterid(String masterid) {
		this.masterid = masterid;
	}

	public void setPoid(String poid) {
		this.poid = poid;
	}

	public void setPoiname(String poiname) {
		this.poiname = poiname;
	}

	public void setPrizepool(String prizepool) {
		this.prizepool = prizepool;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public void setTotalwin(String totalwin) {
		this.totalwin = totalwin;
	}
}
