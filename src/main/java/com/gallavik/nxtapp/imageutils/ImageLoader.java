package com.gallavik.nxtapp.imageutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.common.StreamTool;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载：内存缓存 + FileCache 磁盘缓存，后台线程下载，主线程显示。
 */
public class ImageLoader {
	private static final String TAG = "ImageLoader";
	private static ImageLoader instance;
	private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(40);
	/** 每个 ImageView 最后要显示的地址，列表复用时旧的下载不再显示 */
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final FileCache fileCache;

	protected ImageLoader(Context context) {
		fileCache = new FileCache(context);
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context.getApplicationContext());
		}
		return instance;
	}

	public void displayImage(String url, ImageView imageView) {
		displayImage(url, imageView, 0);
	}

	/** lastUrl：调用方上次的图片地址，显示的总是 url */
	public void displayImage(String url, String lastUrl, ImageView imageView, int stubId) {
		displayImage(url, imageView, stubId);
	}

	/** stubId：下载完成前（或失败时）显示的图，0 为不设 */
	public void displayImage(final String url, final ImageView imageView, int stubId) {
		imageViews.put(imageView, String.valueOf(url));
		Bitmap bitmap = url == null ? null : memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (stubId != 0) {
			imageView.setImageResource(stubId);
		}
		if (url == null || url.length() == 0) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = getBitmap(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bmp != null && url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(bmp);
						}
					}
				});
			}
		});
	}

	/** 同步取图：内存、磁盘，都没有时下载到磁盘缓存；失败为 null */
	public Bitmap getBitmap(String url) {
		if (url == null) {
			return null;
		}
		Bitmap b = memoryCache.get(url);
		if (b != null) {
			return b;
		}
		File f = fileCache.getFile(url);
		b = decodeFile(f);
		if (b == null) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(20000);
				byte[] data = StreamTool.read(conn.getInputStream());
				f.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(f);
				out.write(data);
				out.close();
				b = decodeFile(f);
			} catch (Exception e) {
				LogUtil.LogE(TAG, url + " " + e);
			}
		}
		if (b != null) {
			memoryCache.put(url, b);
		}
		return b;
	}

	/** 解码文件，不存在或不是图片时为 null */
	public Bitmap decodeFile(File f) {
		if (f == null || !f.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(f.getAbsolutePath());
	}
}
