/*
 * Collects a nickname, a sex choice and one of three weapon choices, then posts them to the
 * server's activation address and moves on to IndexActivity when the reply code is 10000000. The
 * sex and weapon picks live in two int fields that onClick changes together with the button
 * images, and those fields are read only when the activate button posts. Config.nickname is shared
 * static state: onPrepareData may fill it from a platform user lookup, onCreate and onRefresh then
 * lock the nickname field, and a successful activation or a back press clears it. isFlag stops a
 * second post from starting while one is pending.
 */
package com.nornetia.heaton;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.nornetia.app.BaseActivity;
import com.nornetia.gameplus.GamePlus;
import com.nornetia.heaton.config.Config;
import com.nornetia.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ActiveActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Sex sent to the server: 1 for the male button and 0 for the female one; it starts at 1, so a
	 * player who never taps either button sends 1.
	 */
	private int mSex = 1;
	/**
	 * Item id posted as itemid; onClick only sets it to 5001, 6001 or 7001, one value per weapon
	 * button, and it starts at the first button's value.
	 */
	private int mWeapon = 5001;

	private EditText mNickName;
	private Button mActive;
	private ImageButton mSexMaleBtn;
	private ImageButton mSexFemaleBtn;
	private ImageButton mWeapon1Btn;
	private ImageButton mWeapon2Btn;
	private ImageButton mWeapon3Btn;

	/**
	 * True while an activation post is pending; it is set before the request and cleared on
	 * success, on failure or when a dialog is prepared, so repeated taps do not post twice.
	 */
	private boolean isFlag;

	@Override
	protected void addNavagationAndStatus() {
	}

	@Override
	public void onBackPressed() {
		// Config.nickname is static and onCreate reads it, so clearing it before exit keeps a
		// later start of this screen from locking in the old name.
		Config.nickname = null;
		exitApplication();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_weapon1:
			// Tapping the weapon already chosen does nothing; otherwise the chosen button's image
			// is cleared and the other two show no_active, so the chosen button is the only one
			// without that image.
			if (mWeapon != 5001) {
				mWeapon = 5001;
				mWeapon1Btn.setImageDrawable(null);
				mWeapon2Btn.setImageResource(R.drawable.no_active);
				mWeapon3Btn.setImageResource(R.drawable.no_active);
			}
			break;
		case R.id.btn_weapon2:
			if (mWeapon != 6001) {
				mWeapon = 6001;
				mWeapon2Btn.setImageDrawable(null);
				mWeapon1Btn.setImageResource(R.drawable.no_active);
				mWeapon3Btn.setImageResource(R.drawable.no_active);
			}
			break;
		case R.id.btn_weapon3:
			if (mWeapon != 7001) {
				mWeapon = 7001;
				mWeapon3Btn.setImageDrawable(null);
				mWeapon1Btn.setImageResource(R.drawable.no_active);
				mWeapon2Btn.setImageResource(R.drawable.no_active);
			}
			break;
		case R.id.btn_sex_male:
			// The guard stops a tap on the sex already chosen from resetting the images; the
			// chosen side shows its role image and the other side is blanked.
			if (mSex == 0) {
				mSexMaleBtn.setImageResource(R.drawable.role_1_0);
				mSexFemaleBtn.setImageDrawable(null);
				mSex = 1;
			}
			break;
		case R.id.btn_sex_female:
			if (mSex == 1) {
				mSexFemaleBtn.setImageResource(R.drawable.role_0_0);
				mSexMaleBtn.setImageDrawable(null);
				mSex = 1;
				mSex = 0;
			}
			break;
		case R.id.btn_active:
			// Posts only when the nickname is not empty and no request is pending; with an empty
			// field the tap does nothing and shows nothing.
			if (!TextUtils.isEmpty(mNickName.getText()) && !isFlag) {
				isFlag = true;
				String nickname = mNickName.getText().toString();
				// The session id from Config is part of the path: DOMAIN + /users/active/ + sid +
				// .html.
				String url = Config.DOMAIN + "/users/active/"
						+ Config.getSid() + ".html";
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("nickname", nickname));
				params.add(new BasicNameValuePair("sex", "" + mSex));
				params.add(new BasicNameValuePair("itemid", "" + mWeapon));
				params.add(new BasicNameValuePair("gluid", ""
						+ GamePlus.getUserId()));
				params.add(new BasicNameValuePair("storeid", AppUtils
						.getMarketCode(this)));
				doAsync(new Request(url, "post", params) {
					@Override
					protected void onFailure(Map<?, ?> map) {
						// Clearing the flag before delegating lets the player tap again after a
						// failed post.
						isFlag = false;
						super.onFailure(map);
					}

					@Override
					protected void onSuccess(Map<?, ?> map) {
						isFlag = false;
						// The reply's code field is parsed as an int; any value other than
						// 10000000 leaves the player on this screen with the flag cleared.
						int code = Integer.valueOf(map.get("code").toString())
								.intValue();
						if (10000000 == code) {
							// On success the shared nickname is cleared, IndexActivity is opened
							// and this screen is finished, so Back does not return to it.
							Config.nickname = null;
							startActivity(new Intent(ActiveActivity.this,
									IndexActivity.class));
							finish();
						}
					}
				});
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActive = (Button) findViewById(R.id.btn_active);
		mActive.setOnClickListener(this);
		mSexMaleBtn = (ImageButton) findViewById(R.id.btn_sex_male);
		mSexFemaleBtn = (ImageButton) findViewById(R.id.btn_sex_female);
		mSexMaleBtn.setOnClickListener(this);
		mSexFemaleBtn.setOnClickListener(this);
		mWeapon1Btn = (ImageButton) findViewById(R.id.btn_weapon1);
		mWeapon2Btn = (ImageButton) findViewById(R.id.btn_weapon2);
		mWeapon3Btn = (ImageButton) findViewById(R.id.btn_weapon3);
		mWeapon1Btn.setOnClickListener(this);
		mWeapon2Btn.setOnClickListener(this);
		mWeapon3Btn.setOnClickListener(this);
		mNickName = (EditText) findViewById(R.id.edit_active_nickname);
		((RelativeLayout) findViewById(R.id.active_panel))
				.setVisibility(View.VISIBLE);

		// A nickname already held in shared state is shown and the field is disabled, which leaves
		// only sex and weapon to choose.
		if (Config.nickname != null && !Config.nickname.trim().equals("")) {
			mNickName.setText(Config.nickname);
			mNickName.setEnabled(false);
		}
	}

	@Override
	protected void onPrepareData() {
		super.onPrepareData();
		String gluid = GamePlus.getUserId();
		// Runs only when the platform user id is known; a non-empty glnickname from the lookup
		// becomes the locked nickname once REFRESH triggers onRefresh.
		if (gluid != null && !gluid.equals(""))
			doAsync(new Request(Config.getCheckGluser(gluid)) {
				@Override
				protected void onSuccess(Map<?, ?> map) {
					super.onSuccess(map);
					if (map.get("glnickname") != null
							&& !map.get("glnickname").equals("")) {
						Config.nickname = "" + map.get("glnickname");
					}
					sendMessage(REFRESH);
				}
			});
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Preparing any dialog clears the pending flag, so a later tap can post again.
		isFlag = false;
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onRefresh() {
		super.onRefresh();
		// Applies the same lock as onCreate and also makes the field non-focusable; this runs when
		// the lookup in onPrepareData fills Config.nickname after the screen is already shown.
		if (Config.nickname != null && !Config.nickname.trim().equals("")) {
			mNickName.setText(Config.nickname);
			mNickName.setEnabled(false);
			mNickName.setFocusable(false);
		}
	}

}
