package com.nornetia.gameplus.pay;

import android.app.Activity;
import android.os.Handler;

import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.shengpay.smk.SMKHelper;

/**
 * Pays an order through the SMK payment app; the answer arrives later as Message(what, String).
 */
public class SecurePaymentHelper {

	/**
	 * True when the payment was started.
	 */
	public boolean pay(final String orderInfo, final Handler handler, final int what, final Activity act) {
		if (orderInfo == null) {
			return false;
		}
		GLRequestExecutor.doAsync(new Runnable() {
			public void run() {
				handler.sendMessage(handler.obtainMessage(what, SMKHelper.getInstance(act).pay(orderInfo)));
			}
		});
		return true;
	}
}
