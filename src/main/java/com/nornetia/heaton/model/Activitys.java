/*
 * Mutable record of one activity: its id and names, descriptive text, rank, sex and category
 * requirements, an over value and a list of award Item objects. The fields are package-private, so
 * other classes in the model package can read and write them without the accessors.
 */
package com.nornetia.heaton.model;

import java.util.ArrayList;

public class Activitys {
	String id = "";
	String name = "";
	String poiname = "";
	String shortname = "";
	String desc = "";
	
	String reqrank = "";
	String reqsex = "";
	String category = "";
	
	String over = "";
	
	/**
	 * Starts as an empty list, so getAwards on a default-built instance returns a list rather than
	 * null.
	 */
	ArrayList<Item> awards = new ArrayList<Item>();
	
	public Activitys(){}

	/**
	 * Keeps the awards list by reference, so later changes to that list show through getAwards.
	 */
	public Activitys(String id, String name, String poiname, String shortname,
			String desc, String reqrank, String reqsex, String category,
			String over, ArrayList<Item> awards) {
		this.id = id;
		this.name = name;
		this.poiname = poiname;
		this.shortname = shortname;
		this.desc = desc;
		this.reqrank = reqrank;
		this.reqsex = reqsex;
		this.category = category;
		this.over = over;
		this.awards = awards;
	}

	/**
	 * Returns the held list itself, so callers that add or remove items change this activity's
	 * awards.
	 */
	public ArrayList<Item> getAwards() {
		return awards;
	}

	public String getCategory() {
		return category;
	}

	public String getDesc() {
		return desc;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getOver() {
		return over;
	}

	public String getPoiname() {
		return poiname;
	}

	public String getReqrank() {
		return reqrank;
	}

	public String getReqsex() {
		return reqsex;
	}

	public String getShortname() {
		return shortname;
	}

	public void setAwards(ArrayList<Item> awards) {
		this.awards = awards;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOver(String over) {
		this.over = over;
	}

	public void setPoiname(String poiname) {
		this.poiname = poiname;
	}

	public void setReqrank(String reqrank) {
		this.reqrank = reqrank;
	}

	public void setReqsex(String reqsex) {
		this.reqsex = reqsex;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
	}
}
