/*
 * Holds up to four answer texts in string1 to string4; each unused slot reads as "" rather than
 * null.
 */
package com.nornetia.gameplus.model;

/**
 * A general answer of up to four texts.
 */
public class StringValue {

	private String string1 = "";
	private String string2 = "";
	private String string3 = "";
	private String string4 = "";

	public String getString1() {
		return string1;
	}

	public String getString2() {
		return string2;
	}

	public String getString3() {
		return string3;
	}

	public String getString4() {
		return string4;
	}
}
