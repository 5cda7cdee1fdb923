/*
 * Turns a list of Menu entries into popup_item rows with one title each, and tapping a title opens
 * LinkActivity with that entry's url and title. getView inflates a row and stores a ViewHolder
 * only when no view is recycled. Unlike in GzhAdapter, the text and the click listener are set
 * again on every call, so a reused row shows its current entry.
 */
package com.gallavik.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavik.chat.R;
import com.gallavik.chat.activity.LinkActivity;
import com.gallavik.chat.imageutil.ImageLoader;
import com.gallavik.chat.model.Menu;
import com.qiniu.demo.MyActivity;

import java.util.List;

public class MenuAdapter extends BaseAdapter{

	Context context;
	private ImageLoader chatiLoader;

	private List<Menu> dydatas;

	private com.gallavik.nxtapp.imageutils.ImageLoader iLoader;

	private MyActivity myActivity;

	private String picUrl;

	public MenuAdapter(Context context, List<Menu> dydatas) {
		this.context = context;
		this.chatiLoader = ImageLoader.getInstance(context);
		this.iLoader = com.gallavik.nxtapp.imageutils.ImageLoader.getInstance(context);

		this.dydatas = dydatas;
	}

	@Override
	public int getCount() {

		return dydatas.size();
	}

	@Override
	public Object getItem(int position) {

		return dydatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return dydatas.size();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHolder vh;
		// Only a fresh row is inflated and tagged. A recycled row gets its holder back from the
		// tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.popup_item,
					null);
			vh.tv_news_detail = (TextView) convertView
					.findViewById(R.id.tv_id);
			vh.position = position;
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		System.out.println(""+dydatas.get(position).getTitle());
		vh.tv_news_detail.setText(dydatas.get(position).getTitle());
		// A new listener is attached on each call so it captures the current position, not the one
		// the view was built for.
		vh.tv_news_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(context, LinkActivity.class);
				intent.putExtra("url", dydatas.get(position).getUrl());
				intent.putExtra("title", dydatas.get(position).getTitle());
				// Needed because context may not be an Activity, and starting an activity from a
				// non-Activity context requires a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	class ViewHolder {
		TextView tv_news_detail;
		int position;
	}
}
