package com.gallavik.ynt.gongqiu.util;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 图片浏览的 ViewPager 适配器：每页由 ShowView 造出并加入容器
 */
public class MeiJingPagerAdapter extends PagerAdapter {
	private List<String> list;
	private ShowView showView;

	public interface ShowView {
		Object show(View container, int position);
	}

	public MeiJingPagerAdapter(List<String> list, ShowView showView) {
		this.list = list;
		this.showView = showView;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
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
}
