package com.gallavik.nxtapp.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表：mListView 是一个 MyListView（位置 0 为刷新提示行），
 * 列表尾的"更多"（setMore(true) 时显示）点击或滚动到底时调用 onLoadMore()。
 */
public class PullDownListView extends LinearLayout implements MyListView.OnRefreshListener, MyListView.OnLoadListener {

	public interface OnRefreshListioner {
		public void onRefresh();

		public void onLoadMore();
	}

	public ListView mListView;
	private TextView footText;
	private OnRefreshListioner listener;
	private boolean more;
	private boolean loading;

	public PullDownListView(Context context) {
		super(context);
		init(context);
	}

	public PullDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		MyListView list = new MyListView(context);
		list.setonRefreshListener(this);
		list.setOnLoadListener(this);
		LinearLayout foot = new LinearLayout(context);
		footText = new TextView(context);
		footText.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		footText.setPadding(0, pad, 0, pad);
		footText.setText("更多");
		footText.setVisibility(View.GONE);
		footText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onLoad();
			}
		});
		foot.addView(footText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		list.addFooterView(foot, null, false);
		mListView = list;
		addView(list, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setRefreshListioner(OnRefreshListioner listener) {
		this.listener = listener;
	}

	/** 是否还有更多（显示列表尾的"更多"） */
	public void setMore(boolean more) {
		this.more = more;
		loading = false;
		footText.setVisibility(more ? View.VISIBLE : View.GONE);
	}

	public void onRefreshComplete() {
		((MyListView) mListView).onRefreshComplete();
	}

	public void onLoadMoreComplete() {
		loading = false;
		footText.setText("更多");
	}

	@Override
	public void onRefresh() {
		if (listener != null) {
			listener.onRefresh();
		}
	}

	@Override
	public void onLoad() {
		if (more && !loading && listener != null) {
			loading = true;
			footText.setText("正在加载...");
			listener.onLoadMore();
		}
	}
}
