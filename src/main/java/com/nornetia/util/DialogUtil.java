/*
 * Both helpers build a BaseAlertDialog with the info icon and show it at once; the listeners go
 * straight to the buttons.
 */
package com.nornetia.util;

import android.content.Context;
import android.content.DialogInterface;

import com.nornetia.app.BaseAlertDialog;

/**
 * One-off message dialogs. Call on the UI thread.
 */
public class DialogUtil {

	public static void showDialog(Context context, int messageId, DialogInterface.OnClickListener ok) {
		new BaseAlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_info).setMessage(messageId)
				.setPositiveButton(android.R.string.ok, ok).show();
	}

	/**
	 * Unlike the one-button form, this takes the title and message as strings and adds a Cancel
	 * button wired to the cancel listener.
	 */
	public static void showDialog(Context context, String title, String message, DialogInterface.OnClickListener ok,
			DialogInterface.OnClickListener cancel) {
		new BaseAlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_info).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, ok).setNegativeButton(android.R.string.cancel, cancel).show();
	}
}
