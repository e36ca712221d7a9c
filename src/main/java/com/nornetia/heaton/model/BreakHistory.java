/*
 * Mutable record of one history entry for a place: its id, poid, address, category, hot value and
 * name, plus a date and a process value. No field has an initial value, so each reads as null
 * until its setter is called.
 */
package com.nornetia.heaton.model;

public class BreakHistory {
	
	private String id;
	private String poid;
	private String poiAddress;
	private String poiCategory;
	private String poiHot;
	private String poiName;	
	
	private String date;
	private String process;
	
	/**
	 * Builds an empty entry to be filled through the setters.
	 */
	public BreakHistory(){}

	public String getDate() {
		return date;
	}

	public String getId() {
		return id;
	}

	public String getPoiAddress() {
		return poiAddress;
	}

	public String getPoiCategory() {
		return poiCategory;
	}

	public String getPoiHot() {
		return poiHot;
	}

	public String getPoiName() {
		return poiName;
	}

	public String getPoid() {
		return poid;
	}

	public String getProcess() {
		return process;
	}

	/**
	 * Setters store values as given, with no parsing or checks.
	 */
	public void setDate(String date) {
		this.date = date;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPoiAddress(String poiAddress) {
		this.poiAddress = poiAddress;
	}

	public void setPoiCategory(String poiCategory) {
		this.poiCategory = poiCategory;
	}

	public void setPoiHot(String poiHot) {
		this.poiHot = poiHot;
	}

	public void setPoiName(String poiName) {
		this.poiName = poiName;
	}

	public void setPoid(String poid) {
		this.poid = poid;
	}

	public void setProcess(String process) {
		this.process = process;
	}
}
