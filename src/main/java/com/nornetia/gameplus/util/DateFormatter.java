package com.nornetia.gameplus.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

	/**
	 * dtime is Unix seconds: "HH:mm" for today, else "yyyy-MM-dd HH:mm". Other text is returned
	 * as it is.
	 */
	public static String format(String dtime) {
		try {
			Date date = new Date(Long.parseLong(dtime.trim()) * 1000L);
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
			boolean today = day.format(date).equals(day.format(new Date()));
			return new SimpleDateFormat(today ? "HH:mm" : "yyyy-MM-dd HH:mm").format(date);
		} catch (RuntimeException e) {
			return dtime;
		}
	}
}
