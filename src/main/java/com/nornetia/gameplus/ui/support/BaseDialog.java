/*
 * Base for two-button confirmation dialogs. The constructor dims the window. onCreate then
 * inflates one shared layout, fills the content view from getShareContent() and sends OK and
 * cancel clicks to okFun() and cancleFun(). Subclasses change the text and the actions by
 * overriding those three methods; the defaults only dismiss or return an empty string.
 */
package com.nornetia.gameplus.ui.support;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.nornetia.heaton.R;

public class BaseDialog extends Dialog {

	/**
	 * Public so subclasses can start activities and read string resources through the owning
	 * activity.
	 */
	public Activity act = null;
	
	private LayoutInflater factory = null;
	
	private Button mOk = null;
	
	private Button mCancel = null;
	
	private TextView mContent = null;
	
	private String cancelText;
	
	/**
	 * One listener serves both buttons and picks the action by the clicked view's id, so
	 * subclasses override okFun and cancleFun instead of touching the buttons.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.gl_btn_ok:
				okFun();
				break;
				
			case R.id.gl_btn_cancel:
				cancleFun();
				break;
			}
		}
	};
	
	public BaseDialog(Activity context, int theme) {
		super(context, theme);
		this.act = context;
		this.factory = LayoutInflater.from(act);
		
		// The window attributes are changed in the constructor, before onCreate, so the 0.85 alpha
		// already applies the first time the dialog is shown.
		Window window = getWindow();  
		WindowManager.LayoutParams wl = window.getAttributes();             
		wl.alpha = 0.85f; //设置透明度     
		window.setAttributes(wl); 
	}
	
	public BaseDialog(Activity context) {
		this(context, R.style.gl_dialog_share);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(factory.inflate(R.layout.gl_addvalue_dialog, null));
		mOk = (Button) findViewById(R.id.gl_btn_ok);
		mCancel = (Button) findViewById(R.id.gl_btn_cancel);
		mContent = (TextView) findViewById(R.id.gl_txt_share_content);
		
		mOk.setOnClickListener(mOnClickListener);
		mCancel.setOnClickListener(mOnClickListener);
		
		mContent.setText(getShareContent());
		
		// Dialog runs onCreate once, on the first show, so setCancelText only changes the button
		// when it is called before that; later calls update the field but not the label.
		if(cancelText!=null){
			mCancel.setText(cancelText);
		}
	}

	
	/**
	 * 确定
	 */
	public void okFun(){
		dismiss();
	}
	
	/**
	 * 取消
	 */
	public void cancleFun(){
		dismiss();
	}

	/**
	 * 分享内容
	 */
	public String getShareContent(){
		return "";
	}
	
	/**
	 * 设置取消按钮显示文本
	 */
	public void setCancelText(String text){
		this.cancelText = text;
	}
	
}
