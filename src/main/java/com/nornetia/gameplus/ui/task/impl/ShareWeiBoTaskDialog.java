/*
 * Shows a task dialog that posts the task's share text to Sina Weibo. onStart calls onPrepareData,
 * which binds the views and fills the title, bonus, share text and images each time the dialog
 * starts. onRefresh repaints the images from the local cache. doOk first asks the server whether a
 * Weibo account is bound: if the answer is "ok" it posts the shown text, otherwise it opens
 * SinaWeiboActivity on the login address. Outcomes go to mHandler as message 1002 or 1003 and to a
 * toast.
 */
package com.nornetia.gameplus.ui.task.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetia.gameplus.api.impl.network.GLRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.model.StringValue;
import com.nornetia.gameplus.network.RequestConstant;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.gameplus.util.ToastUtil;
import com.nornetia.heaton.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 微博的任务
 * 
 */
public class ShareWeiBoTaskDialog extends BaseTaskDialog {

	private ImageView img_shareweibo_bg;

	private TextView txt_title;
	
	private TextView txt_task_share_content;

	private TextView txt_task_award;// 奖励

	private ImageView img_task_icon;

	private ImageView img_award_icon_icon;// 奖励icon

	/**
	 * Holds the last bind status from the server; only the value "ok" leads to posting.
	 */
	private String bindWeibo = "";
	
	
	public ShareWeiBoTaskDialog(Activity context) {
		
		super(context);
		
	}

	public ShareWeiBoTaskDialog(Activity context, int theme) {
		super(context, theme);
		// Only this constructor resizes the window, to 100 by 100 in layout-parameter units.
		WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = 100;
        lp.height = 100;
        window.setAttributes(lp);
	}

	@Override
	public boolean doOk() {
		// Both requests are asynchronous, so their callbacks can run after the dismiss below and
		// still read the share text from this dialog's view.
		GLRequestExecutor.doAsync(new GLRequest(RequestConstant.checkBindWeiboStatus()) {
			@Override
			protected void onSuccess(Map<?, ?> result) {
				StringValue sv = JsonUtils.bindData(result.get("data"), StringValue.class);
				bindWeibo = sv.getString1();
				if ("ok".equals(bindWeibo)) {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>(1);
					// The current local time is appended in angle brackets, so shown text " X。" is
					// posted as " X。 <time>".
					pairs.add(new BasicNameValuePair("content", txt_task_share_content.getText() + " <" + new Date().toLocaleString()+">"));
					GLRequestExecutor.doAsync(new GLRequest(RequestConstant.getSinaWeiboPostUri(), "post", pairs) {
						@Override
						protected void onSuccess(Map<?, ?> result) {
							if (mHandler != null) {
								mHandler.sendMessage(mHandler.obtainMessage(1002));
							}
							ToastUtil.showMessage(act, act.getString(R.string.gl_findfriend_sina_send_success));
						}
						
						@Override
						protected void onFailure(Map<?, ?> result) {
							super.onFailure(result);	
							if (mHandler != null) {
								mHandler.sendMessage(mHandler.obtainMessage(1003));
							}
							ToastUtil.showMessage(act, act.getString(R.string.gl_findfriend_sina_send_failure));
						}
					});
				} else {
					if (mHandler != null) {
						mHandler.sendMessage(mHandler.obtainMessage(1003));
					}
					// Any status other than "ok", null included, sends the user to the web login
					// instead of posting.
					Intent intent=new Intent(act,SinaWeiboActivity.class);
					intent.putExtra("uri", RequestConstant.getSinaWeiboLoginUri());
		    		act.startActivity(intent);
				}
			}
		});
		this.dismiss();
		return false;
	}

	public void onPrepareData() {
		mOk.setText(R.string.gl_share_now);
		mCancel.setText(R.string.gl_task_cancel);		
		img_shareweibo_bg = (ImageView) findViewById(R.id.gl_shareweibo_bg);
		txt_title = (TextView) findViewById(R.id.gl_task_text);
		txt_task_share_content = (TextView) findViewById(R.id.gl_task_share_content);
		txt_task_award = (TextView) findViewById(R.id.gl_task_award);
		img_task_icon = (ImageView) findViewById(R.id.gl_task_icon);
		img_award_icon_icon = (ImageView) findViewById(R.id.gl_task_award_icon);
		
		txt_title.setText(act.getString(R.string.gl_share_weibo_title));
		// Concatenating with "" turns the bonus into text, and a null bonus shows as "null".
		txt_task_award.setText(currentTask.getBonus()+"");
		txt_task_share_content.setText(" " + currentTask.getExtend1()+"。");
		Bitmap tempitemicon = imageLoader.loadBitmapFromWeb(0, currentTask.getBonus_icon());
		if (tempitemicon != null) {
			img_award_icon_icon.setImageBitmap(tempitemicon);
		}
		Bitmap tempbgBitmap = imageLoader.loadBitmapFromWeb(0, currentTask.getBg_pic());
		// Unlike the foreground, the background always shows something: a bundled image is used
		// when the web load gives null.
		if (tempbgBitmap != null) {
			img_shareweibo_bg.setImageBitmap(tempbgBitmap);
		}else{
			img_shareweibo_bg.setImageResource(R.drawable.gl_task_detail_dialog_bg);
		}
		Bitmap tempfgBitmap = imageLoader.loadBitmapFromWeb(0, currentTask.getFg_pic());
		// The foreground image is set only while the task icon view is visible.
		if (tempfgBitmap != null && img_task_icon != null && img_task_icon.getVisibility() == ImageView.VISIBLE) {
			img_task_icon.setImageBitmap(tempfgBitmap);
		}
	}

	@Override
	public void onRefresh() {
		Bitmap tempitemicon = imageLoader.getBitmapFromLocal(0, currentTask.getBonus_icon());
		if (tempitemicon != null) {
			img_award_icon_icon.setImageBitmap(tempitemicon);
		}
		// Here a cache miss resets the background to the bundled image, even after a web image was
		// shown.
		Bitmap tempbgBitmap = imageLoader.getBitmapFromLocal(0, currentTask.getBg_pic());
		if (tempbgBitmap != null) {
			img_shareweibo_bg.setImageBitmap(tempbgBitmap);
		}else{
			img_shareweibo_bg.setImageResource(R.drawable.gl_task_detail_dialog_bg);
		}
		Bitmap tempfgBitmap = imageLoader.getBitmapFromLocal(0, currentTask.getFg_pic());
		if (tempfgBitmap != null && img_task_icon != null && img_task_icon.getVisibility() == ImageView.VISIBLE) {
			img_task_icon.setImageBitmap(tempfgBitmap);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		onPrepareData();
	}
}
