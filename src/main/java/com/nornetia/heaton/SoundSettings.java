/*
 * Shows the preferences from R.xml.sound_settings and copies each change of the "silent" checkbox
 * into the shared Config.isSilent flag, which other code can read.
 */
package com.nornetia.heaton;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;

import com.nornetia.heaton.config.Config;

public class SoundSettings extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
	private static final String KEY_SILENT = "silent";
	private CheckBoxPreference mSilent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.sound_settings);
		mSilent = (CheckBoxPreference) findPreference(KEY_SILENT);
		mSilent.setOnPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference == mSilent) {
			// A CheckBoxPreference passes its new checked state as a Boolean.
			Config.isSilent = (Boolean) newValue;
			Log.v("Hunter", "isSilent " + Config.isSilent);
		}
		// Returning true lets the preference store the new value.
		return true;
	}
}
