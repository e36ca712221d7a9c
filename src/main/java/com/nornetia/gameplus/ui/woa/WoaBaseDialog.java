/*
 * Abstract dialog base that gives subclasses a non-cancelable waiting progress dialog driven
 * through a Handler, plus toast helpers for error and server messages. Subclasses post
 * SHOW_PROGRESS, possibly delayed, and REMOVE_PROGRESS; removal also cancels a pending show, so a
 * delayed show never appears after a quick response.
 */
package com.nornetia.gameplus.ui.woa;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.nornetia.gameplus.model.Login;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.gameplus.util.ToastUtil;
import com.nornetia.heaton.R;

public abstract class WoaBaseDialog extends Dialog{

	public static final int SHOW_PROGRESS = 0;
	/**
	 * Within this class only REMOVE_PROGRESS touches this flag, resetting it to false.
	 */
	protected boolean processingFlag = false;
	public static final int REMOVE_PROGRESS = 3;
	private ProgressDialog mProgressDialog;
	protected LayoutInflater factory;
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SHOW_PROGRESS:
				mProgressDialog.show();
				// swallow the search key while the progress dialog is shown
				mProgressDialog.setOnKeyListener(new OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						return keyCode == KeyEvent.KEYCODE_SEARCH ? true : false;
					}
				});
				break;
			case REMOVE_PROGRESS:
				processingFlag = false;
				mHandler.removeMessages(WoaBaseDialog.SHOW_PROGRESS);
				mProgressDialog.hide();

			}

		}
	};

	
	protected WoaBaseDialog(Context context, int theme) {
		super(context, theme);
		factory = LayoutInflater.from(context);
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage(context
				.getString(R.string.gl_login_waitting));
		// Because it can't be cancelled, the back key won't close it; only REMOVE_PROGRESS or
		// onStop hides it.
		mProgressDialog.setCancelable(false);
	}
	
	@Override
	protected void onStop() {
		// Cancelling the queued show first keeps the progress dialog from reopening after this
		// dialog stops.
		mHandler.removeMessages(SHOW_PROGRESS);
		mProgressDialog.dismiss();
	}
	protected final void sendMessage(int message) {
		mHandler.sendMessage(mHandler.obtainMessage(message));
	}
	protected final void sendMessageDelayed(int message,long delay){
		mHandler.sendMessageDelayed(mHandler.obtainMessage(message),delay);
	}
	protected void onNetworkError() {
		ToastUtil.showMessage(getContext(),
				R.string.gl_networkerrorinfo,
				1);
	}
	protected void onUsernameAndPasswordError() {
		ToastUtil.showMessage(getContext(),
				R.string.gl_woa_err_userandpass_wrong,
				1);
	}

	protected void onShowMsg(String info) {
		// info must not be null. A string wrapped in braces is parsed as a Login and its message
		// is shown instead; any other text is shown unchanged.
		if (info.startsWith("{") && info.endsWith("}")) {
			Login login = JsonUtils.bindData(info, Login.class);
			info = login.getMessage();
		}
		ToastUtil.showMessage(getContext(),info);
	
	}
}
