/*
 * Wraps a caller-supplied content view in a themed dialog. Once the dialog is created, it adds a
 * bottom row with an OK button, and optionally a Cancel button, to that view's parent. OK and a
 * system cancel both run submitDialog, which dismisses the dialog and then fires the Callback
 * stored by setPositiveButton, while the Cancel button only dismisses. showDialog shows the dialog
 * and then, when both a width and a height were given, resizes its window, trimming the height on
 * small screens.
 */
package com.nornetia.heaton;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nornetia.util.AppUtils;

public class ShowNpcDialog extends Dialog {
	private Context ctx;
	private Callback callBack;
	private View view;
	private int mWidth;
	private int mHeight;
	private boolean isCancal;

	/**
	 * Delegates with isCancal false, so only the OK button is added.
	 */
	public ShowNpcDialog(Context ctx, View view, int theme, int width, int height) {
		this(ctx, view, theme, width, height, false);
	}

	public ShowNpcDialog(Context ctx, View view, int theme, int width, int height, boolean isCancal) {
		super(ctx, theme);
		this.ctx = ctx;
		this.view = view;
		this.mWidth = width;
		this.mHeight = height;
		this.isCancal = isCancal;
	}

	/**
	 * Dismisses only while showing, so the button handlers and the cancel listener can all call
	 * it.
	 */
	private void closeDialog() {
		if (isShowing())
			dismiss();
	}

	private void showPositionButton() {
		final LinearLayout ll = new LinearLayout(ctx);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setWeightSum(1F);
		ll.setGravity(Gravity.CENTER_HORIZONTAL);

		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row spans the container's width and
		// sits at its bottom, 10 pixels up.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
		params.bottomMargin = 10;
		params.gravity = Gravity.BOTTOM;

		// The view has a parent only after setContentView, so this must run after that call; the
		// row is laid over the content inside that parent.
		ViewGroup ll_container = (ViewGroup) view.getParent();
		System.out.println("ShowNpcDialog:" + ll_container);
		ll_container.addView(ll, params);

		Button btn = new Button(ctx);
		btn.setText(android.R.string.ok);
		ll.addView(btn);
		if (isCancal) {
			Button btn1 = new Button(ctx);
			btn1.setText(android.R.string.cancel);
			ll.addView(btn1);
			btn1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					closeDialog();
				}
			});
		}
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submitDialog();
			}
		});

		// A back press or other cancel is treated like OK, so the callback still fires.
		this.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				submitDialog();
			}
		});
	}

	/**
	 * Dismisses first and then fires the callback; with no callback registered, only the dismissal
	 * happens.
	 */
	private void submitDialog() {
		closeDialog();
		if (callBack != null) {
			callBack.onResult();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(view);
		// The order matters, because the button row is attached to the parent that setContentView
		// has just given the view.
		showPositionButton();
	}

	public interface Callback {
		public void onResult();
	}

	/**
	 * Only stores the callback that OK and cancel trigger, so it can be set before or after
	 * showing.
	 */
	public void setPositiveButton(Callback callback) {
		callBack = callback;
	}

	public void showDialog() {
		if (!isShowing()) {
			show();
			// A zero in either dimension keeps the theme's size; the resize comes after show() so
			// it applies to the window already built in onCreate.
			if (mWidth != 0 && mHeight != 0) {
				// 显示的时候重设 大小
				WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
				attributes.width = mWidth;
				attributes.height = mHeight;
				Activity mActivity = (Activity) this.getOwnerActivity();
				// Without an owner activity, the requested size is applied untrimmed.
				if (mActivity != null) {
					DisplayMetrics dm = AppUtils.getDisplayMetrics(mActivity);
					float height = dm.heightPixels;
					// For example, density 1.0 with 320 height pixels gives 320, which is at most
					// 325, so a requested height of 400 becomes 350; density 2.0 with 800 pixels
					// gives 1600, which leaves it unchanged.
					if (dm.density * height <= 325) {
						attributes.height = mHeight - 50;
					}
				}
				this.getWindow().setAttributes(attributes);
			}
		}
	}
}
