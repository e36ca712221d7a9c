/*
 * Shows a dialog offering to open location services; its open button runs a listener supplied by
 * the caller and its cancel button dismisses the dialog. setOpenListener must be called before the
 * dialog is first created, because onCreate reads the listener while wiring the button.
 */
package com.nornetia.gameplus.ui.lbs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.nornetia.heaton.R;

public class NoLocationServiceDialog extends Dialog implements View.OnClickListener
{
    private LayoutInflater factory;

	private Button mOpen;					//open
	private Button mCancel;					//cancel

	private View.OnClickListener openListener;	//open handle

	public NoLocationServiceDialog(Context context){
		super(context);
		factory = LayoutInflater.from(context);
	}
	
	public NoLocationServiceDialog(Context context, int theme) {
		super(context, theme);
		factory = LayoutInflater.from(context);
	}	
	
	/**
	 * click cancel
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gl_btn_nolocation_cancel:
			this.dismiss();
			break;
		default:
			break;
		}
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(factory.inflate(R.layout.gl_nolocationservice_dialog, null));
		mOpen = (Button) findViewById(R.id.gl_btn_nolocation_open);
		mCancel = (Button) findViewById(R.id.gl_btn_nolocation_cancel);
		// If no listener was set, the open button gets none, and clicking it does nothing.
		mOpen.setOnClickListener(openListener);
		mCancel.setOnClickListener(this);
	}

	public void setOpenListener(View.OnClickListener openListener)
	{
		this.openListener = openListener;
	}
    
    
    
}
