/*
 * Holds view references for a row with a title bar, a "more" bar, and default and three-image news
 * parts.
 */
package com.gallavik.ynt.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class XXTViewHolder {
	TextView tv_title;
	LinearLayout ll_title;
	LinearLayout ll_more;

	ImageView topic_news_icon,item_img1,item_img2,item_img3;
    TextView topic_news_title, topic_news_digest, topic_tvzt,img_tvTitle;
    RelativeLayout default_news;
    LinearLayout img_news;

}
