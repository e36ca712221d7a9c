/*
 * Holds eight text values for one arena entry, read and written only through plain getters and
 * setters with no checks or conversion.
 */
package com.nornetia.heaton.model;

public class MyArena {
	/**
	 * These fields have no initial value, so each getter returns null until its setter has run;
	 * callers must check for null.
	 */
	private String id;
	private String poiName;
	private String poiCategory;
	private String totalwin;
	private String startTime;
	private String poiHot;
	private String poid;
	/**
	 * Values that look numeric, such as prizepool and totalwin, are stored as strings here, so any
	 * parsing is left to the caller.
	 */
	private String prizepool;

	public String getId () {
		return id;
	}

	public String getPoiCategory () {
		return poiCategory;
	}

	public String getPoiHot () {
		return poiHot;
	}

	public String getPoiName () {
		return poiName;
	}

	public String getPoid () {
		return poid;
	}

	public String getPrizepool () {
		return prizepool;
	}

	public String getStartTime () {
		return startTime;
	}

	public String getTotalwin () {
		return totalwin;
	}

	public void setId (String id) {
		this.id = id;
	}

	public void setPoiCategory (String poiCategory) {
		this.poiCategory = poiCategory;
	}

	public void setPoiHot (String poiHot) {
		this.poiHot = poiHot;
	}

	public void setPoiName (String poiName) {
		this.poiName = poiName;
	}

	public void setPoid (String poid) {
		this.poid = poid;
	}

	public void setPrizepool (String prizepool) {
		this.prizepool = prizepool;
	}

	public void setStartTime (String startTime) {
		this.startTime = startTime;
	}

	public void setTotalwin (String totalwin) {
		this.totalwin = totalwin;
	}

}
