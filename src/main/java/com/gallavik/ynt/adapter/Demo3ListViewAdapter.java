/*
 * Fills each list row with the breed name of the matching AreaData, using the schq_pinzhong_item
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
import com.gallavik.ynt.entity.AreaData;

import java.util.List;

public class Demo3ListViewAdapter extends BaseAdapter {
	
	Context mcontext;
	List<AreaData> list;
	
	public Demo3ListViewAdapter(Context context,List<AreaData> list){
		this.mcontext = context;
		this.list = list;
	}
	
	String[] titles = {"番茄","红薯","白菜","黄瓜","金针菇","土豆","圆白菜","番茄","红薯","白菜","黄瓜","金针菇","土豆","圆白菜","空心菜","番茄","红薯","白菜","黄瓜","金针菇","土豆","圆白菜","空心菜"};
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled row keeps its inflated layout and gets its text overwritten for the new
		// position, so no earlier breed name stays on screen.
		if(convertView==null){
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.schq_pinzhong_item, null);
		}
		TextView jiage_tv = (TextView) convertView.findViewById(R.id.jiage_tv);
		
		jiage_tv.setText(list.get(position).getBreed_name());
		return convertView;
	}

}
