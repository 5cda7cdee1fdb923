/*
 * Works on one date. The constructor builds the lunar text through ICU and checks the date against
 * the two solar terms of its Gregorian month, keeping the results in lunar and solar. dateToWeek
 * ignores that state and names the weekday of a separate date string.
 */
package com.gallavik.ynt.weather.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 农历：toString() 为农历日期（如“乙巳年三月初五”），solar 为当天的节气（不是节气日为空）。
 */
public class ChineseCalendar {
	private static final String[] GAN = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };
	private static final String[] ZHI = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };
	private static final String[] MONTH = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	private static final String[] DAY10 = { "初", "十", "廿", "三" };
	private static final String[] NUM = { "十", "一", "二", "三", "四", "五", "六", "七", "八", "九" };
	private static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
	/** 每月两个节气及 21 世纪的节气常数 */
	private static final String[] TERM = { "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满",
			"芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至" };
	private static final double[] TERM_C = { 5.4055, 20.12, 3.87, 18.73, 5.63, 20.646, 4.81, 20.1, 5.52, 21.04,
			5.678, 21.37, 7.108, 22.83, 7.5, 23.13, 7.646, 23.042, 8.318, 23.438, 7.438, 22.36, 7.18, 21.94 };

	public String solar = "";
	private final String lunar;

	public ChineseCalendar(Date date) {
		android.icu.util.ChineseCalendar cc = new android.icu.util.ChineseCalendar(date);
		// ICU's YEAR counts 1 to 60 within the cycle. Minus 1 gives a 0-based index whose %10 and
		// %12 pick the stem and branch, so year 1 gives 甲子.
		int cycleYear = cc.get(android.icu.util.ChineseCalendar.YEAR) - 1;
		// MONTH is 0-based, matching MONTH[0] = 正.
		int month = cc.get(android.icu.util.ChineseCalendar.MONTH);
		boolean leap = cc.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1;
		int day = cc.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH);
		lunar = GAN[cycleYear % 10] + ZHI[cycleYear % 12] + "年" + (leap ? "闰" : "") + MONTH[month] + "月" + dayName(day);

		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int y = c.get(Calendar.YEAR) % 100;
		int m = c.get(Calendar.MONTH);
		// Month m holds terms 2m and 2m + 1, so January checks 小寒 and 大寒.
		for (int i = 2 * m; i < 2 * m + 2; i++) {
			// For January and February, l uses y - 1. For example, with y = 25 and m = 2: l = 6
			// and (int)(6.055 + 5.63) - 6 = 5, so only day 5 matches 惊蛰.
			int l = m < 2 ? (y - 1) / 4 : y / 4;
			if ((int) (y * 0.2422 + TERM_C[i]) - l == c.get(Calendar.DAY_OF_MONTH)) {
				solar = " " + TERM[i];
			}
		}
	}

	/**
	 * 10, 20 and 30 need special names. Otherwise the tens prefix is joined to the units, giving 5
	 * → 初五, 15 → 十五 and 23 → 廿三.
	 */
	private static String dayName(int day) {
		if (day == 10) {
			return "初十";
		}
		if (day == 20) {
			return "二十";
		}
		if (day == 30) {
			return "三十";
		}
		return DAY10[day / 10] + NUM[day % 10];
	}

	/** "yyyy-M-d" 的日期是星期几 */
	public String dateToWeek(String date) {
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat("yyyy-M-d").parse(date));
			// DAY_OF_WEEK runs from 1 (Sunday) to 7, hence the minus one; unparsable text gives
			// "".
			return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
		} catch (ParseException e) {
			return "";
		}
	}

	@Override
	public String toString() {
		return lunar;
	}
}
