/*
 * Reads measurements of the default display through the window service: width and height in
 * pixels, and the density scale factor.
 */
package com.gallavik.chat.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 针对不同机型适配的一些配置获取的工具类
 * 
 */
public class TransUtils {
	
	
	/**
     * 获取手机屏幕宽
     * 
     */
    @SuppressWarnings("deprecation")
	public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The deprecated call is the reason for the suppression annotation; the size is read fresh
        // on each call rather than cached.
        int width = display.getWidth();
        return width;
    }
    /**
     * 获取手机屏幕高
     * 
     */
    @SuppressWarnings("deprecation")
	public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getHeight();
        return width;
    }
    /**
     * 获取屏幕密度
     */
	public static float getScreenDensity(Context mContext){
		// Starts at 1.0, the baseline density, and keeps that value if any step throws, so callers
		// always receive a usable scale.
		float density =1.0f;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			android.view.WindowManager wm = (android.view.WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			density = dm.density;
		} catch (Exception e) {

		}

		return density;
	}
}
