/*
 * Shows a list of real-time device readings handed in through newInstance. onCreateView puts the
 * first reading's date in the header, attaches ShiShiShuJuAdapter to the list view and then
 * stretches the list to the summed height of its rows. The adapter reads the fragment's list field
 * directly and also switches on the fragment's pH header views, so those views must be looked up
 * before the adapter binds any row, which setHeightListView already does.
 */
package com.gallavik.ynt.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.R;
import com.gallavik.ynt.entity.ShiShiData;

import java.util.List;

/**
 * 实时数据
 */
public class ShiShiSHuJufragment extends Fragment {
	private Context context;
	private List<ShiShiData > list;
	View ph_view;
	TextView ph_text;
	String[]strs={"设备1","设备2","设备3"};
	public static ShiShiSHuJufragment newInstance(List<ShiShiData >list) {
		ShiShiSHuJufragment f = new ShiShiSHuJufragment();
		// The list is kept only in this field, not in the arguments Bundle, so a fragment
		// re-created by the framework starts with a null list and onCreateView then skips the list
		// setup.
		f.list=list;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(R.layout.fragment_sssj, container, false);
		TextView timetext=(TextView) view.findViewById(R.id.date_tv);
		ph_view = view.findViewById(R.id.ph_view);
		ph_text = (TextView) view.findViewById(R.id.ph_text);
		// With a null or empty list the date stays unset and no adapter is attached.
		if(list!=null &&list.size()>0){
			timetext.setText(list.get(0).getDate());
			ListView listView=(ListView) view.findViewById(R.id.mylistView_all);
			ShiShiShuJuAdapter al = new ShiShiShuJuAdapter(context);
			listView.setAdapter(al); 
			// Must run after setAdapter, since the height is measured from the adapter's rows.
			setHeightListView(listView);
		}
		return view;
	}
	
	
	/**
	 * 设置listview高度
	 */
	protected void setHeightListView(ListView myListView) {
		ListAdapter listAdapter = myListView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		// Each row is inflated fresh and measured with unspecified specs; e.g. three rows of 40 px
		// with a 2 px divider give 120 + 2 × 2 = 124 px as the list height.
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, myListView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = myListView.getLayoutParams();
		params.height = totalHeight
				+ (myListView.getDividerHeight() * (myListView.getCount() - 1));
		myListView.setLayoutParams(params);
	}
	
	
	

	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * 实时数据列表适配器
	 */
	public class ShiShiShuJuAdapter extends BaseAdapter {
		Context mcontext;
		private ViewHolder vh;
		ListView listView;
		public ShiShiShuJuAdapter(Context context) {
			this.mcontext = context;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			// Returns the position, not the reading; rows read list directly by position.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The holder is built once per inflated row and reused through the view tag.
			if (convertView == null) {
				LayoutInflater mInflater = LayoutInflater.from(mcontext);
				vh = new ViewHolder();
				convertView = mInflater.inflate( R.layout.listview_sssj_item, null);
				vh.sbname = (TextView) convertView.findViewById(R.id.sbname);
				vh.text_time = (TextView) convertView.findViewById(R.id.text_time);
				vh.dissolvedOxygen = (TextView) convertView.findViewById(R.id.dissolvedOxygen);
				vh.water = (TextView) convertView.findViewById(R.id.water);
				vh.ph_viewzhi = convertView.findViewById(R.id.ph_viewzhi);
				vh.ph = (TextView) convertView.findViewById(R.id.ph);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.sbname.setText(list.get(position).getCollec());
			vh.text_time.setText(list.get(position).getTime());
			vh.water.setText(list.get(position).getWater());
			vh.dissolvedOxygen.setText(list.get(position).getDissolvedOxygen());
			LogUtil.syso("ph-------------"+list.get(position).getPh());
			// A non-empty pH value makes this row's pH cells and the fragment's pH header visible;
			// a row without one leaves their visibility as it is.
			if(list.get(position).getPh()!=null &&!"".equals(list.get(position).getPh())){
				ph_view.setVisibility(View.VISIBLE);
				ph_text.setVisibility(View.VISIBLE);
				vh.ph_viewzhi.setVisibility(View.VISIBLE);
				vh.ph.setVisibility(View.VISIBLE);
				vh.ph.setText(list.get(position).getPh());
			}
			return convertView;
		}
		class ViewHolder {
			TextView sbname;
			TextView text_time;
			TextView water;
			TextView dissolvedOxygen;
			View ph_viewzhi;
			TextView ph;
		}
	}
}
