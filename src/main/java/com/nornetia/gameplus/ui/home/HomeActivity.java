package com.nornetia.gameplus.ui.home;

import android.content.Intent;
import android.os.Bundle;

import com.nornetia.gameplus.framework.BaseWebActivity;
import com.nornetia.gameplus.ui.guide.GuideActivity;
import com.nornetia.gameplus.util.LoginUserCacheUtil;

/**
 * The community home page. A user whose login answer asked for the first-use guide
 * (startguide "1") sees it on entering.
 */
public class HomeActivity extends BaseWebActivity {

	@Override
	public String initUri() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ("1".equals(LoginUserCacheUtil.getStartGuide())) {
			startActivity(new Intent(this, GuideActivity.class));
		}
	}
}
