/*
 * Stand-in for the SMK payment SDK (com.shengpay.smk), which no registry serves. Billing is not
 * rebuilt: the payment app counts as installed and every payment answers cancelled (unpaid).
 * Only a test sets paid, so that a payment answers paid ("transStatus" "00").
 */
package com.shengpay.smk;

import android.content.Context;

public class SMKHelper {

	static boolean paid = false;

	private static SMKHelper instance = new SMKHelper();

	public static SMKHelper getInstance(Context ctx) {
		return instance;
	}

	public boolean detectSmkExist() {
		return true;
	}

	/**
	 * The payment answer for an order, as the payment app gives it.
	 */
	public String pay(String orderInfo) {
		return paid ? "{\"status\":\"ok\",\"result\":{\"transStatus\":\"00\"}}" : "{\"status\":\"cancel\"}";
	}
}
