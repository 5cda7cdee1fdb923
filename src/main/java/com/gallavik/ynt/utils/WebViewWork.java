/*
 * Routes a link by its scheme prefix. The match is case-sensitive, so TEL: or HTTP: falls to the
 * generic intent branch. callphone only builds the dialog, and executive shows it.
 */
package com.gallavik.ynt.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.gallavik.nxtapp.common.LogUtil;

/**
 * 网页内链接的处理：网页地址在本 WebView 打开，tel: 询问后拨号，其他协议交给系统。
 */
public class WebViewWork {

	/** msgApi：页面所在界面的微信接口（可为 null，这里不用） */
	public static void executive(Activity activity, String url, WebView view, Object msgApi) {
		LogUtil.LogI("WebViewWork", url);
		if (url.startsWith("tel:")) {
			// substring(4) drops the tel: prefix, so the dialog shows and dials only the number
			// part.
			callphone(activity, url.substring(4)).show();
		} else if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:")) {
			view.loadUrl(url);
		} else {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (Exception e) {
				LogUtil.LogE("WebViewWork", e.toString());
			}
		}
	}

	/** 确认后拨打 number 的对话框（调用方 show） */
	public static Dialog callphone(final Context context, final String number) {
		return new AlertDialog.Builder(context).setTitle("拨打电话").setMessage(number)
				.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_DIAL opens the dialer with the number filled in and leaves
						// placing the call to the user. NEW_TASK lets a non-Activity context start
						// it.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}).setNegativeButton("取消", null).create();
	}
}
