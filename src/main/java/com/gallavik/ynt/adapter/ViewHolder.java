/*
 * Package-private holder for the views of one news row. It covers the outer and inner layouts, the
 * icon, title, digest, three image slots, a media label and an image title.
 */
package com.gallavik.ynt.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {

	// 外层存放默认或有图item的LinearLayout
	LinearLayout img_news;
	// 内层存放一张新闻图的LinearLayout
	RelativeLayout default_news;
	// 新闻图标
	ImageView topic_news_icon;
	// 新闻标题
	TextView topic_news_title;
	// 新闻资源
	TextView topic_news_digest;
	// 所有的新闻图标
	ImageView item_img1;
	ImageView item_img2;
	ImageView item_img3;
	// 媒体标签
	TextView topic_tvzt;
	// 图片标题
	TextView img_tvTitle;
}
