package com.nornetia.model;

import android.graphics.drawable.Drawable;

/**
 * A row of a plain menu list: an icon (may be null) and its label.
 */
public class Entry {
	private Drawable icon;

	private String label;

	public Entry(Drawable icon, String label) {
		this.icon = icon;
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
