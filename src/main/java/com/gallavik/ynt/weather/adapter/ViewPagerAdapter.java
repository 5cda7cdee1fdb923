/*
 * Serves one Fragment per list entry to a ViewPager. A null list gives zero pages, and getItem
 * throws for an index outside the list.
 */
package com.gallavik.ynt.weather.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;

/**
 * 天气页面的适配器：每个城市一页，mFragments 可整体替换后 notifyDataSetChanged。
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {
	public ArrayList<Fragment> mFragments;

	public ViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments == null ? 0 : mFragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE marks every page stale, so notifyDataSetChanged removes them all and calls
		// getItem again, which picks up a replaced list.
		return PagerAdapter.POSITION_NONE;
	}
}
