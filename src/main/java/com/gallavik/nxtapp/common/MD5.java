package com.gallavik.nxtapp.common;

import java.security.MessageDigest;

public class MD5 {
	public static String makeMD5(String str) {
		try {
			byte[] b = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
