/*
 * Same-package alias for NoScrollGridView that only forwards its two constructors.
 */
package com.gallavik.ynt.gongqiu;

import android.content.Context;
import android.util.AttributeSet;

import com.gallavik.ynt.widget.NoScrollGridView;

/**
 * 放在滚动视图里的 GridView，即 widget.NoScrollGridView
 */
public class MyGridView extends NoScrollGridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
