/*
 * Fills each list row with the getPname value of the matching CityData, using the schq_diqu_item
 * layout. The row count and the items come straight from the given list, and each item id is its
 * position.
 */
package com.gallavik.ynt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavik.ynt.R;
import com.gallavik.ynt.entity.CityData;
import com.gallavik.ynt.entity.CityDataChild;

import java.util.List;

public class Demo2ListViewAdapter extends BaseAdapter {
	List<CityDataChild> datas2;
	
	Context mcontext;
	List<CityData> datas;
	
	public Demo2ListViewAdapter(Context context,List<CityData> datas){
		this.mcontext=context;
		this.datas=datas;
	}
	
	String[] titles = {"北京市","上海市","福建省","北京市","上海市","福建省","北京市","上海市","福建省","北京市","上海市","福建省","北京市","上海市","福建省"};
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A row is inflated only when none is recycled, but the TextView is looked up on every
		// call because no holder is cached.
		if(convertView==null){
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.schq_diqu_item, null);
		}
		TextView jiage_tv = (TextView) convertView.findViewById(R.id.jiage_tv);
		
		jiage_tv.setText(datas.get(position).getPname());
		return convertView;
	}

}
