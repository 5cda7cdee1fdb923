/*
 * Plays a 200 ms translate from the start offsets to the end offsets, and fill-after keeps the
 * view drawn at the end offset once the animation stops.
 */
package com.gallavik.ynt.utils;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * 标题栏滑块：从 (startX,startY) 移到 (toX,toY) 并停在那里。
 */
public class MoveBg {
	public static void moveFrontBg(View v, int startX, int toX, int startY, int toY) {
		TranslateAnimation anim = new TranslateAnimation(startX, toX, startY, toY);
		anim.setDuration(200);
		anim.setFillAfter(true);
		v.startAnimation(anim);
	}
}
