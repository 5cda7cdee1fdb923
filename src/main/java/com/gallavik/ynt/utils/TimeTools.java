/*
 * Converts between time text and epoch milliseconds, and turns milliseconds into a short display
 * string. Both methods use the device's default time zone and locale.
 */
package com.gallavik.ynt.utils;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TimeTools {
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	/** "yyyy-MM-dd HH:mm:ss" 等文本（或毫秒数）转为毫秒；无法识别时为 0 */
	public static long getTimestamp(String time) {
		if (time == null || time.trim().length() == 0) {
			return 0;
		}
		time = time.trim();
		// Text made only of digits is taken as milliseconds already. A digit string too long for a
		// long throws NumberFormatException.
		if (time.matches("\\d+")) {
			return Long.parseLong(time);
		}
		// The longest pattern is tried first because parse accepts a matching prefix. Trying
		// yyyy-MM-dd first would accept text that carries a time and drop the time.
		for (String p : PATTERNS) {
			try {
				return new SimpleDateFormat(p).parse(time).getTime();
			} catch (ParseException e) {
			}
		}
		return 0;
	}

	/** 当天只显示时刻，当年显示月日，否则显示年月日；fullFormat 时总带日期和时刻 */
	public static String formatTimeStampString(Context context, long when, boolean fullFormat) {
		Time then = new Time();
		then.set(when);
		Time now = new Time();
		now.setToNow();
		int flags = DateUtils.FORMAT_NO_NOON_MIDNIGHT | DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_CAP_AMPM;
		if (then.year != now.year) {
			flags |= DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE;
		} else if (then.yearDay != now.yearDay) {
			flags |= DateUtils.FORMAT_SHOW_DATE;
		} else {
			flags |= DateUtils.FORMAT_SHOW_TIME;
		}
		if (fullFormat) {
			flags |= DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
		}
		return DateUtils.formatDateTime(context, when, flags);
	}
}
