/*
 * Lists videos parsed from the JSON array in the "URL" extra, under the heading from the "title"
 * extra. Tapping a row opens PlayerVideoActivity with that item's url and title. onCreate builds
 * the shared image options before initView, because the adapter's getView reads that field for
 * every row.
 */
package com.gallavik.ynt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.entity.RTSPURL;
import com.gallavik.ynt.listview.PullDownListView;

import java.util.ArrayList;
import java.util.List;

public class VideoListActivity extends FragmentActivity{
	private PullDownListView mPullDownView;
	private ListView mListView;
	private DisplayImageOptions options;
	private List<RTSPURL> urlist;
	private String videourl,toptitle;
	private TextView title;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除程序 标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xxtzhuanlan);	
		// One placeholder serves loading, empty-address and failed images. Images are cached on
		// disk and decoded as RGB_565, which uses two bytes per pixel instead of four. A fade of 0
		// ms shows each image without a visible transition.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.news_item_default)
				.showImageOnLoading(R.drawable.news_item_default).showImageOnFail(R.drawable.news_item_default)
				.resetViewBeforeLoading(false).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(0)).build();
		initView();
	} 
	
	private void initView(){
		videourl = getIntent().getStringExtra("URL");
		toptitle = getIntent().getStringExtra("title");
		title = (TextView) findViewById(R.id.category_title);
		title.setText(toptitle);
		mPullDownView = (PullDownListView) findViewById(R.id.sreach_list);
		// The list is the ListView held inside the pull-down view; the adapter is attached to
		// that.
		mListView = mPullDownView.mListView;
		// The adapter's row count equals the size of this parsed list.
		urlist = JsonPaser.getArrayDatas(RTSPURL.class, videourl);
		MainGridViewAdapter adapter = new MainGridViewAdapter(urlist,this);
		mListView.setAdapter(adapter);
	}
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back button acts; every other id is ignored.
		case R.id.button_back:
			this.finish();
			break;
		default:
			break;
		}
	} 
	public class MainGridViewAdapter extends BaseAdapter
	{

		public List<RTSPURL> datas = new ArrayList<RTSPURL>();
		private Context context;
		private LayoutInflater inflater;

		private MainGridViewAdapter(List<RTSPURL> datas,Context context)
		{   
			this.context = context;
			this.datas = datas;
		}

		@Override
		public int getCount()
		{

			return datas.size();
		}

		@Override
		public Object getItem(int position)
		{

			return datas.get(position);
		}

		@Override
		public long getItemId(int position)
		{

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			final RTSPURL item = datas.get(position);
			ViewHolder holder;
			// A row layout is inflated only when there is no recycled view. The holder stored in
			// the tag saves repeated findViewById calls on reuse.
			if (convertView == null)
			{
				holder = new ViewHolder();
				//通过LayoutInflater来加载一个xml的布局文件作为一个View对象
				inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.videolist_item, null);
				//在View 中获取控件对象				
				holder.main_gv_item_tv = ((TextView) convertView.findViewById(R.id.list_title));
				holder.main_gv_item_icon = ((ImageView) convertView.findViewById(R.id.log_imageview));
				holder.video_item = (RelativeLayout) convertView.findViewById(R.id.video_item);
				//将holder 保存到converview 中
				convertView.setTag(holder);
			} else
			{
				//从converview 中获取出来Holder 对象							
				holder = (ViewHolder) convertView.getTag();
			}
			holder.main_gv_item_tv.setGravity(Gravity.CENTER);
			//对控件设置数据
			holder.main_gv_item_tv.setText(item.getTitle());					
			//对控件设置监听						
			holder.video_item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(VideoListActivity.this,PlayerVideoActivity.class);
					intent.putExtra("URL", item.getUrl());
					intent.putExtra("title", item.getTitle());
					startActivity(intent);
				}
			});
			// Loads through the shared library loader with the options above. A null or empty
			// picture address shows the placeholder image.
			ImageLoader.getInstance().displayImage(item.getPic(), holder.main_gv_item_icon, options, null);
			return convertView;
		}

		//用于控制列表中每一项的控件初始化
		class ViewHolder
		{
			//用于加载图片的 view 对象
			ImageView main_gv_item_icon;
			TextView main_gv_item_tv;
			RelativeLayout video_item;
		}

	}
}
