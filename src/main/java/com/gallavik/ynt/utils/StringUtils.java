/*
 * null, "   " and "null" give false; "a" gives true.
 */
package com.gallavik.ynt.utils;

public class StringUtils {
	/** 非 null、非空串、非 "null" */
	public static boolean isNotEmty(String str) {
		return str != null && str.trim().length() > 0 && !"null".equals(str);
	}
}
