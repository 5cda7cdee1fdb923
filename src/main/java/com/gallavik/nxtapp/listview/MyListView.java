package com.gallavik.nxtapp.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新的 ListView：位置 0 是刷新提示行（数据从位置 1 起），
 * 下拉松开后调用 OnRefreshListener.onRefresh()，完成后调用 onRefreshComplete()；
 * 滚动停下时调用 MyScrollListener.back()，停在最后一行时调用 OnLoadListener.onLoad()。
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface MyScrollListener {
		public void back();
	}

	public interface OnLoadListener {
		public void onLoad();
	}

	private static final int RATIO = 2;
	private LinearLayout headView;
	private TextView tipsText;
	private int headHeight;
	private float startY = -1;
	private boolean refreshing;
	private OnRefreshListener refreshListener;
	private MyScrollListener scrollListener;
	private OnLoadListener loadListener;

	public MyListView(Context context) {
		super(context);
		init(context);
	}

	public MyListView(Context context, MyScrollListener scrollListener) {
		super(context);
		this.scrollListener = scrollListener;
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		headView = new LinearLayout(context);
		tipsText = new TextView(context);
		tipsText.setGravity(Gravity.CENTER);
		tipsText.setText("下拉刷新");
		headView.addView(tipsText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headHeight));
		headView.setPadding(0, -headHeight, 0, 0);
		addHeaderView(headView, null, false);
		setOnScrollListener(this);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setOnLoadListener(OnLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	/** 刷新结束，收起提示行 */
	public void onRefreshComplete() {
		refreshing = false;
		tipsText.setText("下拉刷新");
		headView.setPadding(0, -headHeight, 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (startY < 0 && getFirstVisiblePosition() == 0) {
					startY = ev.getY();
				}
				if (startY >= 0 && !refreshing) {
					int dy = (int) ((ev.getY() - startY) / RATIO);
					if (dy > 0) {
						headView.setPadding(0, dy - headHeight, 0, 0);
						tipsText.setText(dy >= headHeight ? "松开刷新" : "下拉刷新");
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (startY >= 0 && !refreshing) {
					int dy = (int) ((ev.getY() - startY) / RATIO);
					if (dy >= headHeight && refreshListener != null) {
						refreshing = true;
						headView.setPadding(0, 0, 0, 0);
						tipsText.setText("正在刷新...");
						refreshListener.onRefresh();
					} else {
						onRefreshComplete();
					}
				}
				startY = -1;
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != SCROLL_STATE_IDLE) {
			return;
		}
		if (scrollListener != null) {
			scrollListener.back();
		}
		if (loadListener != null && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
			loadListener.onLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
