/*
 * Keeps one application-wide loader and adds a way to show an image as a TextView background. The
 * stub is shown at once. A new thread per call then looks for the file cached under key and
 * otherwise calls the inherited getBitmap with url. The result is posted to the main thread.
 */
package com.gallavik.chat.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.gallavik.nxtapp.imageutils.FileCache;

/**
 * 即 nxtapp.imageutils.ImageLoader。
 */
public class ImageLoader extends com.gallavik.nxtapp.imageutils.ImageLoader {
	private static ImageLoader instance;

	private ImageLoader(Context context) {
		super(context);
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			// Holds the application context, so the singleton keeps no activity alive.
			instance = new ImageLoader(context.getApplicationContext());
		}
		return instance;
	}

	/** 图片作为文字控件的背景；key 为缓存名，本地没有时从 url 下载 */
	public void displayImage(final String key, final String url, final TextView textView, int stubId) {
		if (stubId != 0) {
			textView.setBackgroundResource(stubId);
		}
		final FileCache fileCache = new FileCache(textView.getContext());
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				Bitmap b = decodeFile(fileCache.getFile(key));
				if (b == null) {
					b = getBitmap(url);
				}
				final Bitmap bmp = b;
				// When both lookups fail, the stub, if any, stays and the text is kept.
				if (bmp != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							textView.setText("");
							textView.setBackground(new BitmapDrawable(textView.getResources(), bmp));
						}
					});
				}
			}
		}.start();
	}
}
