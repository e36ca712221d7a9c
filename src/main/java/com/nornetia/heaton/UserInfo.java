/*
 * Holds three strings, ptaccount, numaccount and message, each with a plain getter and setter and
 * no other logic.
 */
package com.nornetia.heaton;

public class UserInfo {

	private String ptaccount;
	private String numaccount;
	private String message;
	
	public String getMessage() {
		return message;
	}
	public String getNumaccount() {
		return numaccount;
	}
	public String getPtaccount() {
		return ptaccount;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setNumaccount(String numaccount) {
		this.numaccount = numaccount;
	}
	public void setPtaccount(String ptaccount) {
		this.ptaccount = ptaccount;
	}
	
}
