package com.nornetia.gameplus.model;

/**
 * A yes/no answer; result "1" = yes.
 */
public class BooleanValue {

	private String result = "";

	public String getResult() {
		return result;
	}
}
