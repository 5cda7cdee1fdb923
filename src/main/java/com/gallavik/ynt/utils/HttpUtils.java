/*
 * Opens a GET connection with six-second connect and read timeouts and returns the response stream
 * only for status 200. The caller must close that stream.
 */
package com.gallavik.ynt.utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 按地址取文件（图片、录音）的输入流，取不到时为 null。
 */
public class HttpUtils {

	public static InputStream getPic2(String path) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
			conn.setConnectTimeout(6000);
			conn.setReadTimeout(6000);
			if (conn.getResponseCode() == 200) {
				return conn.getInputStream();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
