/*
 * Dialog whose OK opens an online support web page for the given appId in whatever app handles
 * ACTION_VIEW, and whose cancel only dismisses.
 */
package com.nornetia.gameplus.ui.support;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.nornetia.heaton.R;

public class OnlineServiceDialog extends BaseDialog {

	private String appId = null;
	
	public OnlineServiceDialog(Activity context, int theme, String appId) {
		super(context, theme);
		this.appId = appId;
	}

	@Override
	public String getShareContent(){
		return act.getString(R.string.gl_support_onlineservice_notinstall);
	}
	
	@Override
	public void okFun() {
		// appId is appended unencoded as the appid query value, so a null appId becomes the text
		// "null".
		Uri uri = Uri.parse("http://support.example/kf/mobile/mobilekf.aspx?appid=" + appId);  
		Intent it  =  new  Intent(Intent.ACTION_VIEW, uri);  
		act.startActivity(it); 
		dismiss();
	}

	@Override
	public void cancleFun() {
		dismiss();
	}

	

}
