/*
 * Binds a list of NewsInfo items to list rows that fall into groups of three positions. The first
 * row of each group shows a category header, and the third shows a "more" link that opens
 * ZhuanLanActivity for that row's category. Rows of type "imgextra" show a title and three images
 * whose URLs are read from the item's JSON. All other rows show a thumbnail, title, digest and an
 * optional badge. Every image is loaded through the shared Universal Image Loader instance using
 * one set of display options built in the constructor.
 */
package com.gallavik.ynt.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.gallavik.ynt.R;
import com.gallavik.ynt.ZhuanLanActivity;
import com.gallavik.ynt.entity.NewsInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带图片
 */
public class XXTWithPicAdapter extends BaseAdapter {
	Context context;
	List<NewsInfo> newsInfos_result;
	ListView listView;

	String title;
	/**
	 * Built once and reused for every image: the news_item_default drawable shows while loading,
	 * on failure and for a null or empty URI; images are cached on disk, scaled exactly and
	 * decoded as RGB_565 (2 bytes per pixel instead of 4); the fade-in lasts 0 ms.
	 */
	private DisplayImageOptions options;
	private DisplayMetrics dm;
	private int width;

	public XXTWithPicAdapter(Context context, List<NewsInfo> newsInfos_result,
			ListView listView, String title) {
		this.context = context;
		this.newsInfos_result = newsInfos_result;
		this.listView = listView;
		this.title = title;
		dm = context.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.news_item_default) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnLoading(R.drawable.news_item_default)
				.showImageOnFail(R.drawable.news_item_default)
				.resetViewBeforeLoading(false) // 设置图片在加载前是否重置、复位
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(0)) // 是否图片加载好后渐入的动画时间
				.build();
	}

	/**
	 * Returns the full list size; both branches of the ternary give the same value.
	 */
	@Override
	public int getCount() {
		return (newsInfos_result.size() > 9) ? newsInfos_result.size()
				: newsInfos_result.size();
	}

	@Override
	public Object getItem(int position) {
		return (newsInfos_result.size() > 9) ? newsInfos_result.get(position)
				: newsInfos_result.get(position);
	}

	/**
	 * Yields -2 by default, -1 for positions 0 to 9 when the list is non-empty, and the list size
	 * for positions above 9 that are below getCount(); e.g. with 12 items, position 3 gives -1,
	 * position 11 gives 12, and with an empty list position 0 gives -2.
	 */
	@Override
	public long getItemId(int position) {
	        long i = -2;

	        if(position <= 9 ){

	            if (Integer.valueOf(newsInfos_result.size()).intValue() != 0 ){
	                i = -1;
	            }
	        }else if(position > 9){
	            if(position > 0 && position < getCount()){
	                i = newsInfos_result.size();
	            }
	        }
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh sort_item row and looks up all of its child views; the holder
		// is then stored as the row's tag.
		final LayoutInflater inflater = LayoutInflater.from(context);
		final NewsInfo newsInfo = newsInfos_result.get(position);
		XXTViewHolder vh = new XXTViewHolder();
		View view = inflater.inflate(R.layout.sort_item, null);
		vh.topic_news_icon = (ImageView) view.findViewById(R.id.log_imageview);// 缩略图
		vh.topic_news_title = (TextView) view.findViewById(R.id.usename);// 文章标题
		vh.topic_news_digest = (TextView) view.findViewById(R.id.msg);
		vh.topic_tvzt = (TextView) view.findViewById(R.id.btn_news);
		vh.default_news = (RelativeLayout)view.findViewById(R.id.news_default);
		vh.img_news = (LinearLayout)view.findViewById(R.id.item_image_news);
		vh.img_tvTitle = (TextView)view.findViewById(R.id.tv_imgtitle);
		vh.item_img1 = (ImageView)view.findViewById(R.id.item_image_0);
		vh.item_img2 = (ImageView)view.findViewById(R.id.item_image_1);
		vh.item_img3 = (ImageView)view.findViewById(R.id.item_image_2);
		vh.ll_title = (LinearLayout)view.findViewById(R.id.ll_title);
		vh.tv_title = (TextView)view.findViewById(R.id.tv_title);
		vh.ll_more = (LinearLayout)view.findViewById(R.id.ll_more);
		// The listener captures this row's own newsInfo, so the opened screen gets its catid as
		// "zlid" and its catname as "title".
		vh.ll_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("zlid",newsInfo.getCatid());
				i.putExtra("type","zhuanlan");
				i.putExtra("title",newsInfo.getCatname());
				i.setClass(context, ZhuanLanActivity.class);
				context.startActivity(i);
			}
		});
		// Groups of three by position: (position+1)%3 is 1 for positions 0, 3, 6, which show the
		// category header, and 0 for positions 2, 5, 8, which show the "more" link; e.g. position
		// 5 gives 6%3 = 0.
		if((position+1)%3==0){
			vh.ll_more.setVisibility(View.VISIBLE);
		}
		if((position+1)%3==1){
			vh.ll_title.setVisibility(View.VISIBLE);
			vh.tv_title.setText(newsInfo.getCatname());
		}
		if("imgextra".equals(newsInfo.getType())){
			vh.default_news.setVisibility(View.GONE);
			vh.img_news.setVisibility(View.VISIBLE);
			vh.img_tvTitle.setText(newsInfo.getTitle());
			JSONArray jsonArray;
			try {
				// Expects getImgextra() to be a JSON object with an "imgsrc" array of at least
				// three URLs; with only two entries, get(2) throws JSONException after the first
				// two images have started loading, and the catch only logs it.
				jsonArray = new JSONObject(newsInfo.getImgextra()).getJSONArray("imgsrc");
				ImageLoader.getInstance()
				.displayImage(jsonArray.get(0).toString(), vh.item_img1, options, null);
				ImageLoader.getInstance()
				.displayImage(jsonArray.get(1).toString(), vh.item_img2, options, null);
				ImageLoader.getInstance()
				.displayImage(jsonArray.get(2).toString(), vh.item_img3, options, null);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}else{
			vh.default_news.setVisibility(View.VISIBLE);
			vh.img_news.setVisibility(View.GONE);
		}
		// The thumbnail is made visible only for a non-null, non-empty imgsrc; otherwise it keeps
		// whatever visibility the layout gives it.
		if (newsInfos_result.get(position).getImgsrc() != null
				&& !"".equals(newsInfos_result.get(position).getImgsrc())) {
			vh.topic_news_icon.setVisibility(View.VISIBLE);
		}
		view.setTag(vh);
		vh.topic_news_title.setText(newsInfo.getTitle());
		
		// Only the "zhuanlan" and "lianbo" types get a badge; for other types the badge keeps its
		// layout visibility.
		if ("zhuanlan".equals(newsInfo.getType())) {
			vh.topic_tvzt.setVisibility(View.VISIBLE);
			vh.topic_tvzt.setText("专题");
		} else if ("lianbo".equals(newsInfo.getType())) {
			vh.topic_tvzt.setVisibility(View.VISIBLE);
			vh.topic_tvzt.setText("联播");
		}

		if (newsInfo.getDigest() != null) {
			String digest = newsInfo.getDigest();
			vh.topic_news_digest.setText(digest);
		}
		// Loaded even when imgsrc is null or empty, in which case the options show the default
		// drawable.
		String imgpath = newsInfo.getImgsrc();
		ImageLoader.getInstance()
				.displayImage(imgpath, vh.topic_news_icon, options, null);
		return view;
	}
}
