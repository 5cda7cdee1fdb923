/*
 * Lazily creates one shared loader bound to the application context, so the instance does not keep
 * the first caller's activity alive. getInstance is synchronized so that concurrent first calls
 * create only one instance.
 */
package com.gallavik.ynt.imageutil;

import android.content.Context;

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
			instance = new ImageLoader(context.getApplicationContext());
		}
		return instance;
	}
}
