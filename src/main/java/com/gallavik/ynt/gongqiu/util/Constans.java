package com.gallavik.ynt.gongqiu.util;

import com.gallavik.chat.util.Contants;
import com.gallavik.nxtapp.setting.GetHost;

/**
 * 供求、评论、发现等接口地址；图片地址 DOWNLOAD_IMAGE 与 getHeadUri 沿用 chat.util.Contants。
 */
public class Constans extends Contants {
	/**
	 * Built from GetHost when the class loads, so every URL below is fixed at that point.
	 */
	private static final String S = GetHost.getHost() + "/meilisannong/server/index.php/";
	/** 评论列表（参数 mid, sort, start, end） */
	public static String PINGLUN_URL = S + "article_interface/getpinglun";
	/** 发表评论（参数 siteid, itemid, userid, content, critics） */
	public static String PINGLUN_POST_URL = S + "article_interface/addpinglun";
	/** 转发（参数 itemid, sort, profile, uname, siteid） */
	public static String ZHUANFA_POST_URL = S + "article_interface/zhuanfa";
	/** 供求列表，后接 "?siteid=.." */
	public static String gq_wd_nq_URL = S + "Buy_sell_information/getGongQiu";
	/** 兴趣点列表，后接 "?map=lng,lat" */
	public static String xmwcc_interest = S + "category_interface/getInterest";
	/** 畜牧厂家，后接 "kid=.." */
	public static String xumu_URL = S + "category_interface/getXumu?";
	/** 畜牧经纪人，后接 "?map=.." */
	public static String xumu_jingjiren_URL = S + "category_interface/getJingjiren";
	/** 附近专家 */
	public static String expert_list_fj_url = S + "category_interface/getNearExperts";
	/** 信息通栏目 */
	public static String getXXTColumn = S + "category_interface/getXXTColumn";
	/** 信息通栏目新闻，后接 "catid=.." */
	public static String getxxtAllNews = S + "category_interface/getXXTAllNews?";
	/** 通讯录号码是否已注册（参数 siteid, phone） */
	public static String if_phone_reg_url = S + "user_interface/ifphonereg";
	/** 消息列表刷新（参数 uid, ids） */
	public static String update = S + "user_interface/update";
	/** 执法首页按钮，后接 "start=..&end=.." */
	public static String XMZFURL = S + "xmzf_interface/getButtons?";
	/** 网页：发现·聚农宝、信息网、XMWCC、我的聚农宝（后接用户名）、微信支付回调页 */
	public static String FX_JNB = S + "page/fxjnb";
	/**
	 * Each of these is S plus a page path.
	 */
	public static String XYW = S + "page/xyw";
	public static String XMWCC = S + "page/xmwcc";
	/**
	 * The user name goes straight after name=.
	 */
	public static String MY_JNB = S + "page/myjnb?name=";
	public static String WX_PayEntry = S + "page/wxpay";
}
