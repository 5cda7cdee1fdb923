/*
 * Shows news titles in news_lv_item2 rows and, once there are more than nine items, adds one
 * trailing footer row. Constans.moreFlag picks the visible more_items footer or the hidden
 * more_items_gone one.
 */
package com.gallavik.ynt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavik.ynt.R;
import com.gallavik.ynt.entity.NewsInfo;
import com.gallavik.ynt.widget.Constans;

import java.util.List;

public class WithNoPicAdapter extends BaseAdapter {

	Context context;
	List<NewsInfo> newsInfos_result;
	
	public WithNoPicAdapter(Context context, List<NewsInfo> newsInfos_result) {
		this.context=context;
		this.newsInfos_result=newsInfos_result;
		
	}

	@Override
	public int getCount() {
		// With 10 items there are 11 rows and the footer sits at index 10. With 9 items there are
		// 9 rows and no footer.
		return newsInfos_result.size()>9?newsInfos_result.size()+1:newsInfos_result.size();
	}

	@Override
	public Object getItem(int position) {
		
		// The footer position has no item and returns null.
		return position<newsInfos_result.size()?newsInfos_result.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		
		return position<=9?(Integer.valueOf(newsInfos_result.size())==0?-2:-1):((position>9&&position>0&&position<getCount()-1)?newsInfos_result.size():-2);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		 LayoutInflater inflater = LayoutInflater.from(context);  
		 if(position==getCount()-1&&getCount()>9&&Constans.moreFlag){
			//显示更多页面
		   convertView=inflater.inflate(R.layout.more_items,null);
		 }
		 else if(position==getCount()-1&&getCount()>9){
			//隐藏的更多页面
		   convertView=inflater.inflate(R.layout.more_items_gone,null);
		   convertView.setVisibility(View.GONE);
		 }
		 else{
			// A recycled view containing R.id.linemore is not reused as a title row. A new title
			// row is inflated in its place.
			if(convertView==null||convertView.findViewById(R.id.linemore)!=null){
				vh = new ViewHolder();  
				convertView=inflater.inflate(R.layout.news_lv_item2, null);
				vh.topic_news_title=(TextView) convertView.findViewById(R.id.news_lv_items_title);
				convertView.setTag(vh);
			}else{
				vh=(ViewHolder)convertView.getTag();
			}  
			
			NewsInfo newsInfo=newsInfos_result.get(position);
			vh.topic_news_title.setText(newsInfo.getTitle());
		}
		return convertView;
	}
	
	
	class ViewHolder
	{
		TextView topic_news_title;
	}

}
