/*
 * Suggests earlier searches that match what the user typed. initSearchHistory reads the
 * comma-separated history from preferences into mOriginalValues. performFiltering copies the
 * matches into mObjects, which is what the adapter shows, and then refreshes the list. Before any
 * filtering the adapter shows the whole history.
 */
package com.gallavik.ynt.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavik.ynt.entity.SearchAutoData;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史提示：历史存在偏好 search_history 的 search_history 键（逗号分隔，新的在前），
 * 按输入过滤；maxMatch 小于 0 时不限条数。
 */
public class SearchAutoAdapter extends BaseAdapter {
	private static final String SEARCH_HISTORY = "search_history";
	private final Context mContext;
	private final int mMaxMatch;
	/**
	 * Full history in stored order; only initSearchHistory changes it.
	 */
	private final List<SearchAutoData> mOriginalValues = new ArrayList<SearchAutoData>();
	/**
	 * Items currently shown; it is replaced as a whole by performFiltering.
	 */
	private List<SearchAutoData> mObjects = new ArrayList<SearchAutoData>();

	public SearchAutoAdapter(Context context, int maxMatch) {
		mContext = context;
		mMaxMatch = maxMatch;
		initSearchHistory();
		// The constructor shows the whole history until the first filtering.
		mObjects = new ArrayList<SearchAutoData>(mOriginalValues);
	}

	/** 重新读取搜索历史 */
	public void initSearchHistory() {
		SharedPreferences sp = mContext.getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
		mOriginalValues.clear();
		// Splitting an empty string gives one empty piece, which the length check skips, so no
		// history means an empty list.
		for (String s : sp.getString(SEARCH_HISTORY, "").split(",")) {
			if (s.length() > 0) {
				SearchAutoData d = new SearchAutoData();
				d.setContent(s);
				mOriginalValues.add(d);
			}
		}
	}

	/** 只留下包含输入文字的历史 */
	public void performFiltering(CharSequence prefix) {
		List<SearchAutoData> out = new ArrayList<SearchAutoData>();
		String p = prefix == null ? "" : prefix.toString().trim();
		for (SearchAutoData d : mOriginalValues) {
			// The limit is checked before each entry: with maxMatch 2 and history "a,ab,abc",
			// input "a" keeps "a" and "ab"; maxMatch 0 keeps nothing.
			if (mMaxMatch >= 0 && out.size() >= mMaxMatch) {
				break;
			}
			if (d.getContent().contains(p)) {
				out.add(d);
			}
		}
		mObjects = out;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(mObjects.get(position).getContent());
		return convertView;
	}
}
