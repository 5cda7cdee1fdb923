/*
 * Sends HTTP requests to the app server in two ways: asynchronous calls through one shared
 * AsyncHttpClient, and blocking calls through HttpURLConnection. The asynchronous methods turn a
 * relative path into a full URL on the server host. They also add a fixed set of user, device and
 * location fields from shared preferences to the parameters, then pass the response to the
 * caller's handler. httpConnStream writes a form body for POST and stores the response charset in
 * a static field. httpConnString reads that field to decode the stream, so it works only after
 * httpConnStream has run in the same call.
 */
package com.gallavik.nxtapp.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.gallavik.nxtapp.NXTAPPApplication;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.common.Util;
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

public class NxtRestClient {
	/**
	 * Read once when the class loads, so the host cannot change while the process runs.
	 */
	private static final String BASE_URL = GetHost.getHost();

	private static AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Charset name set by the most recent httpConnStream call, either gbk or utf-8, and shared by
	 * all callers.
	 */
	private static String encode = "";

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.get(getAbsoluteUrl(url), getParams(params), responseHandler);
	}

	public static void getWithCookie(String url, RequestParams params,
			Context mcontext, AsyncHttpResponseHandler responseHandler) {
		if (url != null) {
			client.get(getAbsoluteUrl(url), getParams(params), responseHandler);
		}
		// The cookie store is attached after the request is issued. It stays on the shared client
		// for every later call through this class.
		PersistentCookieStore myCookieStore = new PersistentCookieStore(mcontext);
			client.setCookieStore(myCookieStore);
			myCookieStore.getCookies();
	}

	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.post(getAbsoluteUrl(url), getParams(params), responseHandler);
	}

	public static void get(String url, RequestParams params,
			FileAsyncHttpResponseHandler responseHandler) {
		client.get(getAbsoluteUrl(url), getParams(params), responseHandler);
	}

	/**
	 * Full URLs pass through unchanged; other paths are joined to the host, so "/a" and "a" both
	 * give host + "/a". A null path falls to the last branch and gives host + "/null". The timeout
	 * on the shared client is set to 20 seconds on every call.
	 */
	private static String getAbsoluteUrl(String relativeUrl) {
		// 设置超时
		client.setTimeout(20000);
		String url;
		if (relativeUrl != null && relativeUrl.startsWith("http")) {
			url = relativeUrl;
		} else if (relativeUrl != null && relativeUrl.startsWith("/")) {
			url = BASE_URL + relativeUrl;
		} else {
			url = BASE_URL + "/" + relativeUrl;
		}
		return url;
	}

	/**
	 * A null argument is replaced by a new RequestParams; otherwise the caller's object has the
	 * fields added in place. Missing preferences become empty strings, or "0" for longitude and
	 * latitude. Any exception is printed, and the parameters built up to that point are returned.
	 */
	private static RequestParams getParams(RequestParams params) {

		try {
			Util util = Util.getUtil(NXTAPPApplication.getInstance());

			if (params == null) {
				params = new RequestParams();
			}
			params.put("uid", util.getFromSp("uid", ""));
			params.put("os", "android");
			params.put("app", util.getFromSp("APPNAME", ""));

			params.put("deviceid", util.getFromSp("imei", ""));

			params.put("long", util.getFromSp("longitude", "0"));
			params.put("lat", util.getFromSp("latitude", "0"));

			params.put("token", util.getFromSp("tokens", ""));

			params.put("province", util.getFromSp("province", ""));
			params.put("city", util.getFromSp("city", ""));
			params.put("district", util.getFromSp("district", ""));
			params.put("address", util.getFromSp("address", ""));
			params.put("street", util.getFromSp("street", ""));
			params.put("StreetNumber", util.getFromSp("StreetNumber", ""));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}
	


	public static InputStream httpConnStream(String strUrl, String reqMethod,
			Map<String, String> params) throws IOException {

		StringBuffer sb = new StringBuffer();
		URL url = new URL(strUrl);
		HttpURLConnection huc = (HttpURLConnection) url.openConnection();
		huc.setRequestMethod(reqMethod);
		huc.setDoOutput("POST".equals(reqMethod));
		// The body is written only for POST requests with at least one parameter; values are
		// URL encoded as UTF-8.
		if ("POST".equals(reqMethod) && params != null && params.size() > 0) {
			sb.append(strUrl);
			OutputStream os = huc.getOutputStream();
			OutputStreamWriter osw = new OutputStreamWriter(os);
			boolean flag = false;
			for (String key : params.keySet()) {
				if (flag) {
					osw.write("&");
					sb.append("&");
				}
				osw.write(key + "=" + URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
				sb.append(key + "=" + params.get(key));
				flag = true;
			}
			LogUtil.LogI("NxtRestClient","URL:"  + sb.toString()); 
			osw.flush();
		}
		encode = huc.getContentType();
		if (encode != null && encode.toLowerCase().contains("gbk")) {
			encode = "gbk";
		} else {
			encode = "utf-8";
		}
		InputStream is = huc.getInputStream();
		return is;
	}

	public static String httpConnString(String url, String reqMethod,
			Map<String, String> params) throws IOException {

		InputStream is = httpConnStream(url, reqMethod, params);
		StringBuffer sb = new StringBuffer();
		char[] buffer = new char[1024];
		InputStreamReader isr = new InputStreamReader(is, encode);
		while (true) {
			int length = isr.read(buffer);
			if (length == -1)
				break;
			sb.append(buffer, 0, length);
		}
		return sb.toString();
	}

}
