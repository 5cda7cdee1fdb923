/*
 * Bitmap helpers: a null-safe scale to an exact size, and the power-of-two sample-size calculation
 * used for BitmapFactory decoding.
 */
package com.gallavik.ynt.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {
	/** 缩放到 width x height */
	public static Bitmap getBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** 解码采样率：边长不超过 minSideLength、像素数不超过 maxNumOfPixels（-1 为不限），取 2 的幂 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		// options must already carry outWidth and outHeight, for example from a decode that reads
		// only the bounds.
		double w = options.outWidth;
		double h = options.outHeight;
		int lower = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upper = minSideLength == -1 ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		int initial;
		// Example: a 4000x3000 image with maxNumOfPixels 1000000 and minSideLength -1 gives lower
		// ceil(sqrt(12)) = 4 and upper 128. initial is therefore 4, and the loop returns 4.
		if (upper < lower) {
			initial = lower;
		} else if (maxNumOfPixels == -1 && minSideLength == -1) {
			initial = 1;
		} else {
			initial = minSideLength == -1 ? lower : upper;
		}
		int size = 1;
		while (size < initial) {
			size <<= 1;
		}
		return size;
	}
}
