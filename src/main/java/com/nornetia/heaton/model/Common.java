/*
 * Mutable holder for session data: ptaccount, numaccount, session id, product id and authentic id,
 * plus login name and message. Each field starts as an empty string, so the getters on a new
 * instance return "" rather than null until a setter replaces the value.
 */
package com.nornetia.heaton.model;

public class Common 
{
	private String ptaccount = "";
	private String numaccount = "";
	private String sessionid = "";
	private String productid = "";
	private String authenticid = "";
	
	private String loginname = "";
	private String message = "";
	
	public String getAuthenticid() {
		return authenticid;
	}
	public String getLoginname() {
		return loginname;
	}
	public String getMessage() {
		return message;
	}
	public String getNumaccount() {
		return numaccount;
	}
	public String getProductid() {
		return productid;
	}
	public String getPtaccount() {
		return ptaccount;
	}
	public String getSessionid() {
		return sessionid;
	}
	
	/**
	 * Setters store the value as given; passing null replaces the empty default with null.
	 */
	public void setAuthenticid(String authenticid) {
		this.authenticid = authenticid;
	}
	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setNumaccount(String numaccount) {
		this.numaccount = numaccount;
	}
	public void setProductid(String productid) {
		this.productid = productid;
	}
	public void setPtaccount(String ptaccount) {
		this.ptaccount = ptaccount;
	}
	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}
}
