/*
 * Shows whatever address the launching intent carries in its "uri" extra, or the main page when
 * that extra is absent, and has no options menu. Its back icon and the back key both close it at
 * once, skipping the base class's history handling.
 */
package com.nornetia.gameplus.framework;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

public class CommonWebActivity extends BaseWebActivity{

	@Override
	public String initUri() {
		return getIntent().getStringExtra("uri");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
