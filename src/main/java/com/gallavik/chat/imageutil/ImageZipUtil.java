/*
 * Shrinks an image before it is sent. The file is decoded at a power-of-two sample size and scaled
 * so its longer side is at most size. It is then written as JPEG at quality 80 to the Java temp
 * directory, named prefix plus the source name plus .jpg.
 */
package com.gallavik.chat.imageutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 发送前压缩图片：长边不超过给定像素，JPEG 写到临时目录，返回新文件的路径。
 */
public class ImageZipUtil {

	/** 缩略图（长边 size） */
	public static String getThumbUploadPath(String path, int size) throws IOException {
		return zip(path, size, "thumb_");
	}

	/** 上传用图（长边 size） */
	public static String getUploadPath(String path, int size) throws IOException {
		return zip(path, size, "up_");
	}

	private static String zip(String path, int size, String prefix) throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Example: longer side 3000 and size 1000. 1500 passes, so sample becomes 2; 750 fails, so
		// the loop stops. The 1500 decode is then scaled to 1000.
		while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= size) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bm = BitmapFactory.decodeFile(path, opts);
		if (bm == null) {
			throw new IOException("cannot decode " + path);
		}
		int max = Math.max(bm.getWidth(), bm.getHeight());
		if (max > size) {
			bm = Bitmap.createScaledBitmap(bm, bm.getWidth() * size / max, bm.getHeight() * size / max, true);
		}
		File out = new File(System.getProperty("java.io.tmpdir"), prefix + new File(path).getName() + ".jpg");
		FileOutputStream fos = new FileOutputStream(out);
		bm.compress(Bitmap.CompressFormat.JPEG, 80, fos);
		fos.close();
		return out.getAbsolutePath();
	}
}
