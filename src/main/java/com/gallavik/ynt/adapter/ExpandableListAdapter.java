/*
 * Adapter for a two-level province and city list. groups holds one CityData per group, and
 * children holds one list per group at the same index. Both row types show only the item's pname,
 * using the platform's simple layouts. The shared helper text() inflates a row or reuses the
 * recycled one.
 */
package com.gallavik.ynt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.gallavik.ynt.entity.CityData;

import java.util.List;

/**
 * 省份（组）与城市（子项）列表，显示各项的 pname
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * One entry per group; groups.get(i) is the header for children.get(i).
	 */
	private List<CityData> groups;
	/**
	 * Must have the same length as groups, because every lookup uses groupPosition to index both
	 * lists.
	 */
	private List<List<CityData>> children;

	public ExpandableListAdapter(Context context, List<CityData> groups, List<List<CityData>> children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions, so they change if the lists are reordered, which matches hasStableIds
		// returning false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return text(android.R.layout.simple_expandable_list_item_1, convertView, parent,
				groups.get(groupPosition).getPname());
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return text(android.R.layout.simple_list_item_1, convertView, parent,
				children.get(groupPosition).get(childPosition).getPname());
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Inflates the given layout only when nothing is recycled, then sets android.R.id.text1, which
	 * both platform layouts used here contain.
	 */
	private View text(int layout, View convertView, ViewGroup parent, String s) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(s);
		return convertView;
	}
}
