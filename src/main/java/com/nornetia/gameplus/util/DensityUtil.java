/*
 * Converts dip to pixels: 3 dip at density 1.5 gives 4.5, plus 0.5, truncated to 5.
 */
package com.nornetia.gameplus.util;

import android.content.Context;

public class DensityUtil {

	public static int dip2px(Context ctx, float dip) {
		return (int) (dip * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}
}
