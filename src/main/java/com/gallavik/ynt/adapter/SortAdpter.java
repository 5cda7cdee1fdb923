/*
 * Builds news rows from NewsInfo: title, digest, an optional image and an optional area label. In
 * the list titled "联播", row 0 also shows an area selector that opens an activity by intent action.
 * The constructor builds the image options and initializes the global ImageLoader singleton with a
 * default configuration. getView inflates a fresh sort_item on every call and ignores convertView,
 * so each row starts from the layout defaults.
 */
package com.gallavik.ynt.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.R;
import com.gallavik.ynt.entity.NewsInfo;

import java.util.List;

public class SortAdpter extends BaseAdapter {

	Context mcontext;
	private List<NewsInfo> list;
	private String type;
	ListView listView;
	private String title;

	public SortAdpter(Context context, List<NewsInfo> list, String type, ListView listView, String title) {
		this.mcontext = context;
		this.list = list;
		this.type = type;
		this.listView = listView;
		this.title = title;
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.news_item_default)
		.showImageOnLoading(R.drawable.news_item_default).showImageOnFail(R.drawable.news_item_default)
		.resetViewBeforeLoading(false).cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
		.build();
		// The ImageLoader singleton needs a configuration before displayImage is used; this sets
		// the library's default one.
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(context);
		ImageLoader.getInstance().init(configuration);
		// size() is called here, so list must not be null.
		LogUtil.LogD("sort", list.size()+"");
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
	private DisplayImageOptions options;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mcontext);
		NewsInfo newsInfo = list.get(position);
		String imgpath=newsInfo.getImgsrc();
		ViewHolder vh = new ViewHolder();

		// Because the layout is always fresh, the one-way VISIBLE settings below never carry over
		// from another row.
		convertView = inflater.inflate(R.layout.sort_item, null);

		vh.log_imageview = (ImageView) convertView.findViewById(R.id.log_imageview);
		vh.usename = (TextView) convertView.findViewById(R.id.usename);
		vh.msg = (TextView) convertView.findViewById(R.id.msg);
		vh.tv_lianbo=(TextView) convertView.findViewById(R.id.btn_news);
		vh.ll_area=(LinearLayout) convertView.findViewById(R.id.ll_area);
		vh.tv_area=(TextView) convertView.findViewById(R.id.tv_area);
		// The activity is found by action string and the default category instead of by class, and
		// receives the title extra "联播".
		vh.ll_area.setOnClickListener(new OnClickListener() {
			// 打开地区选择页面
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("com.gallavik.xxt.xxtareaActivity");
				intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("title", "联播");
				mcontext.startActivity(intent);	
			}
		});
		convertView.setTag(vh);

		// Only the first row of the "联播" list shows the area selector.
		if ("联播".equals(title)&&position==0) {
			vh.ll_area.setVisibility(View.VISIBLE);
		}
		vh.log_imageview.setTag(imgpath);
		// A null or empty path hides the image; any other path is loaded with the shared options.
		if(imgpath == null || "".equals(imgpath)){	
			vh.log_imageview.setVisibility(View.GONE);
		}else{
			vh.log_imageview.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(imgpath, vh.log_imageview, options,null);
		}

		vh.usename.setText(newsInfo.getTitle());
		vh.msg.setText(newsInfo.getDigest());
		// The area label is shown only when the area is non-empty.
		if(newsInfo.getArea()!=null&&!"".equals(newsInfo.getArea())){
			vh.tv_lianbo.setVisibility(View.VISIBLE);
			vh.tv_lianbo.setText(newsInfo.getArea());
		}
		return convertView;
	}

	/**
	 * Holds the child views of one sort_item row and is stored in its tag.
	 */
	class ViewHolder {
		ImageView log_imageview;
		TextView usename, msg, time,tv_lianbo;
		LinearLayout ll_area;
		TextView tv_area;
	}

}
