/*
 * Shows a single list of industry names. Tapping one stores it as hangyename in the city_id
 * preferences, rebuilds the stored path, and reports the position, the name and the fixed tag
 * "hangye" to the listener. ViewMiddle also calls savePath, so choosing either a city or an
 * industry recomputes the same path from both stored values.
 */
package com.gallavik.ynt.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 行业筛选：选中后记入 city_id（hangyename、path）并回调
 */
public class ViewRight extends LinearLayout implements ViewBaseAction {
	/**
	 * Index 0 stands for no industry filter, and savePath leaves it out of the path.
	 */
	private static final String[] HANGYE = { "所有领域", "种植", "养殖", "农机", "植保", "水产" };
	private OnSelectListener mOnSelectListener;

	public interface OnSelectListener {
		public void getValue(String distance, String showText, String shuxing);
	}

	public ViewRight(Context context) {
		super(context);
		ListView list = new ListView(context);
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, HANGYE));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SharedPreferences sp = getContext().getSharedPreferences("city_id", Context.MODE_PRIVATE);
				sp.edit().putString("hangyename", HANGYE[position]).commit();
				savePath(getContext());
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(String.valueOf(position), HANGYE[position], "hangye");
				}
			}
		});
	}

	/**
	 * 专家列表地址：getzj/城市/行业（"所有领域" 不限行业）
	 */
	static void savePath(Context context) {
		SharedPreferences sp = context.getSharedPreferences("city_id", Context.MODE_PRIVATE);
		// Uses 鹤壁市 when no city has been chosen yet; Uri.encode percent-encodes the name for use
		// in a URL segment.
		String path = "meilisannong/server/index.php/api_interface/getzj/"
				+ Uri.encode(sp.getString("shiname", "鹤壁市"));
		String hangye = sp.getString("hangyename", HANGYE[0]);
		// For example, an unset industry or 所有领域 gives .../getzj/<city>, and 种植 gives
		// .../getzj/<city>/<encoded 种植>.
		if (!HANGYE[0].equals(hangye)) {
			path += "/" + Uri.encode(hangye);
		}
		sp.edit().putString("path", path).commit();
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}
}
