/*
 * Holds one task's id, identifier, orientation, name, bonus, bonus icon, pictures, tip text and
 * two extension fields, all as read-only texts starting as "".
 */
package com.nornetia.gameplus.model;

/**
 * A GamePlus task; identifier picks its dialog, orientation "0" = landscape.
 */
public class Task {

	private String id = "";
	private String identifier = "";
	/**
	 * orientation is text that is "" when unset, which does not equal "0".
	 */
	private String orientation = "";
	private String name = "";
	private String bonus = "";
	private String bonus_icon = "";
	private String tips_pic = "";
	private String bg_pic = "";
	private String fg_pic = "";
	private String tips = "";
	/**
	 * extend1 and extend2 have no fixed meaning in this class.
	 */
	private String extend1 = "";
	private String extend2 = "";

	public String getId() {
		return id;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getOrientation() {
		return orientation;
	}

	public String getName() {
		return name;
	}

	public String getBonus() {
		return bonus;
	}

	public String getBonus_icon() {
		return bonus_icon;
	}

	public String getTips_pic() {
		return tips_pic;
	}

	public String getBg_pic() {
		return bg_pic;
	}

	public String getFg_pic() {
		return fg_pic;
	}

	public String getTips() {
		return tips;
	}

	public String getExtend1() {
		return extend1;
	}

	public String getExtend2() {
		return extend2;
	}
}
