package com.nornetia.heaton;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.nornetia.host.Host;
import com.nornetia.host.HostTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Reward code (hub "dragon"): the code the reward-code host gives this device. */
@RunWith(HostTestRunner.class)
public class StageActivityTest {

	@Test
	public void showsThisDevicesCode() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("356938035643809");
		SignedIn.player();
		Host host = new Host();
		host.start(StageActivity.class.getName());
		SignedIn.settle(host);
		String code = ((TextView) host.find("keycode")).getText().toString();
		assertEquals(true, code.matches("(白羊座|金牛座)手机卡  (ABCD1234|EFGH5678)"));
	}
}
