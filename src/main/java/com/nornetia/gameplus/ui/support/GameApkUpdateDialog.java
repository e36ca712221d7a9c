/*
 * Update prompt whose message is a plain or forced-update string resource with the version
 * inserted. OK opens the download for the given url, and either button reports a boolean to the
 * optional ExitCB before dismissing.
 */
package com.nornetia.gameplus.ui.support;

import android.app.Activity;
import android.os.Bundle;

import com.nornetia.gameplus.api.ui.GLGameApkUpdateUI;
import com.nornetia.gameplus.operation.CommonOperation;
import com.nornetia.heaton.R;

public class GameApkUpdateDialog extends BaseDialog {

	private boolean forceUpdate = false;
	
	private GLGameApkUpdateUI.ExitCB exitCB = null;
	
	private Activity context = null;
	
	private String version = null;
	
	private String url = null;
	
	public GameApkUpdateDialog(Activity context, int theme, boolean forceUpdate, GLGameApkUpdateUI.ExitCB cb, String version, String url) {
		super(context, theme);
		this.context = context;
		this.forceUpdate = forceUpdate;
		this.exitCB = cb;
		this.version = version;
		this.url = url;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getShareContent() {
		// forceUpdate picks the resource, and the version fills its format specifier.
		return forceUpdate ? String.format(act.getString(R.string.gl_support_apkforceupdate), this.version) : String.format(act.getString(R.string.gl_support_apkupdate), this.version);
	}

	@Override
	public void okFun() {
		CommonOperation.gotoGameDownload(this.context, this.url);
		if(exitCB!=null){
			exitCB.onResult(true);
		}
		dismiss();
	}

	@Override
	public void cancleFun() {
		// With forceUpdate both buttons report true; only cancelling an optional update reports
		// false.
		if(exitCB!=null){
			if(forceUpdate){
				exitCB.onResult(true);
			}else{
				exitCB.onResult(false);
			}
		}
		dismiss();
	}
	
	
	

}
