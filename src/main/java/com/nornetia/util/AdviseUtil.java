/*
 * Sends the user to a support client. `launchApp` starts that client when its data directory
 * exists; otherwise it shows a dialog offering to download it. The dialog uses the context and
 * view given to `newInstance`, and its buttons are restyled after the dialog is shown.
 */
package com.nornetia.util;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nornetia.heaton.R;

import java.io.File;

public class AdviseUtil {

    private static AdviseUtil instance;
    private Context context;
    private View view;

	private AdviseUtil(Context context, View view) {
    	this.view = view;
    	this.context = context;
    }
    
    /**
     * OK downloads the client package for appId through ApkUpdateUtil, and Cancel only dismisses.
     * The caller's view is the dialog body; it is taken out of an earlier dialog before it is
     * attached to this one.
     */
    private void downloadApp(final String appId) {
		if (view != null && view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		AlertDialog msgAlert =  new AlertDialog.Builder(context)
		.setIcon(android.R.drawable.ic_dialog_info)
		.setTitle(context.getString(R.string.networktitle))
		.setView(view)			
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				//用户安装按钮点击以后跳转到下载地址
				ApkUpdateUtil updateManager   = ApkUpdateUtil.newInstance(context);
				String appUrlPath = "https://support.example/kf/mobile/mobilekf.aspx?appid="+appId;
				System.out.println("Support Service:" + appUrlPath);
				updateManager.downloadApk(appUrlPath,"MobileKF_v2.apk");
			}
		})
		.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		msgAlert .show();
		
		// The buttons are looked up after show(), when the dialog has created them; setBtnProperty
		// skips any that are null.
		Button okButton = msgAlert .getButton(DialogInterface.BUTTON_POSITIVE);
		Button negButton = msgAlert .getButton(DialogInterface.BUTTON_NEGATIVE);
		setBtnProperty(okButton);
		setBtnProperty(negButton);
    }
    
    /**
     * Returns the static instance when one is set; otherwise it builds a new helper bound to the
     * given context and view.
     */
    static public AdviseUtil newInstance(Context context, View view){
    	if(instance == null)
    		return new AdviseUtil(context,view);
    	return instance;
    }
    
    private void setBtnProperty(Button btn){
		if(btn != null){
			btn.setBackgroundResource(R.drawable.btn_default_normal);
			btn.setTextColor(Color.WHITE);
			btn.setTextSize(18);
		}
    }
    public void launchApp(){
    	final String pn = "com.sdo.crm.kf";  // 包名
    	// The package's directory under /data/data serves as the installed check; when it is
    	// missing, the download dialog appears instead.
    	File file = new File("/data/data/" + pn);
    	if (file.exists()) {
			// Opens the client's launcher activity in a new task and passes the page and app id as
			// extras; the new-task flag lets a non-activity context start it.
			Intent intent= new Intent(Intent.ACTION_MAIN);
			intent.setComponent(new ComponentName(pn, pn + ".main"));
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("goto", "msg.html");
			intent.putExtra("appid", "YOUR_APP_ID");
			context.startActivity(intent);
    	} else {
        	downloadApp("YOUR_APP_ID");
    	}
    }
    
}
