/*
 * Lets the refresh layout judge scrolling by a view supplied through setViewGroup rather than by
 * its direct child.
 */
package com.gallavik.ynt.utils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * 包着 WebView 的下拉刷新：只有网页滚到顶部时下拉才刷新。
 */
public class WebViewSwipeRefresh extends SwipeRefreshLayout {
	private View viewGroup;

	public WebViewSwipeRefresh(Context context) {
		super(context);
	}

	public WebViewSwipeRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewGroup(View viewGroup) {
		this.viewGroup = viewGroup;
	}

	@Override
	public boolean canChildScrollUp() {
		if (viewGroup != null) {
			// A scroll offset above 0 means the page can still scroll up, so the pull scrolls the
			// page instead of refreshing.
			return viewGroup.getScrollY() > 0;
		}
		return super.canChildScrollUp();
	}
}
