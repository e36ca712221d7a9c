package com.nornetia.heaton.model;

/**
 * The "extra" object of the weapon and material answers.
 */
public class Extra {
	private String money = "";

	public String getMoney() {
		return money;
	}
}
