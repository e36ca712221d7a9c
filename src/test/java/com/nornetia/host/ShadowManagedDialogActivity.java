package com.nornetia.host;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Managed dialogs as on a device: a dialog that onPrepareDialog removes (removeDialog) is shown
 * once and made anew the next time. Robolectric stores it only after onPrepareDialog, so the
 * removal was lost and the first dialog's text came back.
 */
@Implements(Activity.class)
public class ShadowManagedDialogActivity extends ShadowActivity {
	private int preparing = -1;
	private boolean removed;

	@Override
	@Implementation
	protected boolean showDialog(int id, Bundle args) {
		preparing = id;
		removed = false;
		boolean shown = super.showDialog(id, args);
		preparing = -1;
		if (removed) {
			super.removeDialog(id);
		}
		return shown;
	}

	@Override
	@Implementation
	protected void removeDialog(int id) {
		removed |= id == preparing;
		super.removeDialog(id);
	}
}
