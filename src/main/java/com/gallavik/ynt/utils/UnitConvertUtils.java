/*
 * Formats a millisecond duration as HH:MM:SS or MM:SS by integer division and modulo.
 */
package com.gallavik.ynt.utils;

public class UnitConvertUtils {

	/**
	 * 传入音频文件的长度，然后返回 格式化后的显示format
	 *  app上音频播放的时候会用到
	 */
	public static String formatTimeForHour(long time) {
	        String str = null;

	        // For example 3,725,000 ms gives h=1, m=2, s=5 and "01:02:05"; the hour is also taken
	        // modulo 60.
	        long h = time / 3600 / 1000 % 60;//hour
	        long m = time / 60 / 1000 % 60;//minute
	        long s = time / 1000 % 60;//second

	        str = String.format("%02d:%02d:%02d", h, m, s);
	        return str;
	    }
	
	/**
   	 * 传入音频文件的长度，然后返回 格式化后的显示format
   	 *  app上音频播放的时候会用到
   	 */
   	public static String formatTime(long time) {
   	        String str = null;

   	        // Hours are dropped: 3,725,000 ms gives "02:05".
   	        long m = time / 60 / 1000 % 60;//minute
   	        long s = time / 1000 % 60;//second
   	     str = String.format("%02d:%02d", m, s);
   	        return str;
   	    }
	
}
