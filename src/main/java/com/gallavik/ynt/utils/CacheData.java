/*
 * File-backed string cache for response text, with one file per URL named by the URL's MD5 in the
 * cachejson folder of the app cache. getCacheData returns null when no file exists or reading
 * fails. saveCacheData replaces the whole file and ignores null text. Both methods log and swallow
 * I/O errors, so callers never see an error from a failed save.
 */
package com.gallavik.ynt.utils;

import com.gallavik.nxtapp.NXTAPPApplication;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.common.MD5;
import com.gallavik.nxtapp.common.StreamTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 接口数据缓存：以地址的 MD5 为文件名存在应用缓存目录 cachejson 下。
 */
public class CacheData {
	private static final String TAG = "CacheData";

	private static File getFile(String url) {
		File dir = new File(NXTAPPApplication.getInstance().getCacheDir(), "cachejson");
		dir.mkdirs();
		return new File(dir, MD5(url));
	}

	/** 取缓存，没有时为 null */
	public static String getCacheData(String url) {
		try {
			File f = getFile(url);
			if (!f.exists()) {
				return null;
			}
			return new String(StreamTool.read(new FileInputStream(f)), "UTF-8");
		} catch (Exception e) {
			LogUtil.LogE(TAG, e.toString());
			return null;
		}
	}

	public static void saveCacheData(String json, String url) {
		if (json == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(getFile(url));
			out.write(json.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			LogUtil.LogE(TAG, e.toString());
		}
	}

	public static String MD5(String str) {
		return MD5.makeMD5(str);
	}
}
