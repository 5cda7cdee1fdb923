/*
 * Resolves an image picked from the gallery to a file path. Document URIs from the media provider
 * are looked up by image id, those from the downloads provider by download id, and other document
 * URIs give null. File URIs give their path; other URIs are queried for the MediaStore DATA
 * column. null means no path was found.
 */
package com.gallavik.chat.util;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 相册返回的 Uri 转为图片文件路径
 */
public class GetImagePath {

	/** document 类型的 Uri（4.4 起的文档选择器），其他类型按普通方式处理 */
	public static String getPathUrl(Context context, Intent data) {
		Uri uri = data.getData();
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				return query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						MediaStore.Images.Media._ID + "=?", new String[] { docId.split(":")[1] });
			} else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
				try {
					return query(context, ContentUris.withAppendedId(
							Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId)), null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			}
			return null;
		}
		return getPath(context, data);
	}

	/** content 或 file 类型的 Uri */
	public static String getPath(Context context, Intent data) {
		Uri uri = data.getData();
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return query(context, uri, null, null);
	}

	private static String query(Context context, Uri uri, String selection, String[] args) {
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, selection, args, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
