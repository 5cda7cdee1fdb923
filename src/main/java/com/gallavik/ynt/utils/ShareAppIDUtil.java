/*
 * Holds authorization constants and two independent helpers. shareWX1 builds a webpage message
 * from resource strings and the given URL and hands it to the WeChat SDK. putShareCount keeps a
 * per-article counter through Util.
 */
package com.gallavik.ynt.utils;

import android.app.Activity;
import android.content.Context;

import com.gallavik.ynt.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * 分享用的常量和方法：新浪微博授权回调地址与权限，分享网页到微信，记录分享次数。
 */
public class ShareAppIDUtil {
	public static final String WBURL = "https://api.weibo.com/oauth2/default.html";
	public static final String WBSCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog,invitation_write";

	/** 分享网页到微信：flag 1 发给好友，0 发到朋友圈 */
	public static void shareWX1(Activity activity, String url, int flag) {
		IWXAPI api = WXAPIFactory.createWXAPI(activity, activity.getString(R.string.wx_key));
		// The app ID from R.string.wx_key is registered before sendReq is called.
		api.registerApp(activity.getString(R.string.wx_key));
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = activity.getString(R.string.share_msg);
		msg.description = url;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the transaction id, so requests made in
		// different milliseconds get different ids.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Only flag 1 targets a chat; 0 and any other value post to the timeline.
		req.scene = flag == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		// sendReq returning false is the only failure reported to the user here.
		if (!api.sendReq(req)) {
			Util.showMsg(activity, "未安装微信或微信版本过低");
		}
	}

	/** 记下这篇文章被分享的次数（偏好设置 sharecount_文章id） */
	public static void putShareCount(Context context, String title, String shareid) {
		Util util = new Util(context);
		String key = "sharecount_" + shareid;
		// Reads the stored count, which is 0 when absent, and saves it plus one, so a first share
		// stores 1.
		util.saveToSp(key, util.getFromSp(key, 0) + 1);
	}
}
