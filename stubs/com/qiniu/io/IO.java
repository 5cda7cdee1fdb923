// Stand-in for the Qiniu Android SDK 6.x (com.qiniu.io.IO), not rebuilt. putFile sends the file to the
// app's own (stub) server, POST <host>/qiniu/upload (multipart: token, key, file), which keeps it and
// answers {"key","hash"}; the answer is handed to the callback on the main thread, as the SDK does.
package com.qiniu.io;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.gallavik.nxtapp.setting.GetHost;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.utils.QiniuException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;

public class IO {

	public static void putFile(final Context ctx, final String uptoken, final String key, final Uri uri,
			PutExtra extra, final JSONObjectRet ret) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				try {
					final JSONObject resp = upload(ctx, uptoken, key, uri);
					main.post(new Runnable() {
						public void run() {
							ret.onSuccess(resp);
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						public void run() {
							ret.onFailure(new QiniuException(e.toString(), e));
						}
					});
				}
			}
		}).start();
	}

	private static JSONObject upload(Context ctx, String uptoken, String key, Uri uri) throws Exception {
		byte[] data;
		if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
			data = Files.readAllBytes(new File(uri.getPath()).toPath());
		} else {
			InputStream in = ctx.getContentResolver().openInputStream(uri);
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) bo.write(buf, 0, n);
			in.close();
			data = bo.toByteArray();
		}
		String boundary = "----qiniu" + System.nanoTime();
		HttpURLConnection conn = (HttpURLConnection) new URL(GetHost.getHost() + "/qiniu/upload").openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"token\"\r\n\r\n" + uptoken + "\r\n"
				+ "--" + boundary + "\r\nContent-Disposition: form-data; name=\"key\"\r\n\r\n" + key + "\r\n"
				+ "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
				+ uri.getLastPathSegment() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.UTF_8));
		out.write(data);
		out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		out.close();
		if (conn.getResponseCode() != 200) throw new Exception("upload failed: HTTP " + conn.getResponseCode());
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) bo.write(buf, 0, n);
		in.close();
		return new JSONObject(new String(bo.toByteArray(), StandardCharsets.UTF_8));
	}
}
