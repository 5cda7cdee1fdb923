/*
 * Reports whether external storage is mounted; a read-only mount or any other state counts as
 * absent.
 */
package com.gallavik.ynt.utils;

import android.os.Environment;

public class Tools {
	/**
	 * 检查是否存在SDCard
	 * 
	 * @return
	 */
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
}
