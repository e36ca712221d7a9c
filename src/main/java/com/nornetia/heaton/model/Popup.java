package com.nornetia.heaton.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries one popup's values. There is no explicit constructor, so every String field starts as ""
 * and items starts as an empty list.
 */
public class Popup {

	/**
	 * All values, including money, energy and the stat fields, are kept as Strings and never
	 * parsed here.
	 */
	private String type = "";
	private String desc = "";
	private String id = "";

	private String nextbar = "";
	private String growbar = "";

	private String money = "";
	private String hotaward = "";

	private String energy = "";
	private String experience = "";
	private String proficiency = "";

	private String glid = "";
	private String itemexperience = "";

	private String userexperience = "";
	private String usernextexperience = "";
	private String userexperienceaward = "";

	private String lethality = "";
	private String parry = "";
	private String agility = "";
	private String crits = "";

	private String achname = "";

	/**
	 * items is non-null after construction and stays so unless setItems(null) is called, after
	 * which getItems returns null.
	 */
	private List<Item> items = new ArrayList<Item>();

	/**
	 * @return the achname
	 */
	public String getAchname() {
		return achname;
	}

	public String getAgility() {
		return agility;
	}

	public String getCrits() {
		return crits;
	}

	/**
	 * @return the desc
	 */
	public String getDesc() {
		return desc;
	}

	/**
	 * @return the energy
	 */
	public String getEnergy() {
		return energy;
	}

	/**
	 * @return the experience
	 */
	public String getExperience() {
		return experience;
	}

	/**
	 * @return the glid
	 */
	public String getGlid() {
		return glid;
	}

	/**
	 * @return the growbar
	 */
	public String getGrowbar() {
		return growbar;
	}

	/**
	 * @return the hotaward
	 */
	public String getHotaward() {
		return hotaward;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the itemexperience
	 */
	public String getItemexperience() {
		return itemexperience;
	}

	/**
	 * @return the items
	 */
	public List<Item> getItems() {
		// Returns the stored list itself, so changes made through it alter this Popup.
		return items;
	}

	/**
	 * @return the lethality
	 */
	public String getLethality() {
		return lethality;
	}

	/**
	 * @return the money
	 */
	public String getMoney() {
		return money;
	}

	/**
	 * @return the nextbar
	 */
	public String getNextbar() {
		return nextbar;
	}

	public String getParry() {
		return parry;
	}

	/**
	 * @return the proficiency
	 */
	public String getProficiency() {
		return proficiency;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return the userexperience
	 */
	public String getUserexperience() {
		return userexperience;
	}

	/**
	 * @return the userexperienceaward
	 */
	public String getUserexperienceaward() {
		return userexperienceaward;
	}

	/**
	 * @return the usernextexperience
	 */
	public String getUsernextexperience() {
		return usernextexperience;
	}

	/**
	 * @param achname
	 *            the achname to set
	 */
	public void setAchname(String achname) {
		this.achname = achname;
	}

	public void setAgility(String agility) {
		this.agility = agility;
	}

	public void setCrits(String crits) {
		this.crits = crits;
	}

	/**
	 * @param desc
	 *            the desc to set
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * @param energy
	 *            the energy to set
	 */
	public void setEnergy(String energy) {
		this.energy = energy;
	}

	/**
	 * @param experience
	 *            the experience to set
	 */
	public void setExperience(String experience) {
		this.experience = experience;
	}

	/**
	 * @param glid
	 *            the glid to set
	 */
	public void setGlid(String glid) {
		this.glid = glid;
	}

	/**
	 * @param growbar
	 *            the growbar to set
	 */
	public void setGrowbar(String growbar) {
		this.growbar = growbar;
	}

	/**
	 * @param hotaward
	 *            the hotaward to set
	 */
	public void setHotaward(String hotaward) {
		this.hotaward = hotaward;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @param itemexperience
	 *            the itemexperience to set
	 */
	public void setItemexperience(String itemexperience) {
		this.itemexperience = itemexperience;
	}

	/**
	 * @param items
	 *            the items to set
	 */
	public void setItems(List<Item> items) {
		// Keeps the caller's list reference rather than a copy, so the caller's list and this
		// Popup share the same contents.
		this.items = items;
	}

	/**
	 * @param lethality
	 *            the lethality to set
	 */
	public void setLethality(String lethality) {
		this.lethality = lethality;
	}

	/**
	 * @param money
	 *            the money to set
	 */
	public void setMoney(String money) {
		this.money = money;
	}

	/**
	 * @param nextbar
	 *            the nextbar to set
	 */
	public void setNextbar(String nextbar) {
		this.nextbar = nextbar;
	}

	public void setParry(String parry) {
		this.parry = parry;
	}

	/**
	 * @param proficiency
	 *            the proficiency to set
	 */
	public void setProficiency(String proficiency) {
		this.proficiency = proficiency;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @param userexperience
	 *            the userexperience to set
	 */
	public void setUserexperience(String userexperience) {
		this.userexperience = userexperience;
	}

	/**
	 * @param userexperienceaward
	 *            the userexperienceaward to set
	 */
	public void setUserexperienceaward(String userexperienceaward) {
		this.userexperienceaward = userexperienceaward;
	}

	/**
	 * @param usernextexperience
	 *            the usernextexperience to set
	 */
	public void setUsernextexperience(String usernextexperience) {
		this.usernextexperience = usernextexperience;
	}

}
