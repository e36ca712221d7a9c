package com.nornetia.heaton.model;

/**
 * An item of the material box ("materials"). type "0"/"1" weapon, "2" material, "3" exchangeable;
 * number is the count.
 */
public class Props {
	private String id = "";
	private String iboxid = "";
	private String name = "";
	private String icon = "";
	private String category = "";
	private String type = "";
	private String number = "";

	public String getId() {
		return id;
	}

	public String getIboxid() {
		return iboxid;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getCategory() {
		return category;
	}

	public String getType() {
		return type;
	}

	public String getNumber() {
		return number;
	}
}
