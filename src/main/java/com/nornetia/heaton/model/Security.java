/*
 * Groups four String values, authenticid, message, randomnum and serialnum, behind plain getters
 * and setters, with no checks and no default values.
 */
package com.nornetia.heaton.model;

public class Security {
	private String authenticid; //认证ID
	/**
	 * Unlike the other three fields, it has no inline note; it is stored and returned as given.
	 */
	private String message;
	private String randomnum; //随机数
	private String serialnum; //流水号
	
	public String getAuthenticid() {
		return authenticid;
	}
	public String getMessage() {
		return message;
	}
	public String getRandomnum() {
		return randomnum;
	}
	public String getSerialnum() {
		return serialnum;
	}
	public void setAuthenticid(String authenticid) {
		this.authenticid = authenticid;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setRandomnum(String randomnum) {
		this.randomnum = randomnum;
	}
	public void setSerialnum(String serialnum) {
		this.serialnum = serialnum;
	}
}
