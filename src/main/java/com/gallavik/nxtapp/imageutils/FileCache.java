package com.gallavik.nxtapp.imageutils;

import android.content.Context;

import java.io.File;

/**
 * 图片的磁盘缓存目录（应用缓存目录下 imgcache），每个地址一个文件。
 */
public class FileCache {
	private File cacheDir;

	public FileCache(Context context) {
		cacheDir = new File(context.getCacheDir(), "imgcache");
		cacheDir.mkdirs();
	}

	/** 地址对应的缓存文件（可能还不存在） */
	public File getFile(String url) {
		return new File(cacheDir, String.valueOf(String.valueOf(url).hashCode()));
	}
}
