/*
 * Dialog with a fixed wifi tip whose OK opens the system wireless settings screen, and whose
 * cancel only dismisses.
 */
package com.nornetia.gameplus.ui.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.nornetia.heaton.R;

public class WifiDialog extends BaseDialog {

	public WifiDialog(Activity context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getShareContent(){
		return act.getString(R.string.gl_support_wifi_tip);
	}
	
	@Override
	public void okFun() {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);  
		// Started for a result with request code 0, so the owning activity's onActivityResult
		// receives requestCode 0 when the settings screen returns.
		act.startActivityForResult(intent, 0);
		dismiss();
	}

	@Override
	public void cancleFun() {
		dismiss();
	}
	
	
	

}
