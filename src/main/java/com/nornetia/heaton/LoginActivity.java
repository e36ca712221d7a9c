package com.nornetia.heaton;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.nornetia.app.BaseActivity;
import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.api.GLUser;
import com.nornetia.gameplus.api.callback.GLUserCB;
import com.nornetia.gameplus.api.ui.GLGameApkUpdateUI;
import com.nornetia.gameplus.api.ui.GLLoginUI;
import com.nornetia.heaton.config.Config;
import com.nornetia.util.AppUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Signs in to the platform through GamePlus's login dialog, then asks the game server for the game
 * session (POST /users/login with gluid, glsid, storeid; the answer carries sid and isactive, "1"
 * once a character exists) and goes on to FingerActivity, which opens the guide for a new account
 * or the hub. It stays under the game's screens, so that a sign-out (GLSignoutHelper, CLEAR_TOP)
 * comes back to it. The sign-in starts by itself, once per opening, unless the pref auto_login is
 * false (after a sign-out, until the next sign-in); the login button starts it.
 */
public class LoginActivity extends BaseActivity {

	private static final int SIGNED_IN = 1001;

	/** The automatic sign-in waits for onStart, when the screen is active and its request is not dropped. */
	private boolean mAutoSignIn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The game's update check: leaving for the download, or refusing a forced update, closes the game.
		new GLGameApkUpdateUI(this, new GLGameApkUpdateUI.ExitCB() {
			@Override
			public void onResult(boolean isExit) {
				if (isExit) {
					finish();
				}
			}
		}).check();
		mAutoSignIn = mSharedPreferences.getBoolean("auto_login", true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mAutoSignIn) {
			mAutoSignIn = false;
			signIn();
		}
	}

	@Override
	protected void addNavagationAndStatus() {
		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signIn();
			}
		});
	}

	/** The agreement text under the login button (android:onClick) opens the user agreement. */
	public void showSecuity(View v) {
		startActivity(new Intent(this, SecuityActivity.class));
	}

	private void signIn() {
		if (GamePlus.isLogin()) {
			requestSession();
			return;
		}
		GLLoginUI.show(this, new GLUserCB() {
			@Override
			public void onSuccess(GLUser user) {
				requestSession();
			}

			@Override
			public void onFailure(String error) {
			}
		});
	}

	private void requestSession() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gluid", "" + GamePlus.getUserId()));
		params.add(new BasicNameValuePair("glsid", "" + GamePlus.getUserSid()));
		params.add(new BasicNameValuePair("storeid", AppUtils.getMarketCode(this)));
		doAsync(new Request(Config.DOMAIN + "/users/login.html", "post", params, false) {
			@Override
			protected void onSuccess(Map<?, ?> map) {
				Config.setSid((String) map.get("sid"));
				sendMessage(SIGNED_IN, !"1".equals(map.get("isactive")));
			}
		});
	}

	@Override
	protected void onHandleMessage(Message msg) {
		if (msg.what == SIGNED_IN) {
			Intent intent = new Intent(this, FingerActivity.class);
			intent.putExtra("isNeedActive", (Boolean) msg.obj);
			startActivity(intent);
			mEditor.putBoolean("auto_login", true).commit();
		}
	}
}
