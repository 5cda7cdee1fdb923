/*
 * Thin subclass of MyPagerAdapter that re-exports ShowView under this package.
 */
package com.gallavik.ynt.gongqiu.util;

import com.gallavik.ynt.utils.MyPagerAdapter;

import java.util.List;

/**
 * 图片浏览的 ViewPager 适配器，即 utils.MyPagerAdapter：每页由 ShowView 造出并加入容器
 */
public class MeiJingPagerAdapter extends MyPagerAdapter {

	public interface ShowView extends MyPagerAdapter.ShowView {
	}

	/**
	 * The list comes first here but second in the superclass constructor.
	 */
	public MeiJingPagerAdapter(List<String> list, ShowView showView) {
		super(showView, list);
	}
}
