/*
 * Horizontally scrolling tab strip kept in step with a ViewPager. It builds one TextView per
 * adapter page, turns tab clicks into page changes, and highlights and centers the selected tab.
 * It installs itself as the pager's page-change listener and forwards every callback to an
 * optional outer listener, so callers must register theirs through this view rather than on the
 * pager. setViewPager must run before setCurrentItem or notifyDataSetChanged. notifyDataSetChanged
 * must be called again whenever the adapter's page count or titles change.
 */
package com.gallavik.ynt.indicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标签式页指示器：每页一个标题（adapter.getPageTitle），点标题翻到该页，当前页高亮。
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {
	/**
	 * Holds the tab views. Each tab's page index is stored as the view's tag so the click listener
	 * can map a view back to its page.
	 */
	private final LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mSelectedTabIndex;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	private final OnClickListener mTabClickListener = new OnClickListener() {
		public void onClick(View view) {
			// Relies on the Integer tag set when the tabs are built.
			mViewPager.setCurrentItem((Integer) view.getTag());
		}
	};

	@Override
	public void setViewPager(ViewPager view) {
		// Binding the same pager again is skipped so the tabs are not rebuilt for nothing. A
		// previous pager is detached first so it stops calling this view.
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			mViewPager.setOnPageChangeListener(null);
		}
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		mViewPager = view;
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		int count = adapter.getCount();
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setTag(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(pad, pad / 2, pad, pad / 2);
			tab.setFocusable(true);
			tab.setOnClickListener(mTabClickListener);
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// Clamps the remembered index when pages were removed: index 4 with 3 pages becomes 2.
		// With 0 pages it becomes -1, which matches no tab.
		if (mSelectedTabIndex >= count) {
			mSelectedTabIndex = count - 1;
		}
		setCurrentItem(mSelectedTabIndex);
		requestLayout();
	}

	@Override
	public void setCurrentItem(int item) {
		if (mViewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		mSelectedTabIndex = item;
		mViewPager.setCurrentItem(item);
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			final View child = mTabLayout.getChildAt(i);
			final boolean selected = (i == item);
			child.setSelected(selected);
			((TextView) child).setTextColor(selected ? Color.rgb(0x2e, 0x8b, 0x57) : Color.DKGRAY);
			if (selected) {
				// 滚到选中的标题
				post(new Runnable() {
					public void run() {
						smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
					}
				});
			}
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Re-runs the highlight and centering so that swipes, not only tab clicks, move the
		// selected tab.
		setCurrentItem(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}
}
