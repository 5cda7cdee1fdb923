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

/**
 * Adapter for a horizontal tab strip of text labels taken from the given string array.
 */
public class GalleryTabAdapter extends BaseAdapter {

	private Context mContext;

	private int mSelectedTab;
	private LayoutInflater inflater;
	private String selectId;
	private String[] mparams;

	public GalleryTabAdapter(Context paramContext, String[] pps) {

		mContext = paramContext;
		mparams = pps;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mparams.length;
	}

	@Override
	public Object getItem(int paramInt) {
		return mparams[paramInt];
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	public int getSelectedTab() {
		return mSelectedTab;
	}

	@Override
	public View getView(final int paramInt, View paramView, ViewGroup paramViewGroup) {

		// A new row is inflated on every call and paramView is never reused, so the holder only
		// groups the text view.
		TheViewHolder tvh = new TheViewHolder();

		LinearLayout localLinearLayout = (LinearLayout) inflater.inflate(
				R.layout.tab_gallery_item, null);

		tvh.localTextView = ((TextView) localLinearLayout
				.findViewById(R.id.tv_title_bar_nongji));

		// Highlighting follows the shared Constans.onSelectId, not mSelectedTab, so setSelectedTab
		// alone does not move the yellow colour.
		if (paramInt == Constans.onSelectId) {

			int color = Color.rgb(252, 220, 11);
			tvh.localTextView.setTextColor(color);
		} else {
			tvh.localTextView.setTextColor(Color.WHITE);
		}
		
		final String tabName = mparams[paramInt];
		tvh.localTextView.setText(tabName);
		
		// Each tab is as wide as its label.
		Gallery.LayoutParams localLayoutParams = new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT,
				Gallery.LayoutParams.WRAP_CONTENT);
		tvh.localTextView.setLayoutParams(localLayoutParams);

		// Only the text view is returned, not the inflated LinearLayout around it.
		localLinearLayout.removeView(tvh.localTextView);
		return tvh.localTextView;
	}

	/**
	 * Setting the same tab again skips the redraw.
	 */
	public void setSelectedTab(int paramInt) {
		if (paramInt == this.mSelectedTab) {
			return;
		}
		this.mSelectedTab = paramInt;
		notifyDataSetChanged();
	}
	
	public class TheViewHolder extends ViewHolder {
		
		private TextView localTextView;
		
	}
}
