/*
 * Downloads an image over HTTP and can rescale it to a target width while keeping its aspect
 * ratio. Any failure is logged and yields null.
 */
package com.gallavik.ynt.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gallavik.nxtapp.common.LogUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageTool {
	/** 下载图片，失败时为 null */
	public static Bitmap getRemoteImage(String url) {
		return getRemoteImage(url, 1);
	}

	/** 下载图片；width 大于 1 时等比缩放到该宽度 */
	public static Bitmap getRemoteImage(String url, int width) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(6000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			Bitmap bmp = BitmapFactory.decodeStream(in);
			in.close();
			// The height follows the ratio using integer math: 1200x900 scaled to width 400 gives
			// 900*400/1200 = 300. The one-argument form passes width 1, which skips scaling.
			if (bmp != null && width > 1 && bmp.getWidth() > 0) {
				bmp = getScaleImg(bmp, width, bmp.getHeight() * width / bmp.getWidth());
			}
			return bmp;
		} catch (Exception e) {
			LogUtil.LogE("ImageTool", e.toString());
			return null;
		}
	}

	/** 缩放到 width x height */
	public static Bitmap getScaleImg(Bitmap bm, int width, int height) {
		return BitmapUtil.getBitmap(bm, width, height);
	}
}
