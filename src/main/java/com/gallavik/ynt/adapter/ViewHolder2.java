/*
 * Package-private holder for one news row's icon, title, digest and topic icon views.
 */
package com.gallavik.ynt.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder2 
{
	// 新闻图标
	ImageView topic_news_icon;
	// 新闻标题
	TextView topic_news_title;
	// 新闻资源
	TextView topic_news_digest;
	
	//专题外标签
	ImageView topic_gongqiu_icon;
}
