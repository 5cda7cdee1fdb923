/*
 * Sends multipart form uploads and plain GETs over HttpURLConnection. post and posts share send,
 * which writes the whole body and closes the output stream; the caller's getResponseCode then
 * reads the reply. post lets IOException escape. posts and getOriginalJSON log failures and return
 * null. drawable2Bitmap turns any Drawable into an ARGB_8888 bitmap.
 */
package com.gallavik.ynt.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.common.StreamTool;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 表单上传（multipart/form-data：文字字段与文件）。
 */
public class UploadUtil {
	private static final String TAG = "UploadUtil";

	/** 上传，服务器答 200 时为 true */
	public static boolean post(String url, Map<String, String> params, Map<String, File> files) throws IOException {
		HttpURLConnection conn = send(url, params, files);
		int code = conn.getResponseCode();
		conn.disconnect();
		return code == HttpURLConnection.HTTP_OK;
	}

	/** 上传，返回服务器的应答文本（失败时为 null） */
	public static String posts(String url, Map<String, String> params, Map<String, File> files) {
		try {
			HttpURLConnection conn = send(url, params, files);
			// Any status other than 200 returns null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return new String(StreamTool.read(conn.getInputStream()), "UTF-8");
		} catch (IOException e) {
			LogUtil.LogE(TAG, e.toString());
			return null;
		}
	}

	private static HttpURLConnection send(String url, Map<String, String> params, Map<String, File> files) throws IOException {
		// A random UUID boundary keeps the separator from turning up by chance inside field values
		// or file bytes.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		// getOutputStream opens the connection, so every request property must be set before this
		// line.
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
			}
		}
		if (files != null) {
			for (Map.Entry<String, File> e : files.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"; filename=\"" + e.getValue().getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				InputStream in = new FileInputStream(e.getValue());
				// The whole file is read into memory before it is written, so a large file costs
				// that much heap.
				out.write(StreamTool.read(in));
				out.write("\r\n".getBytes("UTF-8"));
			}
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.flush();
		out.close();
		return conn;
	}

	/** GET，返回应答文本（失败时为 null） */
	public static String getOriginalJSON(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(6000);
			conn.setReadTimeout(6000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return new String(StreamTool.read(conn.getInputStream()), "UTF-8");
		} catch (IOException e) {
			LogUtil.LogE(TAG, e.toString());
			return null;
		}
	}

	public static Bitmap drawable2Bitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			// Copies the bitmap instead of returning the drawable's own, and gives back an
			// immutable ARGB_8888 bitmap.
			return ((BitmapDrawable) drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
		}
		// Drawables with no intrinsic size report -1, and createBitmap rejects sizes below 1, so
		// each side is at least 1 pixel. A ColorDrawable, for example, becomes a 1x1 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
				Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The bounds must cover the canvas, or draw paints nothing or only part of it.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}
}
