/*
 * Holds the news-list and rank-list endpoint prefixes, built from GetHost.getHost() when the class
 * loads. It also builds a cancelable loading dialog, which callers must show and dismiss
 * themselves.
 */
package com.gallavik.ynt.widget;

import android.app.ProgressDialog;
import android.content.Context;

import com.gallavik.nxtapp.setting.GetHost;

/**
 * 新闻列表和排行的地址（参数直接接在后面），以及加载框。
 */
public class CONST {
	/**
	 * Ends in "?" so callers append query parameters directly, e.g. URL_NEWS_LIST + "page=1".
	 */
	public static String URL_NEWS_LIST = GetHost.getHost() + "/meilisannong/server/index.php/category_interface/getNewsList?";
	public static String URL_RANK_LIST = GetHost.getHost() + "/meilisannong/server/index.php/category_interface/getRankList?";

	public static ProgressDialog loadingDialog(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("正在加载...");
		dialog.setCancelable(true);
		return dialog;
	}
}
