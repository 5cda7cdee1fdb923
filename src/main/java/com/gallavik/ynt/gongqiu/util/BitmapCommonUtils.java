/*
 * Resolves a named cache subdirectory and creates it if it is missing. It prefers the app's
 * external cache while storage is mounted and otherwise uses the internal cache.
 */
package com.gallavik.ynt.gongqiu.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 缓存目录
 */
public class BitmapCommonUtils {
	/**
	 * 有外部存储时用外部缓存目录，否则用内部缓存目录，下接 uniqueName
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File cache = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cache = context.getExternalCacheDir();
		}
		// getExternalCacheDir can return null even when the state reads mounted, so this one check
		// covers both the unmounted case and the null case.
		if (cache == null) {
			cache = context.getCacheDir();
		}
		File dir = new File(cache, uniqueName);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
