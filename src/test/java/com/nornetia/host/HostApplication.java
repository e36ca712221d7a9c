package com.nornetia.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.nornetia.heaton.app.HeatOnApplication;

/**
 * The app's Application as the device starts it (robolectric.properties names it): before the
 * app's onCreate the phone has its IMEI and the device clock shows the wall clock. The clock then
 * moves with the time waited (Host.waitFor).
 */
public class HostApplication extends HeatOnApplication {

	@Override
	public void onCreate() {
		shadowOf(getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		super.onCreate();
	}
}
