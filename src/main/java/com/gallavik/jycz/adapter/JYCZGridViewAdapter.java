/*
 * Feeds a grid with one cell per JYCZData entry, showing its name under an icon fetched through
 * the shared ImageLoader with a default drawable resource passed along. Cells are recycled, and a
 * ViewHolder kept as each cell's tag saves the view lookups.
 */
package com.gallavik.jycz.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavik.jycz.entity.JYCZData;
import com.gallavik.ynt.R;
import com.gallavik.ynt.imageutil.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * gridview 网格adapter
 * @ClassName: JYCZGridViewAdapter
 */
public class JYCZGridViewAdapter extends BaseAdapter {

	private List<JYCZData> list = new ArrayList<JYCZData>();
	private Context context;
	private ImageLoader loader;
	
	public JYCZGridViewAdapter(Context context, List<JYCZData> list) {
		this.context = context;
		// The caller's list is kept by reference, so later changes to it appear in the grid once
		// notifyDataSetChanged is called; the empty ArrayList from the field is discarded.
		this.list = list;
		loader = ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHolder holder = null;
		// A cell is inflated only when no recycled view is offered; a recycled one returns its
		// holder through getTag and skips both findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.jycz_gridview_item, null);
			holder.mIcon = (ImageView) convertView.findViewById(R.id.jycz_image_id);
			holder.mName = (TextView) convertView.findViewById(R.id.jycz_title_id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JYCZData jyczdata = list.get(position);
		holder.mName.setGravity(Gravity.CENTER);
		holder.mName.setText(jyczdata.getName());
		String imgpath = jyczdata.getIcon();
		// The icon view is tagged with the current path on every bind, whether or not an image is
		// then loaded, so a recycled cell always carries the path of the item it now shows.
		holder.mIcon.setTag(imgpath);
		if (imgpath != null && !imgpath.equals("")) {
			loader.displayImage(imgpath, holder.mIcon, R.drawable.weibodefault);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView mIcon;
		TextView mName;
	}

}
