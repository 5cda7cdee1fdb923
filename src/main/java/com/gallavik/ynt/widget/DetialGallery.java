/*
 * A Gallery that turns each fling into a single left or right step, so one swipe moves exactly one
 * image whatever its speed.
 */
package com.gallavik.ynt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 焦点图 Gallery：一次滑动只翻一张。
 */
public class DetialGallery extends Gallery {

	public DetialGallery(Context context) {
		super(context);
	}

	public DetialGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetialGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 按方向键的效果翻一页
		int key = (e1 != null && e2 != null && e2.getX() > e1.getX()) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		// A swipe whose end lies right of its start maps to DPAD_LEFT, the previous item; any
		// other swipe, or a null event, maps to DPAD_RIGHT.
		onKeyDown(key, null);
		// super.onFling is never called, so no momentum scroll follows, and true reports the fling
		// as handled.
		return true;
	}
}
