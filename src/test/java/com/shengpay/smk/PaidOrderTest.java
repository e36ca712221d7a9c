/*
 * Turns SMKHelper's paid flag on so a payment answers paid, expects the in-game payment to end in
 * paySuccess(0), and clears the flag even when an assertion fails.
 */
package com.shengpay.smk;

import static org.junit.Assert.assertEquals;

import com.nornetia.gameplus.ui.pay.PayActivityTest;
import com.nornetia.host.HostTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostTestRunner.class)
public class PaidOrderTest {

	@Test
	public void paidOrderIsFinished() throws Exception {
		SMKHelper.paid = true;
		try {
			String[] r = PayActivityTest.payInGame();
			assertEquals("javascript:paySuccess(0)", r[0]);
			assertEquals("1", r[1]);
		} finally {
			SMKHelper.paid = false;
		}
	}
}
