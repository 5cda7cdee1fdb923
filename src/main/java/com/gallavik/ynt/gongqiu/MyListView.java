/*
 * Alias of the nxtapp pull-to-refresh list. The nested interfaces only extend the parent's
 * listener types, so any listener written against them also fits the parent.
 */
package com.gallavik.ynt.gongqiu;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 供求、动态用的下拉刷新列表，即 nxtapp.listview.MyListView（位置 0 为刷新提示行）
 */
public class MyListView extends com.gallavik.nxtapp.listview.MyListView {

	public interface OnRefreshListener extends com.gallavik.nxtapp.listview.MyListView.OnRefreshListener {
	}

	public interface MyScrollListener extends com.gallavik.nxtapp.listview.MyListView.MyScrollListener {
	}

	public MyListView(Context context, MyScrollListener scrollListener) {
		super(context, scrollListener);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
