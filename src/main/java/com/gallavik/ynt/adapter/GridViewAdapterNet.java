/*
 * Fills a grid with square ImageViews, one per Images entry, and loads each non-empty image path
 * through the app's ImageLoader with weibodefault as the placeholder. Cells are created once and
 * recycled, with the holder stored as the tag of the ImageView that getView returns.
 */
package com.gallavik.ynt.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.R;
import com.gallavik.ynt.entity.Images;
import com.gallavik.ynt.gongqiu.MyViewPagerActivity;
import com.gallavik.ynt.imageutil.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapterNet extends BaseAdapter {
	private Context mContext;
	/**
	 * Public so callers can read or replace the entries; getCount and getView read it on each
	 * call.
	 */
	public List<Images> mList;
	private ImageLoader loader;
	private String TAG = "GridViewAdapterNet";

	ArrayList<String> pics;

	public GridViewAdapterNet(Context mContext, List<Images> mList) {
		this.mContext = mContext;
		this.mList = mList;
		loader = ImageLoader.getInstance(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			// Cell side is the screen width minus 50dp, divided by three. For example, a 720-pixel
			// screen at density 2 gives (720 - 100) / 3 = 206 pixels.
			float wide = (dm.widthPixels - TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 50, dm)) / 3;
			holder.imageview = new ImageView(mContext);
			holder.imageview.setLayoutParams(new AbsListView.LayoutParams(
					(int) wide, (int) wide));
			holder.imageview.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.imageview.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.weibodefault));
			// Because the returned view is this ImageView, a recycled convertView carries the
			// holder in its tag.
			holder.imageview.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null or empty path starts no load, leaving whatever the cell already shows.
		if (mList.get(position).getImages() != null && !mList.get(position).getImages().equals("")) {
			LogUtil.LogE(TAG, mList.get(position).getImages());
			loader.displayImage(mList.get(position).getImages(),
					holder.imageview, R.drawable.weibodefault);
		}
		return holder.imageview;
	}

	private class ViewHolder {
		ImageView imageview;
	}

	class OnGridViewClickListener implements View.OnClickListener {
		private ArrayList<String> pics;
		private int page;

		public OnGridViewClickListener(ArrayList<String> pics, int page) {
			this.pics = pics;
			this.page = page;
		}

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(mContext, MyViewPagerActivity.class);
			intent.putExtra("page", page);
			intent.putStringArrayListExtra("pics", pics);
			mContext.startActivity(intent);
		}

	}

}
