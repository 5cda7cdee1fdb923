/*
 * Binds NewsInfo items to sort_item rows and loads their images with Universal Image Loader. When
 * the list has more than nine items it adds a trailing footer, visible or hidden according to
 * Constans.moreFlag. Each row shows one of two parts. The default part has an icon, title, digest
 * and an optional 专题 or 联播 tag. For items of type "imgextra", the other part shows a title and
 * three images taken from the item's JSON. Display options are built once in the constructor and
 * shared by every image request.
 */
package com.gallavik.ynt.adapter;

import android.content.Context;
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
import com.gallavik.ynt.entity.NewsInfo;
import com.gallavik.ynt.widget.Constans;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithPicAdapter extends BaseAdapter {

    Context context;
    List<NewsInfo> newsInfos_result;
    ListView listView;

    public WithPicAdapter(Context context, List<NewsInfo> newsInfos_result, ListView listView) {
        this.context = context;
        this.newsInfos_result = newsInfos_result;
        this.listView = listView;
        dm = context.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        // The same default drawable covers an empty URI, loading and failure. Downloads are cached
        // on disk. RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888. A fade of 0 ms shows
        // each image at once.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.news_item_default) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnLoading(R.drawable.news_item_default) // 设置图片加载期间显示的图片
                .showImageOnFail(R.drawable.news_item_default) // 设置图片加载/解码过程中错误时候显示的图片
                .resetViewBeforeLoading(false) // 设置图片在加载前是否重置、复位
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(0))// 淡入
                .build();// 构建完成
    }

    @Override
    public int getCount() {
        // For example, 12 items give 13 rows, and index 12 is the footer.
        return newsInfos_result.size() > 9 ? newsInfos_result.size() + 1
                : newsInfos_result.size();
    }

    @Override
    public Object getItem(int position) {

        return position < newsInfos_result.size() ? newsInfos_result.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position <= 9 ? (Integer.valueOf(newsInfos_result.size()) == 0 ? -2
                : -1)
                : ((position > 9 && position > 0 && position < getCount() - 1) ? newsInfos_result
                .size() : -2);
    }

    private DisplayImageOptions options;
    private int width;
    private DisplayMetrics dm;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (position == getCount() - 1 && getCount() > 9 && Constans.moreFlag) {
            // 显示更多页面
            convertView = inflater.inflate(R.layout.more_items, null);
        } else if (position == getCount() - 1 && getCount() > 9) {
            // 隐藏的更多页面
            convertView = inflater.inflate(R.layout.more_items_gone, null);
            convertView.setVisibility(View.GONE);
        } else {

            final NewsInfo newsInfo = newsInfos_result.get(position);

            // A new sort_item is inflated on every call, so visibility and text set below never
            // carry over from a recycled row.
            ViewHolder vh = new ViewHolder();

            convertView = inflater.inflate(R.layout.sort_item, null);
            vh.topic_news_icon = (ImageView) convertView
                    .findViewById(R.id.log_imageview);
            vh.topic_news_title = (TextView) convertView
                    .findViewById(R.id.usename);
            vh.topic_news_digest = (TextView) convertView
                    .findViewById(R.id.msg);
            vh.topic_tvzt = (TextView) convertView.findViewById(R.id.btn_news);
            vh.default_news = (RelativeLayout) convertView.findViewById(R.id.news_default);
            vh.img_news = (LinearLayout) convertView.findViewById(R.id.item_image_news);
            vh.img_tvTitle = (TextView)convertView.findViewById(R.id.tv_imgtitle);
            vh.item_img1 = (ImageView) convertView.findViewById(R.id.item_image_0);
            vh.item_img2 = (ImageView) convertView.findViewById(R.id.item_image_1);
            vh.item_img3 = (ImageView) convertView.findViewById(R.id.item_image_2);
            
            // The imgextra value is expected to be a JSON object whose "imgsrc" array holds at
            // least three URLs, and the first three go to the three image views. Bad JSON or fewer
            // than three entries throw a JSONException that is caught and printed, and any images
            // already requested still load.
            if("imgextra".equals(newsInfo.getType())){
            	vh.default_news.setVisibility(View.GONE);
            	vh.img_news.setVisibility(View.VISIBLE);
            	vh.img_tvTitle.setText(newsInfo.getTitle());
            	try {
					JSONArray array = new JSONObject(newsInfo.getImgextra()).getJSONArray("imgsrc");
					ImageLoader.getInstance().displayImage(array.get(0).toString(), vh.item_img1, options,null);
					ImageLoader.getInstance().displayImage(array.get(1).toString(), vh.item_img2, options,null);
					ImageLoader.getInstance().displayImage(array.get(2).toString(), vh.item_img3, options,null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }else{
            	vh.default_news.setVisibility(View.VISIBLE);
            	vh.img_news.setVisibility(View.GONE);
            }
            
            
            // The icon is only made visible here. Without a URL it keeps the layout's own
            // visibility.
            if (newsInfos_result.get(position).getImgsrc() != null
                    && !"".equals(newsInfos_result.get(position).getImgsrc())) {
                vh.topic_news_icon.setVisibility(View.VISIBLE);
            }
            convertView.setTag(vh);

            vh.topic_news_title.setText(newsInfo.getTitle());

            // Only "zhuanlan" and "lianbo" set a tag. Other types leave topic_tvzt as the layout
            // defines it.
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
            String imgpath = newsInfo.getImgsrc();
            // A null or empty path shows news_item_default through showImageForEmptyUri.
            ImageLoader.getInstance().displayImage(imgpath, vh.topic_news_icon, options,null);
        }
        return convertView;
    }

    /**
     * Holds the views of both the default part and the three-image part of a sort_item row.
     */
    class ViewHolder {
        ImageView topic_news_icon,item_img1,item_img2,item_img3;
        TextView topic_news_title, topic_news_digest, topic_tvzt,img_tvTitle;
        RelativeLayout default_news;
        LinearLayout img_news;
    }
}
