package com.gallavik.nxtapp.common;

import android.util.Log;

/**
 * 日志输出：R.string.ifSysoLog 为 "yes" 时才输出。
 */
public class LogUtil {
	public static String isSysoLog = "yes";

	private static boolean on() {
		return "yes".equals(isSysoLog);
	}

	public static void LogE(String tag, String msg) {
		if (on()) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void LogI(String tag, String msg) {
		if (on()) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void LogD(String tag, String msg) {
		if (on()) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void syso(Object msg) {
		if (on()) {
			System.out.println(msg);
		}
	}
}
