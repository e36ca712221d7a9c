package com.nornetia.heaton;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.model.Profile;
import com.nornetia.host.Host;
import com.nornetia.util.HttpUtils;
import com.nornetia.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: a signed-in player (GamePlus user 20001, game user 10001), with the session as
 * LoginActivity sets it and the profile as the hub loads it (users/profiles).
 */
final class SignedIn {

	static void player() throws Exception {
		GamePlus.setUserId("20001");
		GamePlus.setUserSid("gs20001");
		GamePlus.setLogin(true);
		// the sid users/login gives GamePlus user 20001
		Config.setSid("s10001");
		Map<?, ?> map = JsonUtils.bindDataToMap(HttpUtils.get(Config.getUrl(R.layout.index)));
		Config.profile_1p = JsonUtils.bindData(map.get("profile"), Profile.class);
	}

	/**
	 * Lets the app's requests, and the ones their answers start, finish while the main looper keeps
	 * running: small steps until three in a row find no request running (at most 15 s), where
	 * Host.waitFor moves a fixed span of time.
	 */
	static void settle(Host host) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		for (int idle = 0; idle < 3 && System.currentTimeMillis() < end;) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			host.settle();
			idle = requests() ? 0 : idle + 1;
			Thread.sleep(20);
		}
	}

	private static boolean requests() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement f : stack) {
				if (f.getClassName().startsWith("com.nornetia.app.BaseActivity$Request") && f.getMethodName().equals("run")) {
					return true;
				}
			}
		}
		return false;
	}

	/** A request made by the same player elsewhere (another device), which the open screen does not know of. */
	static String post(String url, String... kv) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (int i = 0; i < kv.length; i += 2) {
			params.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		}
		return HttpUtils.post(url, params);
	}
}
