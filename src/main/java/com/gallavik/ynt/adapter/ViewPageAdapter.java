/*
 * Pages a fixed list of ready-made views in a ViewPager. Each page's key object is the view
 * itself, so instantiateItem adds and returns the view, isViewFromObject checks identity, and
 * destroyItem removes it. A null list gives zero pages.
 */
package com.gallavik.ynt.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 把一组现成的 View 当作 ViewPager 的页面。
 */
public class ViewPageAdapter extends PagerAdapter {
	private List<View> views;

	public ViewPageAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the page view itself as its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
