/*
 * Turns a list of ChatNews items into rows that each show a title and a picture, and opens a
 * details screen when a row is tapped. getView fills a row only when it has to inflate a new one,
 * and it keeps the parts of that row in a ViewHolder stored as the view's tag. To choose the
 * picture URL, it first decodes the cached file through the chat ImageLoader. Then it hands the
 * URL to the nxtapp ImageLoader for display.
 */
package com.gallavik.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavik.chat.R;
import com.gallavik.chat.imageutil.ImageLoader;
import com.gallavik.chat.model.ChatNews;
import com.gallavik.chat.util.Contants;
import com.gallavik.nxtapp.common.Util;
import com.gallavik.nxtapp.imageutils.FileCache;
import com.qiniu.demo.MyActivity;

import java.io.File;
import java.util.List;

public class GzhAdapter extends BaseAdapter {

	
	Context context;
	/**
	 * Used here only to decode a cached file, which tells whether a local copy of a row's image
	 * exists.
	 */
	private ImageLoader chatiLoader;

	private List<ChatNews> dydatas;

	/**
	 * Displays each row's image, with loading_img shown until the image arrives.
	 */
	private com.gallavik.nxtapp.imageutils.ImageLoader iLoader;

	private MyActivity myActivity;

	/**
	 * Shared by all rows and reassigned only when no cached bitmap decodes, so a cached row passes
	 * on whatever value an earlier row left.
	 */
	private String picUrl;



	public GzhAdapter(Context context, List<ChatNews> dydatas) {
		this.context = context;
		this.chatiLoader = ImageLoader.getInstance(context);
		this.iLoader = com.gallavik.nxtapp.imageutils.ImageLoader.getInstance(context);
		myActivity = new MyActivity();

		this.dydatas = dydatas;
	}


	@Override
	public int getCount() {

		return dydatas.size();
	}

	@Override
	public Object getItem(int position) {

		return dydatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return dydatas.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHolder vh;
		// Title, image and click handler are set only in this branch, and a recycled view is
		// returned as it was.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.formclient_morenews_item,
					null);
			vh.rl_chatnews = (LinearLayout) convertView
					.findViewById(R.id.rl_chatnews);
			vh.position = position;
			vh.tv_news_detail = (TextView) convertView
					.findViewById(R.id.tv_news_detail);
			vh.iv_news_pic = (ImageView) convertView
					.findViewById(R.id.iv_news_pic);
			// The listener reads dydatas at the position captured when this row was inflated.
			vh.rl_chatnews.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					// The action is built from the app's package name, so the details screen is
					// matched by an intent filter, not by an explicit class.
					intent.setAction(Util.getPackageName(context)
							+ ".NJLDetails");
					intent.addCategory("android.intent.category.DEFAULT");
					intent.putExtra("vid", dydatas.get(position).getMessageId());
					// An empty messageId means the item carries its own URL. Otherwise the path is
					// ARTICAL_DETAIL with the id appended, so id 42 gives ARTICAL_DETAIL followed
					// by "42".
					if("".equals(dydatas.get(position).getMessageId())){
						intent.putExtra("webviewpath", dydatas.get(position).getMessageURL());
					}else{
						intent.putExtra("webviewpath", Contants.ARTICAL_DETAIL
								+dydatas.get(position).getMessageId());
					}
					intent.putExtra("title", dydatas.get(position).getTitle());

					context.startActivity(intent);
				}
			});
			vh.tv_news_detail.setText(dydatas.get(position).getTitle());

			/** 获取file */
			FileCache fileCache = new FileCache(context);
			// Gets the cache file mapped to this image key. decodeFile returns null when nothing
			// usable is stored there.
			File f = fileCache.getFile(dydatas.get(position).getImg());

			/** 获取Bitmap拿来对比 */
			Bitmap b = chatiLoader.decodeFile(f);

			if (b != null) {
				iLoader.displayImage(dydatas.get(position).getImg(),
						picUrl, vh.iv_news_pic,
						R.drawable.loading_img);
			} else {
				// With no cached copy, the small-image URL comes from MyActivity.downSmallUrl and
				// is kept in the shared picUrl.
				picUrl = myActivity.downSmallUrl(dydatas.get(position)
						.getImg());
				iLoader.displayImage(dydatas.get(position).getImg(),
						picUrl, vh.iv_news_pic,
						R.drawable.loading_img);
			}

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();

		}
		return convertView;
	}

	/**
	 * Holds the row's views. position records the row the view was first built for.
	 */
	class ViewHolder {
		LinearLayout rl_chatnews;
		TextView tv_news_detail;
		ImageView iv_news_pic;
		int position;
	}

}
