/*
 * Adds chat helpers to the inherited preference utility: it forwards showMsg to the ynt utility,
 * builds timestamped photo file names, and tells whether external storage is mounted.
 */
package com.gallavik.chat.util;

import android.content.Context;
import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * chat 的偏好设置工具，与 nxtapp.common.Util 共用同一个文件。
 */
public class Util extends com.gallavik.nxtapp.common.Util {

	public Util(Context ctx) {
		super(ctx);
	}

	public static void showMsg(Context context, String msg) {
		com.gallavik.ynt.utils.Util.showMsg(context, msg);
	}

	public static String getPhotoFileName() {
		// Names are IMG_ plus the date and time to the second plus .jpg; two calls in the same
		// second give the same name.
		return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
	}

	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
