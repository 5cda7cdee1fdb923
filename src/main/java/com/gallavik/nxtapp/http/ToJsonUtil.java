package com.gallavik.nxtapp.http;

public class ToJsonUtil {
	private String str;
	/**
	 * Tracks whether a field has been written, so the opening brace is added once and commas come
	 * before later fields.
	 */
	private int jishu = 0;

	public void put(String key, String value) {
		if (jishu == 0) {
			str = "{";
			// Keys and values are not escaped, so a quote in a value breaks the JSON.
			str += "\"" + key + "\"" + ":" + "\"" + value + "\"";
			jishu = 1;
		} else {
			str += "," + "\"" + key + "\"" + ":" + "\"" + value + "\"";
		}
	}

	/**
	 * The value goes in raw, for numbers, booleans or nested JSON.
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

	/**
	 * Each call appends another "}", so call it once only; with no puts, the result is "null}".
	 */
	@Override
	public String toString() {
		str += "}";
		return str;
	}
}
