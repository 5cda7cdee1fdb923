/*
 * Shows a list of image paths as a grid of 70dp square ImageViews, loading each path through the
 * app's ImageLoader and falling back to group_default_icon. The returned view is the ImageView
 * itself, which is why a recycled convertView can be cast straight back to ImageView.
 */
package com.gallavik.ynt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gallavik.ynt.R;
import com.gallavik.ynt.imageutil.ImageLoader;
import com.gallavik.ynt.utils.Util;

import java.util.List;

public class GroupInfoImgGridviewAdapter extends BaseAdapter {
	private Context mContext;
	public List<String> mList;
	private ImageLoader loader;

	public GroupInfoImgGridviewAdapter(Context mContext, List<String> mList) {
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
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(mContext);
		} else {
			imageView = (ImageView) convertView;
		}
		if (mList != null && mList.size() > 0) {
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					Util.dip2px(mContext, 70), Util.dip2px(mContext, 70));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(param);
		}
		String imgpath = mList.get(position);
		if (imgpath != null && !imgpath.equals("")) {
			loader.displayImage(imgpath, imageView,
					R.drawable.group_default_icon);
		} else {
			// A null or empty path sets the default icon directly, so a recycled cell does not
			// keep the image of its earlier path.
			imageView.setImageResource(R.drawable.group_default_icon);
		}
		return imageView;
	}
}
