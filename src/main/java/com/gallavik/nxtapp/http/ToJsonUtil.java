/*
 * Builds a flat JSON object as a string, adding one key per call, with jishu recording whether the
 * opening brace has been written; toString adds the closing brace. For example, put("a","x")
 * followed by put2("n","1") gives {"a":"x","n":1}.
 */
package com.gallavik.nxtapp.http;

public class ToJsonUtil {
	private String str;
	private int jishu = 0;

	public void put(String key, String value) {
		if (jishu == 0) {
			str = "{";
			// Keys and values are escaped so the result stays valid JSON.
			str += "\"" + escape(key) + "\"" + ":" + "\"" + escape(value) + "\"";
			jishu = 1;
		} else {
			str += "," + "\"" + escape(key) + "\"" + ":" + "\"" + escape(value) + "\"";
		}
	}

	private static String escape(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"') {
				sb.append("\\\"");
			} else if (c == '\\') {
				sb.append("\\\\");
			} else if (c == '\n') {
				sb.append("\\n");
			} else if (c == '\r') {
				sb.append("\\r");
			} else if (c == '\t') {
				sb.append("\\t");
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Writes the value without quotes or escaping, for numbers or JSON that is already formed.
	 */
	public void put2(String key, String value) {
		if (jishu == 0) {
			str = "{";
			str += "\"" + key + "\"" + ":" + value;
			jishu = 1;
		} else {
			str += "," + "\"" + key + "\"" + ":" + value;
		}
	}

	@Override
	public String toString() {
		str += "}";
		return str;
	}
}
