/*
 * Adds no behavior. Both constructors pass straight to the superclass, so inflating it from XML
 * with attributes still works.
 */
package com.gallavik.ynt.listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 即 nxtapp.listview.MyListView。
 */
public class MyListView extends com.gallavik.nxtapp.listview.MyListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
