/*
 * Saves and loads images under a shared static folder path that must be set before use. While the
 * path is null, saving does nothing and loading returns null. saveImg writes a Bitmap as
 * full-quality JPEG or copies a raw stream to the file. getBitMap resolves a bare file name
 * against the folder and then hands the full path to getpublicBitmap.
 */
package com.gallavik.ynt.gongqiu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 图片存取：文件放在 pic_path（主界面启动时设为缓存目录）下
 */
public class SdCard {
	public static String pic_path;

	/**
	 * 保存图片：有 bitmap 存 bitmap，否则把流写入文件
	 */
	public static void saveImg(String name, Bitmap bitmap, InputStream is) {
		if (pic_path == null) {
			return;
		}
		try {
			File dir = new File(pic_path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			FileOutputStream os = new FileOutputStream(new File(dir, name));
			// A non-null bitmap takes priority, so the stream is ignored in that case.
			if (bitmap != null) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
			} else {
				byte[] buf = new byte[4096];
				for (int len; (len = is.read(buf)) != -1;) {
					os.write(buf, 0, len);
				}
			}
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按文件全路径取图片
	 */
	public static Bitmap getpublicBitmap(String path) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 取 pic_path 下的图片
	 */
	public static Bitmap getBitMap(String name) {
		if (pic_path == null) {
			return null;
		}
		return getpublicBitmap(pic_path + File.separator + name);
	}
}
