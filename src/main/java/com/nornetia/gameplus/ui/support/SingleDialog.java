/*
 * Dialog with a fixed prompt string whose OK starts HomeActivity from the activity passed in, and
 * whose cancel only dismisses.
 */
package com.nornetia.gameplus.ui.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nornetia.gameplus.ui.home.HomeActivity;
import com.nornetia.heaton.R;

public class SingleDialog extends BaseDialog {

	private Context context;
	
	public SingleDialog(Activity context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getShareContent() {
		return act.getString(R.string.gl_support_enter_gamelive);
	}

	@Override
	public void okFun() {
		// context holds the Activity given to the constructor, so the screen starts in the
		// caller's task without a new-task flag.
		Intent intent = new Intent(context, HomeActivity.class);  
		context.startActivity(intent);  
		dismiss();
	}

	@Override
	public void cancleFun() {
		dismiss();
	}
	
	
	

}
