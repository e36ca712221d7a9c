/*
 * Sets the locale in the context's Resources configuration to the JVM default and applies it with
 * updateConfiguration, so later resource lookups through that Resources use it.
 */
package com.nornetia.gameplus.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocaleUtil {

	/**
	 * Makes the context's resources follow the current default locale.
	 */
	public static void initContext(Context ctx) {
		Resources res = ctx.getResources();
		Configuration conf = res.getConfiguration();
		conf.locale = Locale.getDefault();
		res.updateConfiguration(conf, res.getDisplayMetrics());
	}
}
