/*
 * Binds NewsInfo items to home_lv_item rows with a title, a digest and an optional icon. Icons are
 * loaded through the Universal Image Loader singleton, using display options built once in the
 * constructor. Rows are recycled through a ViewHolder kept in each row's tag.
 */
package com.gallavik.ynt.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.gallavik.ynt.R;
import com.gallavik.ynt.entity.NewsInfo;
import com.gallavik.ynt.utils.AsyncImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyListViewAdapter extends BaseAdapter {

	private Context mcontext;
	private List<NewsInfo> tuijList;
	/**
	 * Holds the item bound most recently by getView and is reassigned on every bind.
	 */
	private NewsInfo news;
	private AsyncImageLoader imageLoader=new AsyncImageLoader();
	private ListView listView;
	private Map<Integer, View> viewMap = new HashMap<Integer, View>();
	private DisplayImageOptions options;

	public MyListViewAdapter(Context mcontext, List<NewsInfo> tuijList,
			ListView listView) {
		this.mcontext = mcontext;
		this.tuijList = tuijList;
		this.listView = listView;
		// The same contractdefalut drawable is shown while loading, on failure and for an empty
		// URI. Images are cached on disk, scaled to the target size and decoded as RGB_565 at two
		// bytes per pixel. A zero-millisecond fade makes them appear at once.
		options=new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.contractdefalut)
		.showImageOnLoading(R.drawable.contractdefalut)
		.showImageOnFail(R.drawable.contractdefalut)
		.resetViewBeforeLoading(false)
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.imageScaleType(ImageScaleType.EXACTLY)//设置图片以何种比例缩放到合适的大小
		.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
		.considerExifParams(true) 
		.displayer(new FadeInBitmapDisplayer(0))
		.build();
	}

	@Override
	public int getCount() {
		return tuijList.size();
	}

	@Override
	public Object getItem(int position) {
		return tuijList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mcontext);
			convertView = inflater.inflate(R.layout.home_lv_item, null);
			vh.topic_news_icon = (ImageView) convertView
					.findViewById(R.id.home_lv_items_iv);
			vh.topic_news_title = (TextView) convertView
					.findViewById(R.id.home_lv_items_title);
			vh.topic_news_digest = (TextView) convertView
					.findViewById(R.id.home_lv_items_gaishu);
			convertView.setTag(vh);
		}else
			vh = (ViewHolder) convertView.getTag();
		// Icon visibility is decided on every bind, from this position's imgsrc, so a recycled
		// row does not keep the visibility it had.
		if(tuijList.get(position).getImgsrc()==null||"".equals(tuijList.get(position).getImgsrc())){
			vh.topic_news_icon.setVisibility(View.GONE);
		}else{
			vh.topic_news_icon.setVisibility(View.VISIBLE);
		}
		// The title and digest come from the item at this position.
		news = tuijList.get(position);
		vh.topic_news_title.setText(news.getTitle());
		vh.topic_news_digest.setText(news.getDigest());
		final String imgpath=news.getImgsrc();

		// The icon is tagged with the URL it is showing.
		vh.topic_news_icon.setTag(imgpath);
		// Loading runs even when imgpath is empty; the options then supply contractdefalut, but
		// the icon is already GONE in that case.
		ImageLoader.getInstance().displayImage(imgpath, vh.topic_news_icon, options, null);
		return convertView;
	}

	class ViewHolder {
		TextView topic_news_title;
		TextView topic_news_digest;
		ImageView topic_news_icon;
	}
}
