/*
 * Shrinks a bitmap in two stages. First a power-of-two sample size brings both sides to at most
 * 800 pixels. Then the JPEG quality drops by 10 from 100 until the data fits in 100KB or the
 * quality reaches 10, and the result is decoded back into a new bitmap.
 */
package com.gallavik.ynt.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 压缩图片：边长缩到 800 像素以内，再以 JPEG 质量压到约 100KB 以内。
 */
public class ImageCompressUtil {

	public static Bitmap comp(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		byte[] data = baos.toByteArray();
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		int scale = 1;
		// Example: for 3000x2000, scale 2 leaves 1500x1000 and scale 4 leaves 750x500, so the
		// scale ends at 4.
		while (opts.outWidth / scale > 800 || opts.outHeight / scale > 800) {
			scale *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = scale;
		Bitmap small = BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, opts);
		int quality = 100;
		baos.reset();
		small.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// The quality stops at 10, so a very detailed image can still come out above 100KB.
		while (baos.toByteArray().length > 100 * 1024 && quality > 10) {
			quality -= 10;
			baos.reset();
			small.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		data = baos.toByteArray();
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
