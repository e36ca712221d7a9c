/*
 * A Preference that inflates preference_icon and shows a drawable read from index 0 of the
 * IconPreferenceScreen styleable in the view with id icon. setIcon stores a new drawable and calls
 * notifyChanged only when it differs from the current one.
 */
package com.nornetia.heaton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class IconPreferenceScreen extends Preference {
	private Drawable mIcon;
	
	public IconPreferenceScreen(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IconPreferenceScreen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		setLayoutResource(R.layout.preference_icon);

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IconPreferenceScreen, defStyle, 0);
		mIcon = ta.getDrawable(0);
		ta.recycle();
	}
	
	@Override
	public Drawable getIcon() {
		return mIcon;
	}
	
	@Override
	public void onBindView(View view) {
		super.onBindView(view);
		
		ImageView iconIV = (ImageView) view.findViewById(R.id.icon);
		// With no icon or no such view, the inflated ImageView is left as it is.
		if (iconIV != null && mIcon != null) {
			iconIV.setImageDrawable(mIcon);
		}
	}
	
	@Override
	public void setIcon(Drawable icon) {
		// Nothing happens when null replaces null or when an equal drawable is set. For example,
		// setIcon(null) twice triggers notifyChanged at most once.
		if ((icon == null && mIcon != null) || (icon != null && !icon.equals(mIcon))) {
			mIcon = icon;
			notifyChanged();
		}
	}
}
