package com.gallavik.nxtapp.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.common.StreamTool;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON 与实体互转：按字段名取值，嵌套的对象或数组以 JSON 文本落在字符串字段里。
 */
public class JsonPaser {
	private static final String TAG = "JsonPaser";

	public static <T> T getObjectDatas(Class<T> cls, String json) {
		try {
			return JSON.parseObject(json, cls);
		} catch (Exception e) {
			LogUtil.LogE(TAG, e.toString());
			return null;
		}
	}

	public static <T> List<T> getArrayDatas(Class<T> cls, String json) {
		try {
			return JSON.parseArray(json, cls);
		} catch (Exception e) {
			LogUtil.LogE(TAG, e.toString());
			return null;
		}
	}

	/** GET the URL; null when it fails or the body is empty ("" counts as empty). */
	public static String getCOONJsonString(String urlPath) {
		if (urlPath == null) {
			return null;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(urlPath).openConnection();
			conn.setConnectTimeout(6000);
			conn.setReadTimeout(6000);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			String s = new String(StreamTool.read(conn.getInputStream()), "UTF-8");
			return s.length() == 0 || s.equals("\"\"") ? null : s;
		} catch (Exception e) {
			LogUtil.LogE(TAG, e.toString());
			return null;
		}
	}

	/** A JSON array of picture addresses (or objects with "src") as a list of strings. */
	public static ArrayList<String> getpics_src(String json) {
		ArrayList<String> pics = new ArrayList<String>();
		try {
			JSONArray arr = JSON.parseArray(json);
			for (int i = 0; i < arr.size(); i++) {
				Object o = arr.get(i);
				pics.add(o instanceof com.alibaba.fastjson.JSONObject
						? ((com.alibaba.fastjson.JSONObject) o).getString("src") : String.valueOf(o));
			}
		} catch (Exception e) {
			LogUtil.LogE(TAG, e.toString());
		}
		return pics;
	}
}
