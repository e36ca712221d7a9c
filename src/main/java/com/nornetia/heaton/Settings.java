/*
 * Preference screen built from R.xml.settings that shares BaseActivity's static media player. It
 * pauses that player while the screen is paused and starts it again on resume, but only when
 * Config.isSilent is false.
 */
package com.nornetia.heaton;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.util.Log;

import com.nornetia.app.BaseActivity;
import com.nornetia.heaton.config.Config;

@SuppressWarnings("deprecation")
public class Settings extends PreferenceActivity {
	/*
	 * Key of the parent preference group in the settings XML.
	 */
	private static final String KEY_PARENT = "parent";
	private int mBgm;
	/**
	 * Starts as the home track; mBgm is read from BaseActivity.getCurrentBgm in onCreate, and the
	 * two are compared on each resume.
	 */
	private int mCurrentBgm = R.raw.bgm_home;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.settings);

		PreferenceGroup parent = (PreferenceGroup) findPreference(KEY_PARENT);

		mBgm = BaseActivity.getCurrentBgm();
	}

	@Override
	protected void onPause() {
		// Pauses only a player that is playing, and nothing happens in silent mode.
		if (!Config.isSilent) {
			if (BaseActivity.mMediaPlayer != null && BaseActivity.mMediaPlayer.isPlaying()) {
				BaseActivity.mMediaPlayer.pause();
			}
		}
		super.onPause();
		Log.v("Hunter", "onPause ");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.v("Hunter", "onResume " + mCurrentBgm);
		// When the tracks differ, mCurrentBgm takes mBgm and looping is turned on; no other player
		// setting or track is changed here.
		if (mCurrentBgm != mBgm) {
			mCurrentBgm = mBgm;
			if (BaseActivity.mMediaPlayer != null) {
				BaseActivity.mMediaPlayer.setLooping(true);
			}
		}
		if (!Config.isSilent) {
			if (BaseActivity.mMediaPlayer != null) {
				BaseActivity.mMediaPlayer.start();
			}
		}
	}
}
