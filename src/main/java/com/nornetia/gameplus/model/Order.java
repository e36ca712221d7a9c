/*
 * Holds the fields of one payment order as read-only texts, each starting as ""; the class has no
 * setters, so nothing here changes them once the object exists.
 */
package com.nornetia.gameplus.model;

/**
 * An in-game order from the pay page, for the SMK payment app.
 */
public class Order {

	private String servicecode = "";
	private String version = "";
	private String charset = "";
	private String senderid = "";
	private String traceno = "";
	private String sendtime = "";
	/**
	 * The amount and the time are kept as text, exactly as given; nothing here parses or checks
	 * them, so a caller that needs a number must convert the text itself.
	 */
	private String orderno = "";
	private String orderamount = "";
	private String ordertime = "";
	private String currency = "";
	private String pageurl = "";
	private String notifyurl = "";
	private String productname = "";
	private String productdesc = "";
	private String buyerip = "";
	/**
	 * ext1 and ext2 carry no fixed meaning in this class and default to "" like the rest.
	 */
	private String ext1 = "";
	private String ext2 = "";
	/**
	 * signmsg and gpaykey are passed on as given; no method here computes or verifies them.
	 */
	private String signmsg = "";
	private String gpaykey = "";

	public String getServicecode() {
		return servicecode;
	}

	public String getVersion() {
		return version;
	}

	public String getCharset() {
		return charset;
	}

	public String getSenderid() {
		return senderid;
	}

	public String getTraceno() {
		return traceno;
	}

	public String getSendtime() {
		return sendtime;
	}

	public String getOrderno() {
		return orderno;
	}

	public String getOrderamount() {
		return orderamount;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public String getCurrency() {
		return currency;
	}

	public String getPageurl() {
		return pageurl;
	}

	public String getNotifyurl() {
		return notifyurl;
	}

	public String getProductname() {
		return productname;
	}

	public String getProductdesc() {
		return productdesc;
	}

	public String getBuyerip() {
		return buyerip;
	}

	public String getExt1() {
		return ext1;
	}

	public String getExt2() {
		return ext2;
	}

	public String getSignmsg() {
		return signmsg;
	}

	public String getGpaykey() {
		return gpaykey;
	}
}
