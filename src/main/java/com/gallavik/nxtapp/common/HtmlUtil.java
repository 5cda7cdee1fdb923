package com.gallavik.nxtapp.common;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 取网页正文（UTF-8），失败时返回空串。
 */
public class HtmlUtil {
	public static String getHtmlString(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(6000);
			conn.setReadTimeout(6000);
			return new String(StreamTool.read(conn.getInputStream()), "UTF-8");
		} catch (Exception e) {
			LogUtil.LogE("HtmlUtil", e.toString());
			return "";
		}
	}
}
