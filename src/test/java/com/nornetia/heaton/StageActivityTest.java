/*
 * Opens StageActivity as the signed-in player and checks that keycode shows one of two fixed
 * labels, two spaces, then one of two codes, so either answer passes.
 */
package com.nornetia.heaton;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.nornetia.host.Host;
import com.nornetia.host.HostTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Reward code (hub "dragon"): the code the reward-code host gives this device. */
@RunWith(HostTestRunner.class)
public class StageActivityTest {

	@Test
	public void showsThisDevicesCode() throws Exception {
		SignedIn.player();
		Host host = new Host();
		host.start(StageActivity.class.getName());
		SignedIn.settle(host);
		String code = ((TextView) host.find("keycode")).getText().toString();
		assertEquals(true, code.matches("(白羊座|金牛座)手机卡  (ABCD1234|EFGH5678)"));
	}
}
