package com.gallavik.ynt.utils;

import com.gallavik.chat.util.Contants;
import com.gallavik.nxtapp.setting.GetHost;

/**
 * 用户资料接口地址；保存目录与图片地址沿用 chat.util.Contants。
 */
public class Constans extends Contants {
	/** 修改资料（参数 uid, sex 等） */
	public static String USEREDIT = GetHost.getHost() + "/meilisannong/server/index.php/user_interface/useredit";
	/** 名片查询，后接 "?number=用户名" */
	public static String find_url = GetHost.getHost() + "/meilisannong/server/index.php/user_interface/findinfo";
}
