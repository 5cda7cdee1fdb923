/*
 * Binds Datas records to list_item_food rows showing title, area, representative, phone and space.
 * Rows are recycled through a ViewHolder kept in each row's tag. Unlike ListViewJJRAdapter, it
 * reads getArea, getRepresentative and getTitle and shows no address.
 */
package com.gallavik.ynt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavik.ynt.R;
import com.gallavik.ynt.entity.Datas;

import java.util.List;

public class ListViewMSAdapter extends BaseAdapter {

	private String TAG = "ListViewMSAdapter";
	private Context mcontext;
	/**
	 * Left null by the one-argument constructor; getCount needs it set before the list is shown.
	 */
	private List<Datas> mdatas;
/**
 * Overwritten on each getView; it only carries the holder of the row being bound.
 */
private ViewHolder vh ;

	public ListViewMSAdapter(Context mcontext) {
		this.mcontext = mcontext ;
	}

	public ListViewMSAdapter(Context mcontext , List<Datas> mdatas) {
		this.mcontext = mcontext ;
		this.mdatas = mdatas ;
	}
	@Override
	public int getCount() {
		return mdatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Yields the position, not the Datas element.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null ) {
			LayoutInflater mInflater = LayoutInflater.from(mcontext);
			convertView = mInflater.inflate(R.layout.list_item_food, null);
			vh= new ViewHolder();
			vh.item_tv_area = (TextView) convertView.findViewById(R.id.item_tv_area1);
			vh.item_tv_daibiao = (TextView) convertView.findViewById(R.id.item_tv_daibiao1);
			vh.item_tv_phone = (TextView) convertView.findViewById(R.id.item_tv_phone1);
			vh.item_tv_space = (TextView) convertView.findViewById(R.id.item_tv_space1);
			vh.item_tv_title = (TextView) convertView.findViewById(R.id.item_tv_title);
			convertView.setTag(vh);
		}else{  
			vh = (ViewHolder) convertView.getTag();
		}

		Datas datas = mdatas.get(position);
		// The size is set on each bind, so every row, recycled or new, shows its title at 16.
		vh.item_tv_title.setTextSize(16);
		vh.item_tv_area.setText(datas.getArea());
		vh.item_tv_daibiao.setText(datas.getRepresentative());
		vh.item_tv_phone.setText(datas.getPhone());
		vh.item_tv_title.setText(datas.getTitle());
		vh.item_tv_space.setText(datas.getSpace());
		return convertView;
	}
	
	class ViewHolder {
		TextView item_tv_title;
		TextView item_tv_daibiao;
		TextView item_tv_phone;
		TextView item_tv_area;
		TextView item_tv_space;
	}

}
