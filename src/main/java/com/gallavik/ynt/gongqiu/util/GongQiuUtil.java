/*
 * Fetches images by URL, saves downloads through SdCard, and returns decoded bitmaps to callers.
 * It keeps soft references in a static map that all instances share. getHttpBitmap downloads and
 * decodes on the calling thread, and getBitMap simply forwards to it. loadDrawable first serves a
 * live cached bitmap; then, on a new thread, it looks for the file named by getFileName through
 * SdCard, downloads when none is found, caches the result and posts it to a Handler that calls the
 * ImageCallback. LoadImage skips the local lookup, and both async methods build their Handler on
 * the caller's thread, so that thread needs a Looper.
 */
package com.gallavik.ynt.gongqiu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.JNBMainActivity;
import com.gallavik.ynt.utils.BitmapUtil;
import com.gallavik.ynt.utils.CacheData;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片辅助类
 * 
 */
public class GongQiuUtil {

	// 图片缓存技术
	public static Map<String, SoftReference<Bitmap>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	/**
	 * Returns null when the URL is malformed or an IOException is thrown, and also for any mode
	 * other than 0 or 1, since no case sets the bitmap. The saved name is CacheData.MD5 of the URL
	 * plus everything from its last dot, e.g. ".jpg" for a URL ending "a.jpg". A URL with no dot
	 * makes substring(-1) throw, and the IOException catch does not handle that.
	 */
	public static Bitmap getHttpBitmap(String url, int mode) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			return bitmap;
		}
		try {
			LogUtil.LogE("Pic_path", "正在下载。。。");
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			String paths = CacheData.MD5(url) + url.substring(url.lastIndexOf("."));
			SdCard.saveImg(paths,  null,  is);
			LogUtil.LogE("Pic_path", "下载wancheng,处理中。。。" + is);
			switch (mode) {
			case 0:
				// Mode 0 decodes the saved file under JNBMainActivity.PIC_PATH, so the save above
				// must finish before this decode.
				paths = JNBMainActivity.PIC_PATH + File.separator + paths;
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// A bounds-only pass fills in width and height without allocating pixels, so the
				// sample size can be chosen before the real decode; 80 * 180 passes a budget of
				// 14400 pixels to BitmapUtil.computeSampleSize.
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(paths, opts);
				opts.inSampleSize = BitmapUtil.computeSampleSize(opts, -1,
						80 * 180);
				opts.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(paths, opts);
				LogUtil.LogE("Pic_path", "下载处理完成000000。。。" + bitmap);
				break;
			case 1:
				bitmap = BitmapFactory.decodeStream(is);
				LogUtil.LogE("Pic_path", "下载处理完成11111111。。。" + bitmap);
				break;

			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Once the stream is opened, it is closed on every path, including after a decode or
			// save failure.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
		return bitmap;
	}


	/**
	 * Receives the bitmap, which may be null, and the URL it was requested with; loadDrawable and
	 * LoadImage invoke it from their Handler on the caller's thread.
	 */
	public interface ImageCallback {
		public void imageLoaded(Bitmap bitmap, String imageUrl);
	}

	/**
	 * Always returns null, so results arrive only through the callback, and a null or empty URL
	 * does nothing. A cache hit calls back at once, and the background lookup below still runs, so
	 * the callback can fire twice for one URL.
	 */
	public Bitmap loadDrawable(final String imageUrl, final ImageCallback callback, final int mode) {
		LogUtil.LogE("Pic_path", "图片地址：" + imageUrl);
		if (imageUrl!=null&&!imageUrl.equals("")) {

			
			// 如果缓存过，就会从缓存中取出数据
			if (imageCache.containsKey(imageUrl)) {
				SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
				if (softReference.get() != null) {
					LogUtil.LogE("Pic_path", "有缓存");
					callback.imageLoaded(softReference.get(), imageUrl);
				}
			}
			// 从本地或网络上取出图片，并将取出的数据缓存到内存中
			final Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					callback.imageLoaded((Bitmap) msg.obj, imageUrl);
					LogUtil.LogE("Pic_path", "处理图片站");
				}
			};
			// Mode 0 reads through SdCard.getpublicBitmap and mode 1 through SdCard.getBitMap,
			// both using the hashed file name; any other mode leaves bitmap null and falls through
			// to a download.
			new Thread() {
				@Override
				public void run() {
					String path = getFileName(imageUrl);
					Bitmap bitmap = null;
					switch (mode) {
					case 0:
						bitmap = SdCard.getpublicBitmap(path);
						LogUtil.LogE("Pic_path", "0" + bitmap);
						break;
					case 1:
						bitmap = SdCard.getBitMap(path);
						LogUtil.LogE("Pic_path", "1" + bitmap);
						break;

					}
					if (bitmap == null) {
						LogUtil.LogE("Pic_path", "meiyou从本地获取图片，下载中。。。。。。");
						bitmap = getBitMap(imageUrl, mode);
					
	
						// Only a non-null download is cached, but the Handler gets the result
						// either way, so the callback always fires.
						if (bitmap != null) {
							imageCache.put(imageUrl, new SoftReference<Bitmap>(
									bitmap));
						}

						handler.sendMessage(handler.obtainMessage(0, bitmap));
					} else {
						 
						imageCache.put(imageUrl, new SoftReference<Bitmap>(
								bitmap));

						handler.sendMessage(handler.obtainMessage(0, bitmap));
					}
				}
			}.start();
		}
		return null;
	}

	/**
	 * Any failure, such as a malformed URL or a network error, is rethrown unchecked.
	 */
	protected Drawable loadImageFromUrl(String imageUrl) {
		try {
			return Drawable.createFromStream(
					new URL(imageUrl).openStream(), "src");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public Bitmap getBitMap(String path, int mode) {
		Bitmap bitmap = getHttpBitmap(path, mode);
		return bitmap;

	}
	public void LoadImage(final String imgUrl, final ImageCallback callback, final int mode) {

		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				callback.imageLoaded((Bitmap) msg.obj, imgUrl);
			}
		};

		new Thread() {
			@Override
			public void run() {
				// Unlike loadDrawable, this always downloads and caches the result without a null
				// check.
				Bitmap bitmap = getBitMap(imgUrl, mode);
				// 加入到缓存中

				imageCache.put(imgUrl, new SoftReference<Bitmap>(bitmap));
				handler.sendMessage(handler.obtainMessage(0, bitmap));
			}
		}.start();
	}
	/**
	 * Builds the same name getHttpBitmap saves under, so loadDrawable finds an earlier download
	 * here; e.g. a URL ending "x.png" maps to MD5 of the URL followed by ".png".
	 */
	public String getFileName(String path) {
		LogUtil.syso("$$$$$$$$$$$path:" + path);
		String paths = CacheData.MD5(path) + path.substring(path.lastIndexOf("."));
		
		return paths;
	}
	
	
}
