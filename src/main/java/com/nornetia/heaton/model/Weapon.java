/*
 * Holds one weapon's stats and, for composites, the materials needed to build it. With no setters
 * or constructor, values can only arrive through reflective binding such as ModelReflector, which
 * matches each JSON key to the field of that exact name. Every field has a non-null default, so a
 * key missing from an answer leaves an empty value, not null.
 */
package com.nornetia.heaton.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A weapon of /items/weapons ("weapons") or /items/composite ("composites", bound complex with
 * its materials). Fields are the JSON keys.
 */
public class Weapon {
	private String id = "";
	private String iboxid = "";
	private String name = "";
	private String icon = "";
	private String category = "";
	private String maxstar = "";
	private String star = "";
	private String isdamaged = "";
	private String reqrank = "";
	private String reqgrade = "";
	private String experience = "";
	private String nextexperience = "";
	private String lethality = "";
	private String parry = "";
	private String crits = "";
	private String agility = "";
	private String description = "";
	/**
	 * ModelReflector reads the element class Material from this generic declaration, so the type
	 * argument must stay; the default list keeps getMaterials non-null when no materials key
	 * arrives.
	 */
	private List<Material> materials = new ArrayList<Material>();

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

	public String getMaxstar() {
		return maxstar;
	}

	public String getStar() {
		return star;
	}

	public String getIsdamaged() {
		return isdamaged;
	}

	public String getReqrank() {
		return reqrank;
	}

	public String getReqgrade() {
		return reqgrade;
	}

	public String getExperience() {
		return experience;
	}

	public String getNextexperience() {
		return nextexperience;
	}

	public String getLethality() {
		return lethality;
	}

	public String getParry() {
		return parry;
	}

	public String getCrits() {
		return crits;
	}

	public String getAgility() {
		return agility;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Returns the held list itself, so changes by the caller show in this weapon.
	 */
	public List<Material> getMaterials() {
		return materials;
	}
}
