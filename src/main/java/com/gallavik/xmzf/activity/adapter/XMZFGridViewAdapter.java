/*
 * Shows a grid of TableList items, each cell a centred title with an icon loaded in the background
 * from the item's icon path. getView reuses recycled cells through a ViewHolder kept in the view's
 * tag. When an icon arrives, the callback writes it into that cell's holder and also stores the
 * bitmap on the TableList item.
 */
package com.gallavik.xmzf.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavik.xmzf.entity.TableList;
import com.gallavik.ynt.R;
import com.gallavik.ynt.utils.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

public class XMZFGridViewAdapter extends BaseAdapter {
	private Context context; // 上下文
	private LayoutInflater inflater; // 用来实现View的加载
	/**
	 * The constructor replaces this empty list with the caller's own list reference, so later
	 * changes to that list show up on the next getView.
	 */
	private List<TableList> list = new ArrayList<TableList>();

	public XMZFGridViewAdapter(Context context, List<TableList> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * One loader serves every cell, and each getView call may start a new load for its item.
	 */
	private AsyncImageLoader imageLoader = new AsyncImageLoader();

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater1 = LayoutInflater.from(context);
		final ViewHolder holder;
		// Only a new cell inflates the layout and looks up its views; a recycled cell takes its
		// holder back from the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater1.inflate(R.layout.jycz_gridview_item, null);
			holder.mIcon = (ImageView) convertView.findViewById(R.id.jycz_image_id);
			holder.mName = (TextView) convertView.findViewById(R.id.jycz_title_id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TableList data = list.get(position);

		holder.mName.setGravity(Gravity.CENTER);
		holder.mName.setText(data.getTitle()); 
 
		String imgpath = data.getIcon();
		holder.mIcon.setTag(imgpath);
	
		// An empty path skips loading and leaves the icon as the layout set it; a null path is not
		// equal to "" and goes on to the loader.
		if (!"".equals(imgpath)) {
			try {
				imageLoader.loadDrawable(imgpath, new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
						// Clearing the background resource removes any layout background, so only
						// the loaded bitmap shows.
						holder.mIcon.setBackgroundResource(0);
						holder.mIcon.setImageBitmap(imageDrawable);
						// Keeps the bitmap on the data item as well, so other code that holds the
						// item can read it.
						data.setBitmap(imageDrawable);
					}

				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}

	class ViewHolder {
		ImageView mIcon;
		TextView mName;
	}
}
