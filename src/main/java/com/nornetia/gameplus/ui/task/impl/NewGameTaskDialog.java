/*
 * Shows a task dialog whose background and foreground images come from the current task, and whose
 * confirm action passes the task's second extension value to
 * CommonOperation.gotoDownloadBackstage. onCreate requests the images through the shared image
 * loader and binds bgView and fgView. onRefresh later re-reads the images from the local cache, so
 * onCreate must run first.
 */
package com.nornetia.gameplus.ui.task.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.nornetia.gameplus.operation.CommonOperation;
import com.nornetia.heaton.R;

/**
 * 新游戏任务
 *
 */
public class NewGameTaskDialog extends BaseTaskDialog {
	
	private ImageButton closeButton;
	
	private ImageView bgView;
	
	private ImageView fgView;
	private Activity act;
	
	public NewGameTaskDialog(Activity context) {
		super(context);
		act=context;
	}
	public NewGameTaskDialog(Activity context,int theme)
	{
		super(context, theme);
		act=context;
	}
	
	public void doCancel() {
		super.doCancel();
	}
	
	@Override
	public boolean doOk() {
		// With no second extension value nothing is started, but true is still returned.
		if(this.currentTask.getExtend2()!=null)
			CommonOperation.gotoDownloadBackstage(act, currentTask.getExtend2());
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// A null result falls back to the bundled dialog background, so bgView never receives a
		// null drawable here.
		Drawable bgDrawable=imageLoader.loadDrawableFromWeb(0, currentTask.getBg_pic());
		if(bgDrawable==null)
			bgDrawable=act.getResources().getDrawable(R.drawable.gl_task_detail_dialog_bg);
		
		Bitmap fgBitmap=imageLoader.loadBitmapFromWeb(0, currentTask.getExtend1());
		
		bgView = (ImageView)this.findViewById(R.id.bg_pic);
		bgView.setBackgroundDrawable(bgDrawable);
		
		fgView=(ImageView)this.findViewById(R.id.fg_pic);
		if(fgBitmap!=null&&fgView!=null)
			fgView.setImageBitmap(fgBitmap);
		closeButton = (ImageButton)this.findViewById(R.id.gl_btn_close);
		closeButton.setBackgroundResource(R.drawable.gl_task_close);
		
	}
	public void onRefresh()
	{
		// Only non-null cached images replace what is shown, so a cache miss keeps the earlier
		// image or fallback.
		Drawable bgDrawable=imageLoader.getDrawableFromLocal(0, currentTask.getBg_pic());
		if(bgDrawable!=null)
			bgView.setBackgroundDrawable(bgDrawable);
		Bitmap fgBitmap=imageLoader.getBitmapFromLocal(0, currentTask.getExtend1());
		if(fgBitmap!=null&&fgView!=null)
			fgView.setImageBitmap(fgBitmap);
	}
	
	
	
	
}
