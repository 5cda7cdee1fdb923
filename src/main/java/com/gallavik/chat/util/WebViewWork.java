/*
 * Routes a link from a service account page. http, https and file URLs open in a new LinkActivity
 * with the extras url and flag "gone". Anything else goes to the inherited handler. The prefix
 * test is case-sensitive.
 */
package com.gallavik.chat.util;

import android.app.Activity;
import android.content.Intent;

import com.gallavik.chat.activity.LinkActivity;

/**
 * 服务号网页里的链接：网页在新的 LinkActivity 打开，其余（tel: 等）交给 ynt 的 WebViewWork
 */
public class WebViewWork extends com.gallavik.ynt.utils.WebViewWork {

	public static void executive(Activity activity, String url) {
		if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:")) {
			Intent intent = new Intent(activity, LinkActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("flag", "gone");
			activity.startActivity(intent);
		} else {
			executive(activity, url, null, null);
		}
	}
}
