/*
 * Shows two side-by-side lists: groups on the left, and on the right the cities of the tapped
 * group, taken from children by group position. Tapping a city stores it as shiname in the city_id
 * preferences, has ViewRight.savePath rebuild the stored path, and then passes the city to the
 * listener. The first group's cities appear at construction.
 */
package com.gallavik.ynt.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 地区筛选：左列省份，右列该省的城市；选中城市后记入 city_id（shiname、path）并回调
 */
public class ViewMiddle extends LinearLayout implements ViewBaseAction {
	private final ArrayList<String> groups;
	/**
	 * Keyed by a group's position in groups; a position with no entry shows an empty city list.
	 */
	private final SparseArray<LinkedList<String>> children;
	/**
	 * Backs cityAdapter, so it is refilled in place and the adapter is only notified, never
	 * replaced.
	 */
	private final ArrayList<String> cities = new ArrayList<String>();
	private final ArrayAdapter<String> cityAdapter;
	private OnSelectListener mOnSelectListener;

	public interface OnSelectListener {
		public void getValue(String showText);
	}

	public ViewMiddle(Context context, ArrayList<String> groups, SparseArray<LinkedList<String>> children) {
		super(context);
		this.groups = groups;
		this.children = children;
		ListView groupList = new ListView(context);
		ListView cityList = new ListView(context);
		addView(groupList, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(cityList, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		groupList.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, groups));
		cityAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, cities);
		cityList.setAdapter(cityAdapter);
		groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showCities(position);
			}
		});
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				select(cities.get(position));
			}
		});
		// Skipped for an empty group list, which leaves the city column empty.
		if (groups.size() > 0) {
			showCities(0);
		}
	}

	private void showCities(int group) {
		cities.clear();
		if (children.get(group) != null) {
			cities.addAll(children.get(group));
		}
		cityAdapter.notifyDataSetChanged();
	}

	private void select(String city) {
		SharedPreferences sp = getContext().getSharedPreferences("city_id", Context.MODE_PRIVATE);
		// Committed before savePath runs, because savePath reads shiname back from the same
		// preferences to build the path.
		sp.edit().putString("shiname", city).commit();
		ViewRight.savePath(getContext());
		if (mOnSelectListener != null) {
			mOnSelectListener.getValue(city);
		}
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	/**
	 * Empty; the lists keep the last shown group across open and close.
	 */
	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}
}
