/*
 * Shared mutable static state for the ynt screens. ROOT_URL is computed from GetHost.getHost()
 * when the class first loads. The flags and selection index are read and written by other screens.
 * The label arrays are fixed, and screens map their positions to pages, so inserting or reordering
 * an entry shifts what every later position opens.
 */
package com.gallavik.ynt.widget;

import com.gallavik.nxtapp.setting.GetHost;

/**
 * ynt 的公共常量：服务器根地址与各频道共用的状态。
 */
public class Constans {
	/** 服务器根地址，用法 ROOT_URL + "index.php/..." */
	public static String ROOT_URL = GetHost.getHost() + "/meilisannong/server/";
	/** 列表是否还有更多数据（列表尾的"更多"） */
	public static boolean moreFlag = true;
	/** 频道条中选中的位置 */
	public static int onSelectId = 0;
	/** 频道条（GellOnItemClickListener 按位置打开） */
	public static String[] tab_galls = { "三农资讯", "种养技术", "百姓生活", "市场价格", "创业致富", "专家在线", "美丽乡村" };
	/** 菜单格子（TabMenuActivity 按位置打开） */
	public static String[] grid_item_names = { "专家在线", "综合法规", "政策解读", "办事指南", "种植", "畜牧", "水果", "蔬菜",
			"市场行情", "百姓生活", "互动天地", "晋商农网", "快捷发布" };
	public static String[] grid_item_fabunames = { "三农资讯", "专家咨询", "农业气象" };
	/** 本地消息表已建好 */
	public static boolean TABLE_EXSIT = false;
	/** 有新版本 */
	public static boolean updateFlag = false;
}
