/*
 * Describes one store item: stat bonuses, price and coupon, name, description, images, type and
 * category, and the grade and rank it requires. Every field is a String even where the inline
 * notes mark integer content, so numeric use needs parsing in the caller. There is no initializer
 * and no declared constructor, so a new instance is all null until setters run.
 */
package com.nornetia.heaton.model;

public class StroeItem {

	/**
	 * Marked as integer content but stored as text; the same holds for coupon, crits, dateline,
	 * increment, lethality, obtain and parry.
	 */
	private String agility;
	//(整数)
	private String category;
	//(字符串)
	private String composite;
	//(字符串)
	private String coupon;
	//(整数)
	private String crits;
	//(整数)
	private String dateline;
	//(整数)
	private String description;
	//(字符串)
	private String feature;
	//额外特征
	private String icon;
	//(字符串)
	private String id;
	//(字符串)
	private String increment;
	//(整数)
	private String lethality;
	//(整数)
	private String name;
	//(字符串)
	private String obtain;
	//(整数)
	private String parry;
	//(整数)
	private String picurl;
	//(字符串)
	private String price;
	//(字符串)
	private String reqgrade;
	//(字符串)
	private String reqrank;
	//(字符串)
	private String type;
	//物品类型
	
	public String getAgility() {
		// Returns the raw text; a null or non-numeric value reaches the caller unchanged.
		return agility;
	}

	public String getCategory() {
		return category;
	}

	public String getComposite() {
		return composite;
	}

	public String getCoupon() {
		return coupon;
	}

	public String getCrits() {
		return crits;
	}

	public String getDateline() {
		return dateline;
	}

	public String getDescription() {
		return description;
	}

	public String getFeature() {
		return feature;
	}

	public String getIcon() {
		return icon;
	}

	/**
	 * id is a String, so lookups and comparisons must use equals rather than ==.
	 */
	public String getId() {
		return id;
	}

	public String getIncrement() {
		return increment;
	}

	public String getLethality() {
		return lethality;
	}

	public String getName() {
		return name;
	}

	public String getObtain() {
		return obtain;
	}

	public String getParry() {
		return parry;
	}

	/**
	 * picurl and icon are separate image fields, each set on its own; neither is derived from the
	 * other.
	 */
	public String getPicurl() {
		return picurl;
	}
	
	/**
	 * Returned as text, with no currency or numeric form applied; coupon is kept in a separate
	 * field and is never combined with price here.
	 */
	public String getPrice() {
		return price;
	}

	/**
	 * reqgrade and reqrank are only stored; no check against any user's grade or rank happens in
	 * this class.
	 */
	public String getReqgrade() {
		return reqgrade;
	}

	public String getReqrank() {
		return reqrank;
	}

	/**
	 * Returned as given; type and category are independent fields with no enforced relation.
	 */
	public String getType() {
		return type;
	}

	/**
	 * Setters store the argument as given, so null clears a field and non-numeric text is accepted
	 * even for integer fields.
	 */
	public void setAgility(String agility) {
		this.agility = agility;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setComposite(String composite) {
		this.composite = composite;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	public void setCrits(String crits) {
		this.crits = crits;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIncrement(String increment) {
		this.increment = increment;
	}

	public void setLethality(String lethality) {
		this.lethality = lethality;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setObtain(String obtain) {
		this.obtain = obtain;
	}

	public void setParry(String parry) {
		this.parry = parry;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	
	public void setPrice(String price) {
		this.price = price;
	}

	public void setReqgrade(String reqgrade) {
		this.reqgrade = reqgrade;
	}

	public void setReqrank(String reqrank) {
		this.reqrank = reqrank;
	}

	public void setType(String type) {
		this.type = type;
	}
}
