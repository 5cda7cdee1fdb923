/*
 * Shows price rows from a list of JiaGeData, each with a name, an area name and a price. Tapping
 * the area text builds a price query URL for that row and passes it to the MyIntent callback. With
 * the two-argument constructor no callback is set, so those taps do nothing.
 */
package com.gallavik.ynt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.R;
import com.gallavik.ynt.entity.JiaGeData;

import java.util.List;

public class DemoListViewAdapter extends BaseAdapter {
	Context mcontext;
	public List<JiaGeData> list;
	private ViewHolder vh;
	private String tv;
	private String date;
	private MyIntent myintent;
	public DemoListViewAdapter(Context context,List<JiaGeData> list){
		this.mcontext=context;
		this.list=list;
	}
	
	public DemoListViewAdapter(Context context,List<JiaGeData> list,MyIntent myintent){
		this.mcontext=context;
		this.list=list;
		this.myintent = myintent;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.shichang_lv_item, null);
		}
		TextView jiage_tv = (TextView) convertView.findViewById(R.id.jiage_tv);
		TextView data_tv = (TextView) convertView.findViewById(R.id.data_tv);
		TextView diqu_tv = (TextView) convertView.findViewById(R.id.diqu_tv);
		
		jiage_tv.setText(list.get(position).getName());
		diqu_tv.setText(list.get(position).getAname());
		// A new listener is set on every bind and replaces the one from the row's earlier
		// position, so a recycled view always queries the row it now shows.
		diqu_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(myintent != null){
					// The URL joins the host_server string resource with a fixed aid of 2417 and
					// the row's cid and time as query values.
					String path = mcontext.getString(R.string.host_server) + "/meilisannong/server/index.php/Buy_sell_information/getAllPrice?aid="+2417+"&cid="+list.get(position).getCid()+"&date="+list.get(position).getTime();
					LogUtil.LogE("123", "path=================="+ path);
					myintent.back(path);
				}
			}
		});
		String jiage_str = list.get(position).getPrice();
		// A price that is null or not numeric is shown as its raw text, or empty when null.
		try {
			// A price of "5" is shown as "5.0", because the parsed double is turned back into
			// text.
			double jiage_int = Double.parseDouble(jiage_str);
			data_tv.setText(jiage_int+"");
		} catch (RuntimeException e) {
			data_tv.setText(jiage_str == null ? "" : jiage_str);
		}
		return convertView;
	}
	
	/**
	 * 自定义接口
	 */
	public interface MyIntent{
		/**
		 * Receives the finished query URL; the implementer decides what to do with it.
		 */
		public void back(String path);
	}

}
