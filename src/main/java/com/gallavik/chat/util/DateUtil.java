/*
 * Formats the current time as yyyy-MM-dd HH:mm in the default time zone, building a new formatter
 * on each call.
 */
package com.gallavik.chat.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具
 */
public class DateUtil {

	/** 当前时间，如 2014-05-06 10:20 */
	public static String now_yyyy_MM_dd_HH_mm() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
