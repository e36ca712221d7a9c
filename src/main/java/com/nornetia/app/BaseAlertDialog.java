package com.nornetia.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * The game's alert dialogs, built through Builder as with AlertDialog.Builder.
 */
public class BaseAlertDialog {

	public static class Builder extends AlertDialog.Builder {

		/**
		 * A screen embedded in an ActivityGroup has no window of its own, so its dialogs are built
		 * on the group (the parent activity).
		 */
		public Builder(Context context) {
			super(context instanceof Activity && ((Activity) context).getParent() != null ? ((Activity) context).getParent() : context);
		}
	}
}
