package com.nornetia.graphics.drawable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The fingerprint check panel of the finger layout (R.id.check_finger_print); it shows its
 * background.
 */
public class CheckView extends View {

	public CheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
