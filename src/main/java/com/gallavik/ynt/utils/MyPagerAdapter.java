/*
 * Feeds a ViewPager whose pages come from a caller's ShowView. The list only sets the page count,
 * and a null list gives zero pages. getItemPosition always answers POSITION_NONE, so
 * notifyDataSetChanged makes the pager drop and rebuild every page.
 */
package com.gallavik.ynt.utils;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * ViewPager 适配器：每页的视图由调用方的 ShowView 造出，页数等于列表长度。
 */
public class MyPagerAdapter extends PagerAdapter {
	private ShowView showView;
	private List<?> list;

	public interface ShowView {
		/**
		 * The implementation must add a View to the container and return that same View.
		 * isViewFromObject compares by identity, and destroyItem removes the returned object from
		 * the ViewPager.
		 */
		Object show(View container, int position);
	}

	public MyPagerAdapter(ShowView showView, List<?> list) {
		this.showView = showView;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// ShowView 自己把页面加进容器
		return showView.show(container, position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
