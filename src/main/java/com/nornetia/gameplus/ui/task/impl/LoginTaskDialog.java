/*
 * Shows the daily login-bonus task: a background, a title with the current day, five bonus
 * amounts, and the day's icon and bonus image. onStart calls onPrepareData, which asks the server
 * for the bonus data and at once paints what it already has, or zeros when nothing has come. A
 * success repaints with the new data through the base handler. doOk always returns true, so the
 * base class finishes the task on OK. onRefresh repaints the background and bonus image from local
 * storage and uses the views onPrepareData assigned.
 */
package com.nornetia.gameplus.ui.task.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetia.gameplus.api.impl.network.GLRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.model.Taskloginbonus;
import com.nornetia.gameplus.network.RequestConstant;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.heaton.R;

import java.util.Map;

public class LoginTaskDialog extends BaseTaskDialog{
	private ImageView task_login_icon,task_login_bg,task_login_bonus;	
	private TextView login_title,login_bonus1,login_bonus2,login_bonus3,login_bonus4,login_bonus5;
	String cur_day = "1";//默认第一天签到
	/**
	 * Last bonus data bound from the server. It stays null until a request succeeds, and null
	 * selects the zero-filled display.
	 */
	private Taskloginbonus mTaskloginbonus;
	/** Set while onPrepareData shows bonus data that has just come. */
	private boolean showingBonus;
	public LoginTaskDialog(Activity activity) {
		super(activity);
	}

	public LoginTaskDialog(Activity activity, int theme) {
		super(activity,theme);
	}

	/**
	 * Always true, so OK always finishes the task through the base class, whether or not bonus
	 * data arrived.
	 */
	@Override
	public boolean doOk() {

		return true;
	}

	public void onPrepareData() {
		// The bonus is asked for off the UI thread, and what is below shows the data held so far.
		// A success runs this once more on the UI thread, without asking again, to show the new
		// data. A failure leaves it unchanged, which is null on the first start.
		if (!showingBonus) GLRequestExecutor.doAsync(new GLRequest(RequestConstant.getTaskLoginBonus()){

			@Override
			protected void onSuccess(Map<?, ?> data) {
				mTaskloginbonus = JsonUtils.bindData(data.get("data"), Taskloginbonus.class);
				// The repaint is posted because it touches views. A posted Runnable runs on the
				// handler's thread without going through handleMessage, so no message value is
				// needed.
				mHandler.post(new Runnable() {
					public void run() {
						showingBonus = true;
						onPrepareData();
						// Cleared right after the repaint, so the next onStart sends a fresh
						// request.
						showingBonus = false;
					}
				});
			}

			@Override
			protected void onFailure(Map<?, ?> data) {
				
			}
			
		});
		
		// mOk and mCancel are assigned in the base onCreate, which runs before onStart, so they
		// are ready here.
		mOk.setText(R.string.gl_task_receive);
		mCancel.setText(R.string.gl_task_cancel);
		
		task_login_bg = (ImageView) findViewById(R.id.gl_task_login_bg);
		task_login_icon = (ImageView) findViewById(R.id.gl_task_login_icon);
		task_login_bonus = (ImageView) findViewById(R.id.gl_task_login_img_bonus1);
		login_title = (TextView) findViewById(R.id.gl_task_login_title);
		login_bonus1 = (TextView) findViewById(R.id.gl_task_login_bonus1);
		login_bonus2 = (TextView) findViewById(R.id.gl_task_login_bonus2);
		login_bonus3 = (TextView) findViewById(R.id.gl_task_login_bonus3);
		login_bonus4 = (TextView) findViewById(R.id.gl_task_login_bonus4);
		login_bonus5 = (TextView) findViewById(R.id.gl_task_login_bonus5);
		
		Bitmap bg = imageLoader.loadBitmapFromWeb(0, currentTask.getBg_pic());
		
		// A null bitmap falls back to the bundled background.
		if (bg != null) {
			task_login_bg.setImageBitmap(bg);
		}else {
			task_login_bg.setImageResource(R.drawable.gl_task_detail_dialog_bg);
		}
		
		if(mTaskloginbonus!=null){
			cur_day = mTaskloginbonus.getCur_day();			
			String login_days = String.format(act.getResources().getString(R.string.gl_task_login_title), cur_day);
			login_title.setText(login_days);
			
			login_bonus1.setText(mTaskloginbonus.getBonus1());
			login_bonus2.setText(mTaskloginbonus.getBonus2());
			login_bonus3.setText(mTaskloginbonus.getBonus3());
			login_bonus4.setText(mTaskloginbonus.getBonus4());
			login_bonus5.setText(mTaskloginbonus.getBonus5());
			
			// Days "1" to "5" each pick a matching icon and bonus image view. Any other value,
			// such as "7" or null, falls to day one. For example, "3" shows icon3 and puts the
			// bonus icon into gl_task_login_img_bonus3.
			if("1".equals(cur_day)){
				task_login_icon.setImageResource(R.drawable.gl_task_login_icon1);
				task_login_bonus = (ImageView) findViewById(R.id.gl_task_login_img_bonus1);
			}else if("2".equals(cur_day)){
				task_login_icon.setImageResource(R.drawable.gl_task_login_icon2);
				task_login_bonus = (ImageView) findViewById(R.id.gl_task_login_img_bonus2);
			}else if("3".equals(cur_day)){
				task_login_icon.setImageResource(R.drawable.gl_task_login_icon3);
				task_login_bonus = (ImageView) findViewById(R.id.gl_task_login_img_bonus3);
			}else if("4".equals(cur_day)){
				task_login_icon.setImageResource(R.drawable.gl_task_login_icon4);
				task_login_bonus = (ImageView) findViewById(R.id.gl_task_login_img_bonus4);
			}else if("5".equals(cur_day)){
				task_login_icon.setImageResource(R.drawable.gl_task_login_icon5);
				task_login_bonus = (ImageView) findViewById(R.id.gl_task_login_img_bonus5);
			}else{
				task_login_icon.setImageResource(R.drawable.gl_task_login_icon1);
				task_login_bonus = (ImageView) findViewById(R.id.gl_task_login_img_bonus1);
			}
			
			Bitmap bonusbitmap = imageLoader.loadBitmapFromWeb(0, currentTask.getBonus_icon());
			// Only the chosen day's view gets the bonus icon. Without a bitmap,
			// setBackgroundDrawable(null) clears that view's background and leaves its image as it
			// is.
			if (bonusbitmap != null) {
				task_login_bonus.setImageBitmap(bonusbitmap);
			}else {
				task_login_bonus.setBackgroundDrawable(null);
			}
		}
		else{
			// No data yet, so the title shows day "0" and all five amounts show "0" until a
			// success repaints them.
			cur_day = "0";
			String login_days = String.format(act.getResources().getString(R.string.gl_task_login_title), cur_day);
			login_title.setText(login_days);
			login_bonus1.setText("0");
			login_bonus2.setText("0");
			login_bonus3.setText("0");
			login_bonus4.setText("0");
			login_bonus5.setText("0");
			
			// task_login_bonus was just set to the day-one view above, so this check only matters
			// when the layout lacks that view.
			if(task_login_bonus!=null){
				task_login_bonus.setBackgroundDrawable(null);
			}
			
		}
		
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start. showingBonus is false here, so each start sends a new bonus
		// request.
		onPrepareData();
	}

	@Override
	public void onRefresh() {
		// The background always falls back to the bundled one. The bonus image goes into whichever
		// view onPrepareData last chose, so this needs onPrepareData to have assigned the views
		// first.
		Bitmap bg = imageLoader.getBitmapFromLocal(0, currentTask.getBg_pic());
		if (bg != null) {
			task_login_bg.setImageBitmap(bg);
		}
		else {
			task_login_bg.setImageResource(R.drawable.gl_task_detail_dialog_bg);
		}
		
		Bitmap bonusbitmap = imageLoader.getBitmapFromLocal(0, currentTask.getBonus_icon());
		if (bonusbitmap != null && task_login_bonus != null) {
			task_login_bonus.setImageBitmap(bonusbitmap);
		}else {
			task_login_bonus.setBackgroundDrawable(null);
		}
	}
	

}
