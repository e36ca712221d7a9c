/*
 * Plain holder for an account's login name, message, mobile number, password and ptaccount; no
 * field has an initial value, so unset fields read as null.
 */
package com.nornetia.heaton.model;

public class Account 
{
	private String loginname;
	private String message;
	private String mobilenum;
	private String password;
	private String ptaccount;
	
	public String getLoginname() {
		return loginname;
	}
	public String getMessage() {
		return message;
	}
	public String getMobilenum() {
		return mobilenum;
	}
	public String getPassword() {
		return password;
	}
	public String getPtaccount() {
		return ptaccount;
	}
	
	/**
	 * Setters store the given reference with no checks, so null or empty values pass through
	 * unchanged.
	 */
	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setMobilenum(String mobilenum) {
		this.mobilenum = mobilenum;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setPtaccount(String ptaccount) {
		this.ptaccount = ptaccount;
	}
}
