/*
 * Adds no behavior. Both constructors pass straight to the superclass, so layouts can inflate it
 * with or without attributes.
 */
package com.gallavik.ynt.listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 即 nxtapp.listview.PullDownListView。
 */
public class PullDownListView extends com.gallavik.nxtapp.listview.PullDownListView {

	public PullDownListView(Context context) {
		super(context);
	}

	public PullDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
