/*
 * The transliterator is built on the first call and reused. For example, 你好 becomes "ni hao" after
 * tones are stripped, then "nihao" once the spaces go; null gives "".
 */
package com.gallavik.ynt.utils;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（小写，不带声调和空格），其他字符原样保留。
 */
public class PingYinUtil {
	private static Transliterator trans;

	public static String getPingYin(String inputString) {
		if (inputString == null) {
			return "";
		}
		if (trans == null) {
			trans = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
		}
		return trans.transliterate(inputString).replace(" ", "");
	}
}
