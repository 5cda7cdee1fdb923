/*
 * Custom view that draws one short horizontal line per ViewPager page, centered as a group, with
 * the current page's line in the selected paint. Binding a pager installs this view as its
 * page-change listener. The view then tracks the selected page from onPageSelected and forwards
 * every callback to an optional outer listener set through this view. Nothing is drawn until a
 * pager with an adapter is bound and has at least one page. notifyDataSetChanged only redraws,
 * because the page count is read on each draw.
 */
package com.gallavik.ynt.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 线条页指示器：每页画一段短线，当前页的线高亮。
 */
public class LinePageIndicator extends View implements PageIndicator {
	private final Paint mPaintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private final float mLineWidth;
	private final float mGapWidth;

	public LinePageIndicator(Context context) {
		this(context, null);
	}

	public LinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mLineWidth = 12 * density;
		mGapWidth = 4 * density;
		mPaintUnselected.setStrokeWidth(2 * density);
		mPaintUnselected.setColor(Color.LTGRAY);
		mPaintSelected.setStrokeWidth(2 * density);
		mPaintSelected.setColor(Color.WHITE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		if (count == 0) {
			return;
		}
		// Example: 3 pages at density 2 give 24 px lines and 8 px gaps, a total of 3*24 + 2*8 = 88
		// px, so on a 200 px wide view drawing starts at x 56.
		float total = count * mLineWidth + (count - 1) * mGapWidth;
		float x = (getWidth() - total) / 2f;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawLine(x, y, x + mLineWidth, y, i == mCurrentPage ? mPaintSelected : mPaintUnselected);
			x += mLineWidth + mGapWidth;
		}
	}

	@Override
	public void setViewPager(ViewPager viewPager) {
		// Binding the same pager again does nothing. An old pager loses its listener before the
		// new one is bound.
		if (mViewPager == viewPager) {
			return;
		}
		if (mViewPager != null) {
			mViewPager.setOnPageChangeListener(null);
		}
		if (viewPager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		mViewPager = viewPager;
		mViewPager.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		if (mViewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		// mCurrentPage is set here as well as in onPageSelected, because the pager does not report
		// a selection when the page is already current.
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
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
		// Keeps the highlight in step with swipes, which do not go through setCurrentItem.
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}
}
