/*
 * Binds a list of NewsInfo supply and demand posts into list rows, each with a title, a shortened
 * digest, a type badge and an optional image loaded through Universal Image Loader. When there are
 * more than nine posts, getCount adds one footer row after them. getView shows that footer as a
 * visible "more" row when Constans.moreFlag is set, or as a hidden row otherwise. Data rows reuse
 * convertView through ViewHolder2 unless the recycled view is not a data row.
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
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.R;
import com.gallavik.ynt.entity.NewsInfo;
import com.gallavik.ynt.widget.Constans;

import java.util.List;

/**
 * 供应和求购的adapter
 * 
 */
public class GongYingAndQiuGouAdapter extends BaseAdapter {

	Context context;
	ListView listView;
	List<NewsInfo> newsInfos_result;
	private DisplayImageOptions options;

	public GongYingAndQiuGouAdapter(Context context,
			List<NewsInfo> newsInfos_result , ListView listView) {
		super();
		this.context = context;
		this.newsInfos_result = newsInfos_result;
		this.listView = listView;
		// Every load shows default_imgnew while loading, on failure or for an empty URI, caches on
		// disk, and decodes as RGB_565 at the exact view size.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_imgnew)
				.showImageOnLoading(R.drawable.default_imgnew)
				.showImageOnFail(R.drawable.default_imgnew)
				.resetViewBeforeLoading(false)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(0))
				.build();
	}

	@Override
	public int getCount() {
		// For example, 12 posts give 13 rows with the footer at position 12, while 9 posts give 9
		// rows and no footer.
		return newsInfos_result.size() > 9 ? newsInfos_result.size() + 1
				: newsInfos_result.size();

	}

	@Override
	public Object getItem(int position) {
		// The footer position lies past the list and yields null.
		return position < newsInfos_result.size() ? newsInfos_result.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		long i = -2;
		if (position > 9) {
			if (position > 0 && position < getCount() - 1) {
				return newsInfos_result.size();
			}

		} else {
			if (Integer.valueOf(newsInfos_result.size()) != 0) {
				i = -1;
			}

		}
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder2 vh = null;
		LayoutInflater inflater = LayoutInflater.from(context);
		// The footer is checked first so that its position, which has no NewsInfo, never reaches
		// the data-binding branch.
		if (position == getCount() - 1 && getCount() > 9 && Constans.moreFlag) {
			view = inflater.inflate(R.layout.more_items, null);

		} else if (position == getCount() - 1 && getCount() > 9) {
			view = inflater.inflate(R.layout.more_items_gone, null);
			view.setVisibility(View.GONE);
		} else {
			// A recycled view containing R.id.linemore is not reused as a data row, and a fresh
			// row is inflated instead.
			if (convertView == null || convertView.findViewById(R.id.linemore) != null){
				vh = new ViewHolder2();
				view = inflater.inflate(R.layout.gongqiu_lv_item, null);
				vh.topic_news_icon = (ImageView) view.findViewById(R.id.news_lv_items_iv);
				vh.topic_gongqiu_icon = (ImageView) view.findViewById(R.id.gongqiu_iv);
				vh.topic_news_title = (TextView) view.findViewById(R.id.news_lv_items_title);
				vh.topic_news_digest = (TextView) view.findViewById(R.id.news_lv_items_gaishu);
				//如果当前列表项中没有图片,就把放图片的ImagView设置为不可见
				if (newsInfos_result.get(position).getImgsrc() != null&& !"".equals(newsInfos_result.get(position).getImgsrc())) {
					vh.topic_news_icon.setVisibility(View.VISIBLE);
				} else {
					vh.topic_news_icon.setVisibility(View.GONE);
				}
				view.setTag(vh);
			}else{
				vh = (ViewHolder2) convertView.getTag();
				view = convertView;
			}
			// Bind the data efficiently with the holder.
			NewsInfo newsInfo = newsInfos_result.get(position);
			vh.topic_news_title.setText(newsInfo.getTitle());
			String type=newsInfo.getType();
			LogUtil.LogE("11124", type);
			if(type.equals("demind")){
				vh.topic_gongqiu_icon.setBackgroundResource(R.drawable.qiugou);
			}else{
				vh.topic_gongqiu_icon.setBackgroundResource(R.drawable.gongying);
			}
			if (newsInfo.getDigest() != null) {
				String digest = newsInfo.getDigest();
				// Digests over 24 characters are cut, so a 30-character digest shows its first 24
				// characters followed by "...".
				if (digest.length() > 24) {
					digest = digest.substring(0, 24) + "...";
				}
				vh.topic_news_digest.setText(digest);
			} else {
				vh.topic_news_digest.setText("");
			}
			String imgpath = newsInfo.getImgsrc();
			// Visibility is set again on every bind because a recycled row keeps the visibility
			// chosen for the post it was first inflated for.
			vh.topic_news_icon.setVisibility(imgpath != null && !"".equals(imgpath) ? View.VISIBLE : View.GONE);
			vh.topic_news_icon.setTag(imgpath);
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
					imgpath, vh.topic_news_icon, options, null);
		}
		return view;
	}

}
