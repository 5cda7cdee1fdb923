/*
 * Converts dp to pixels, adding 0.5 so the cast rounds: 10dp at density 1.5 gives 15.
 */
package com.gallavik.ynt.utils;

import android.content.Context;

public class DensityUtil {
	/** dp 转为像素 */
	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
