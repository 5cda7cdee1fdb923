/*
 * Loads bundled raw JSON resources by type code and copies them into preferences. getRawJson maps
 * XNBMSG and HOME_NEWS to their own resources and any other code to the app config, and it returns
 * an empty string if reading fails. getAppConfigData stores every top-level config entry as a
 * string, then stores the message-list JSON under its own key.
 */
package com.gallavik.ynt.page;

import android.content.Context;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.common.StreamTool;
import com.gallavik.ynt.R;
import com.gallavik.ynt.utils.Util;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * 读取随应用发布的 raw 资源：消息列表的初始数据（1002）、首页“查资讯”（1005）、应用配置。
 */
public class ReadRaw {
	public static final int XNBMSG = 1002;
	public static final int HOME_NEWS = 1005;

	public static String getRawJson(Context context, int type) {
		int res = type == XNBMSG ? R.raw.xnbmsg : type == HOME_NEWS ? R.raw.xnbmsg_home : R.raw.appconfig;
		try {
			return new String(StreamTool.read(context.getResources().openRawResource(res)), "UTF-8");
		} catch (Exception e) {
			LogUtil.LogE("ReadRaw", e.toString());
			return "";
		}
	}

	/** 把应用配置（主界面、应用名、更新地址等）写入偏好设置。 */
	public static void getAppConfigData(Context context) {
		Util util = new Util(context);
		try {
			// An empty string from a failed read makes JSONObject throw, so in that case nothing
			// is saved, including the message JSON.
			JSONObject config = new JSONObject(getRawJson(context, 0));
			for (Iterator<String> it = config.keys(); it.hasNext();) {
				String key = it.next();
				util.saveToSp(key, config.getString(key));
			}
			util.saveToSp("xnbmsg.json", getRawJson(context, XNBMSG));
		} catch (Exception e) {
			LogUtil.LogE("ReadRaw", e.toString());
		}
	}
}
