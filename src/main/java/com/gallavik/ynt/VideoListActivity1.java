/*
 * Shows a titled, pull-down list of video entries built from JSON passed in the launching intent.
 * onCreate builds the image options, then initView reads the "URL" extra as JSON text, parses it
 * into RTSPURL items and hands them to the inner adapter. Each row shows a title and a thumbnail
 * loaded through Universal Image Loader. Tapping a row decrypts the entry's URL and starts
 * PlayerVideoActivity with that URL and the title. The options field must be built before initView
 * runs, because getView reads it for every thumbnail.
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
import com.gallavik.nxtapp.common.AESSafe;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.entity.RTSPURL;
import com.gallavik.ynt.listview.PullDownListView;

import java.util.ArrayList;
import java.util.List;

public class VideoListActivity1 extends FragmentActivity {
	private PullDownListView mPullDownView;
	private ListView mListView;
	private String videourl;
	private List<RTSPURL> urlist;
	private TextView title;
	  private DisplayImageOptions options; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		setContentView(R.layout.xxtzhuanlan);
		// No URI, loading and failure all show the same default drawable, and images are kept in
		// the disk cache. RGB_565 uses two bytes per pixel instead of four for ARGB_8888, trading
		// colour depth for memory.
		options = new DisplayImageOptions.Builder()  
		.showImageForEmptyUri(R.drawable.news_item_default)  
		.showImageOnLoading(R.drawable.news_item_default)  
		.showImageOnFail(R.drawable.news_item_default)  
		.resetViewBeforeLoading(false)  
		.cacheOnDisk(true)  
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)  
		.considerExifParams(true)  
		.displayer(new FadeInBitmapDisplayer(0)) // 加载时没有动画效果   
		.build();
		initView();

	}
	private String toptitle;
	private void initView(){
		// Despite its key, the "URL" extra is the JSON array text parsed below, not a single
		// address.
		videourl = getIntent().getStringExtra("URL");
		toptitle = getIntent().getStringExtra("title");
		title=(TextView) findViewById(R.id.category_title);
		title.setText(toptitle);
		mPullDownView = (PullDownListView) findViewById(R.id.sreach_list);
		// The adapter goes on the inner list view exposed by the PullDownListView's public field.
		mListView=mPullDownView.mListView;
		urlist = JsonPaser.getArrayDatas(RTSPURL.class, videourl);
		MainGridViewAdapter adapter = new MainGridViewAdapter(urlist, VideoListActivity1.this);
		mListView.setAdapter(adapter);
	}
	public void onClick(View v) {
		int mode = v.getId();
		if (mode== R.id.button_back) {
			finish();
		}
	}
	public class MainGridViewAdapter extends BaseAdapter{
		public List<RTSPURL> datas = new ArrayList<RTSPURL>();
	    private LayoutInflater inflater;
	    private Context context;
	    private MainGridViewAdapter(List<RTSPURL> datas, Context context) {
	        this.context = context;
	        this.datas = datas;
	    }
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
			// Row ids are just positions, so they are not stable if the list contents change.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			final RTSPURL msg = datas.get(position);
            ViewHolder vh;
            // Rows are recycled. A row is inflated and its child views cached in a ViewHolder tag
            // only when no old view is offered; otherwise the cached holder is reused and only the
            // data below is rebound.
            if (convertView == null) {
                vh = new ViewHolder();
                inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.videolist_item, null);
                vh.main_gv_item_tv = (TextView) convertView.findViewById(R.id.list_title);
                vh.main_gv_item_icon=(ImageView) convertView.findViewById(R.id.log_imageview);
                vh.video_item=(RelativeLayout) convertView.findViewById(R.id.video_item);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.main_gv_item_tv.setGravity(Gravity.CENTER);
            vh.main_gv_item_tv.setText(msg.getTitle());
            // A fresh listener is set on each bind so it captures this position's msg, and a
            // recycled row opens the entry it now shows. If decryption throws, the stack trace is
            // printed, item_url stays null, and the player is still started with that null extra.
            vh.video_item.setOnClickListener(new View.OnClickListener() {
				private String item_url;

				@Override
				public void onClick(View v) {
					Intent intent=null;
					try {
						item_url = AESSafe.desDecrypt(msg.getUrl());
					} catch (Exception e) {
						e.printStackTrace();
					}
					intent=new Intent(VideoListActivity1.this, PlayerVideoActivity.class); 
					intent.putExtra("URL",item_url);
					intent.putExtra("title",msg.getTitle());
					startActivity(intent);
			}
			});
			 // This runs on every bind, so a recycled row's icon is loaded again for this entry
			 // using the options built in onCreate.
			 ImageLoader.getInstance().displayImage(msg.getPic(), vh.main_gv_item_icon, options, null);  
			return convertView;
		}
		class ViewHolder {
			ImageView main_gv_item_icon;
			TextView main_gv_item_tv;
			RelativeLayout video_item;
		}
	}
}
