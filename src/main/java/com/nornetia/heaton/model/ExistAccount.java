/*
 * Mutable holder for a message and a mobile number, both null until their setters are called.
 */
package com.nornetia.heaton.model;

public class ExistAccount 
{
	private String message;
	private String mobilenum;
	
	public String getMessage() {
		return message;
	}
	public String getMobilenum() {
		return mobilenum;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setMobilenum(String mobilenum) {
		this.mobilenum = mobilenum;
	}
}
