/*
 * Opens HTTP connections to a given URL, writing parameters as a form body for POST, and returns
 * either the raw response stream or the whole body as text. The static encode field links the two
 * methods: httpConnStream sets it from the response content type, and httpConnString reads it
 * right after to decode the stream.
 */
package com.gallavik.ynt.gongqiu.util;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.setting.GetHost;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpConnection {
	public static String REGURL = GetHost.getHost() + "/meilisannong/server/index.php/user_interface/publicregister";

	/**
	 * Shared by every caller; holds gbk or utf-8 after each httpConnStream call.
	 */
	private static String encode = "";
	/**
	 * 直接获取服务器返回的字节流数据
	 */
	public static InputStream httpConnStream(String strUrl, String reqMethod,
			Map<String, String> params) throws IOException {
		StringBuffer sb = new StringBuffer();
		URL url = new URL(strUrl);
		HttpURLConnection huc = (HttpURLConnection) url.openConnection();
		huc.setRequestMethod(reqMethod);
		huc.setDoOutput(true);

		// Only POST with a non-empty map writes a body; other methods and empty maps send no
		// parameters.
		if ("POST".equals(reqMethod)) {
			if (params != null && params.size() > 0) {
				sb.append(strUrl);
				OutputStream os = huc.getOutputStream();
				OutputStreamWriter osw = new OutputStreamWriter(os);
				// 往服务器传递的参数
				boolean flag = false;
				for (String key : params.keySet()) {
					if (flag) {
						osw.write("&");
						sb.append("&");
					}
					// Values are URL encoded as UTF-8; order follows the map's iteration
					// order.
					osw.write(key + "=" + URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
					sb.append(key + "=" + params.get(key));
					flag = true;

				}
				LogUtil.syso("----->"+sb.toString());
				osw.flush();
			}
		}
		// A content type containing gbk in any case, e.g. "text/html; charset=GBK", picks gbk;
		// null or any other type falls back to utf-8.
		String encoding = huc.getContentType();
		if (encoding != null && encoding.toLowerCase().contains("gbk"))
			encode = "gbk";
		else {
			encode = "utf-8";
		}
		InputStream is = huc.getInputStream();
		return is;
		
	}
	/**
	 * 获取服务器数据并转成字符串返回
	 */
	public static String httpConnString(String strUrl, String reqMethod,
			Map<String, String> params) throws IOException {
		InputStream is=httpConnStream(strUrl,
				 reqMethod,
				 params);
		StringBuffer sb = new StringBuffer();
		char[] buffer = new char[1024];
		InputStreamReader isr = new InputStreamReader(is,encode);
		// Reads up to 1024 chars at a time until end of stream, so the whole body is held in
		// memory.
		for (int len; (len = isr.read(buffer)) != -1;)
		sb.append(buffer, 0, len);
		return sb.toString();
	}

}
