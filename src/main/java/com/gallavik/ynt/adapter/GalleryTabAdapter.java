/*
 * Supplies the labels of a horizontal Gallery tab strip from a string array, one tab per entry,
 * with the tab's position as its id. getView inflates a fresh row on each call and colors the
 * label yellow when its position equals the shared Constans.onSelectId, white otherwise. It then
 * returns the bare label. setSelectedTab records an index that getSelectedTab reports, and
 * triggers a redraw only when that index changes.
 */
package com.gallavik.ynt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavik.ynt.R;
import com.gallavik.ynt.widget.Constans;

public class GalleryTabAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Set only through setSelectedTab; starts at 0.
	 */
	private int mSelectedTab;
	private LayoutInflater inflater;
	private String selectId;
	private String[] mparams;

	public GalleryTabAdapter(Context context, String[] pps) {

		mContext = context;
		mparams = pps;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mparams.length;
	}

	@Override
	public Object getItem(int position) {
		return mparams[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getSelectedTab() {
		return mSelectedTab;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is never reused, so the holder only
		// groups the text view.
		TheViewHolder tvh = new TheViewHolder();

		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.tab_gallery_item, null);

		tvh.titleView = ((TextView) layout
				.findViewById(R.id.tv_title_bar_nongji));

		// The highlight is chosen by the shared Constans.onSelectId, not by mSelectedTab.
		if (position == Constans.onSelectId) {

			int color = Color.rgb(252, 220, 11);
			tvh.titleView.setTextColor(color);
		} else {
			tvh.titleView.setTextColor(Color.WHITE);
		}
		
		final String tabName = mparams[position];
		tvh.titleView.setText(tabName);
		
		// Each tab is as wide as its label.
		Gallery.LayoutParams params = new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT,
				Gallery.LayoutParams.WRAP_CONTENT);
		tvh.titleView.setLayoutParams(params);

		// The label is detached from its inflated parent before being returned, because Android
		// refuses to add a view that already has a parent to the Gallery.
		layout.removeView(tvh.titleView);
		return tvh.titleView;
	}

	public void setSelectedTab(int tab) {
		// Skipping an unchanged index avoids a needless notifyDataSetChanged and full redraw.
		if (tab == this.mSelectedTab) {
			return;
		}
		this.mSelectedTab = tab;
		notifyDataSetChanged();
	}
	
	public class TheViewHolder extends ViewHolder {
		
		private TextView titleView;
		
	}
}
