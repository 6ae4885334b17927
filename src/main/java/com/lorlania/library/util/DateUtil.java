/*
 * Date helpers: the current time, pattern parsing that returns null on a null or bad input, and
 * distance checks between two dates measured in milliseconds.
 */
package com.lorlania.library.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	private static final long MINUTE = 60 * 1000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

	public static Date getCurrentDate() {
		return new Date();
	}

	public static Date parseDateWithString(String date, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(date);
		} catch (ParseException e) {
			return null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	/** How long before end the start lies, as text. */
	public static String twoDateDistance2(Date start, Date end) {
		if (start == null || end == null)
			return "";
		// Months are 30-day blocks and years 365-day blocks. For example, 90 minutes gives "1小时前",
		// 45 days gives "1个月前" and 400 days gives "1年前". A negative difference, where end is
		// before start, falls under one minute and gives "刚刚".
		long d = end.getTime() - start.getTime();
		if (d < MINUTE)
			return "刚刚";
		if (d < HOUR)
			return d / MINUTE + "分钟前";
		if (d < DAY)
			return d / HOUR + "小时前";
		if (d < 30 * DAY)
			return d / DAY + "天前";
		if (d < 365 * DAY)
			return d / (30 * DAY) + "个月前";
		return d / (365 * DAY) + "年前";
	}

	/** True when the two dates lie more than the given minutes apart. */
	public static boolean isTwoDateDistanceForTime(Date start, Date end, int minutes) {
		if (start == null || end == null)
			return true;
		// MINUTE is a long, so minutes * MINUTE is computed in long. The order of the dates does
		// not matter, and when either date is null the result is always true.
		return Math.abs(end.getTime() - start.getTime()) > minutes * MINUTE;
	}
}
