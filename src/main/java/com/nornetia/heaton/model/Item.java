package com.nornetia.heaton.model;

/**
 * Holds one item record; every value, including price and the lethality, agility, parry and crits
 * fields, is kept as a String and never parsed here.
 */
public class Item {

	/**
	 * Most fields are protected so subclasses can read them directly; consumable and icon are
	 * private and can be reached only through their accessors.
	 */
	protected String iboxid = "";

	protected String itemid = "";

	protected String itemname = "";

	protected String description = "";

	protected String price = "";

	protected String reqrank = "";

	protected String reqgrade = "";

	/**
	 * itemtype is the only field with a non-empty default. It is "1" after the no-argument
	 * constructor, while every other field is "".
	 */
	protected String itemtype = "1";

	protected String itemcategory = "";

	protected String itemlethality = "";

	protected String itemagility = "";

	protected String itemparry = "";

	protected String itemcrits = "";

	protected String dateline = "";

	/**
	 * consumable is private, unlike the fields around it, so a subclass must use getConsumable and
	 * setConsumable.
	 */
	private String consumable = "";

	/**
	 * icon is not a constructor parameter, so it stays "" after either constructor until setIcon
	 * is called.
	 */
	private String icon = "";

	protected String status = "";

	public Item() {
	}

	/**
	 * Sixteen String arguments are assigned in this order with no checks; a null argument
	 * overwrites the default, including itemtype's "1".
	 */
	public Item(String iboxid, String itemid, String itemname,
			String description, String price, String reqrank, String reqgrade,
			String itemtype, String itemcategory, String itemlethality,
			String itemagility, String itemparry, String itemcrits,
			String dateline, String consumable, String status) {
		this.iboxid = iboxid;
		this.itemid = itemid;
		this.itemname = itemname;
		this.description = description;
		this.price = price;
		this.reqrank = reqrank;
		this.reqgrade = reqgrade;
		this.itemtype = itemtype;
		this.itemcategory = itemcategory;
		this.itemlethality = itemlethality;
		this.itemagility = itemagility;
		this.itemparry = itemparry;
		this.itemcrits = itemcrits;
		this.dateline = dateline;
		this.consumable = consumable;
		this.status = status;
	}

	/**
	 * @return the consumable
	 */
	public String getConsumable() {
		return consumable;
	}

	/**
	 * @return the dateline
	 */
	public String getDateline() {
		return dateline;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the iboxid
	 */
	public String getIboxid() {
		return iboxid;
	}

	/**
	 * @return the icon
	 */
	public String getIcon() {
		return icon;
	}

	/**
	 * @return the itemagility
	 */
	public String getItemagility() {
		return itemagility;
	}

	/**
	 * @return the itemcategory
	 */
	public String getItemcategory() {
		return itemcategory;
	}

	/**
	 * @return the itemcrits
	 */
	public String getItemcrits() {
		return itemcrits;
	}

	/**
	 * @return the itemid
	 */
	public String getItemid() {
		return itemid;
	}

	/**
	 * @return the itemlethality
	 */
	public String getItemlethality() {
		return itemlethality;
	}

	/**
	 * @return the itemname
	 */
	public String getItemname() {
		return itemname;
	}

	/**
	 * @return the itemparry
	 */
	public String getItemparry() {
		return itemparry;
	}

	/**
	 * @return the itemtype
	 */
	public String getItemtype() {
		return itemtype;
	}

	/**
	 * @return the price
	 */
	public String getPrice() {
		return price;
	}

	/**
	 * @return the reqgrade
	 */
	public String getReqgrade() {
		return reqgrade;
	}

	/**
	 * @return the reqrank
	 */
	public String getReqrank() {
		return reqrank;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param consumable
	 *            the consumable to set
	 */
	public void setConsumable(String consumable) {
		this.consumable = consumable;
	}

	/**
	 * @param dateline
	 *            the dateline to set
	 */
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param iboxid
	 *            the iboxid to set
	 */
	public void setIboxid(String iboxid) {
		this.iboxid = iboxid;
	}

	/**
	 * @param icon
	 *            the icon to set
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * @param itemagility
	 *            the itemagility to set
	 */
	public void setItemagility(String itemagility) {
		this.itemagility = itemagility;
	}

	/**
	 * @param itemcategory
	 *            the itemcategory to set
	 */
	public void setItemcategory(String itemcategory) {
		this.itemcategory = itemcategory;
	}

	/**
	 * @param itemcrits
	 *            the itemcrits to set
	 */
	public void setItemcrits(String itemcrits) {
		this.itemcrits = itemcrits;
	}

	/**
	 * @param itemid
	 *            the itemid to set
	 */
	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	/**
	 * @param itemlethality
	 *            the itemlethality to set
	 */
	public void setItemlethality(String itemlethality) {
		this.itemlethality = itemlethality;
	}

	/**
	 * @param itemname
	 *            the itemname to set
	 */
	public void setItemname(String itemname) {
		this.itemname = itemname;
	}

	/**
	 * @param itemparry
	 *            the itemparry to set
	 */
	public void setItemparry(String itemparry) {
		this.itemparry = itemparry;
	}

	/**
	 * @param itemtype
	 *            the itemtype to set
	 */
	public void setItemtype(String itemtype) {
		this.itemtype = itemtype;
	}

	/**
	 * @param price
	 *            the price to set
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * @param reqgrade
	 *            the reqgrade to set
	 */
	public void setReqgrade(String reqgrade) {
		this.reqgrade = reqgrade;
	}

	/**
	 * @param reqrank
	 *            the reqrank to set
	 */
	public void setReqrank(String reqrank) {
		this.reqrank = reqrank;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

}
