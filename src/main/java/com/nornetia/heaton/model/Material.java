package com.nornetia.heaton.model;

/**
 * A material a composite weapon needs, nested in Weapon.materials. Fields are the JSON keys.
 */
public class Material {
	private String name = "";
	private String have = "";
	private String need = "";

	public String getName() {
		return name;
	}

	public String getHave() {
		return have;
	}

	public String getNeed() {
		return need;
	}
}
