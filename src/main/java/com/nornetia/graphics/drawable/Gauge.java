package com.nornetia.graphics.drawable;

import android.graphics.drawable.Drawable;

import com.nornetia.util.GaugeLayer;

/**
 * The gauge bar drawn by GaugeLayer.Gauge, under the name the screens use. percent may exceed 100.
 */
public class Gauge extends GaugeLayer.Gauge {

	public Gauge(Drawable pBar, double pPercent) {
		super(pBar, pPercent);
	}

	public Gauge(Drawable pBar, double pPercent, boolean alignRight) {
		super(pBar, pPercent, alignRight);
	}
}
