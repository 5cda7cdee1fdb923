/*
 * Holds chat-related constants: server endpoints built by prefixing GetHost.getHost() to fixed
 * paths, storage directories under external storage, intent extra keys and database naming values.
 * Every static initializer runs once, when the class is first loaded, so the host and image prefix
 * are fixed at that moment for the rest of the process.
 */
package com.gallavik.chat.util;

import android.os.Environment;

import com.gallavik.chat.R;
import com.gallavik.nxtapp.NXTAPPApplication;
import com.gallavik.nxtapp.setting.GetHost;

import java.io.File;

/**
 * 路径常量
 * 
 */
public class Contants {

	/**
	 * The trailing '?' means callers append key=value query parameters directly to these strings.
	 */
	public static String SENDCHAT = GetHost.getHost()+ "/meilisannong/server/index.php/article_interface/messageup?";
	public static String GETCHAT = GetHost.getHost()+ "/meilisannong/server/index.php/article_interface/getmessage?";
	public static String CREATEGROUPCHAT = GetHost.getHost()+ "/meilisannong/server/index.php/user_interface/usertogroup?";

	/**
	 * Four fixed JSON file paths on the same host, differing only in their numeric suffix.
	 */
	public static String RECEIVECHAT1 = GetHost.getHost()+"/json/chat/receivechat1.json";
	public static String RECEIVECHAT2 = GetHost.getHost()+"/json/chat/receivechat2.json";
	public static String RECEIVECHAT3 = GetHost.getHost()+"/json/chat/receivechat3.json";
	public static String RECEIVECHAT4 = GetHost.getHost()+"/json/chat/receivechat4.json";
	
	//录音信息上传
	public static final String DOWNLOAD_YUYIN_URL=GetHost.getHost()+"/meilisannong/server/index.php/article_interface/getmapnews";
	/**
	 * The voice upload and download endpoints are final, unlike the other endpoints here, so they
	 * cannot be reassigned at runtime.
	 */
	public static final String UPLOAD_YUYIN_URL=GetHost.getHost()+"/meilisannong/server/index.php/article_interface/audioupload";
	
	public static String TEMP_DB_NAME = "dl_uid";//数据库名称变量
	public static String TABLE_PRE = "r";//数据库表名前缀
	
	/**
	 * 好友uid
	 */
	public static String OPPOID = "oppositeid";
	/**
	 * 好友名称
	 */
	public static String OPPONAME = "oppositename";
	/**
	 * Ends with a file separator, so a relative name can be appended directly to form a path.
	 */
	public static String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator;
	/**
	 * 发送文件的保存目录
	 */
	public static String NX_SEND_SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator + "nx"+File.separator+"NXfile_send";
	/**
	 * 接受文件的保存目录
	 */
	public static String NX_RECV_SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator + "nx"+File.separator+"NXfile_recv";
	/**
	 * 拍照后的图片保存目录
	 */
	public static String NX_CHAT_CAMERA_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator + "nx"+File.separator+"NXchatpic_camera";
	/**
	 * 请求实现发送图片
	 */
	public static String CHAT_SEND_PIC = GetHost.getHost()+ "/meilisannong/server/index.php/article_interface/uploadfiles";
	/**
	 * 请求实现接受图片
	 */
	public static String CHAT_REV_PIC = GetHost.getHost()+"/meilisannong/server/index.php/article_interface/getuploadfiles";
	
	/**
	 * 判断对方是否在线（用户登录openfire时的服务器标识code）
	 */
	public static String OPENFIRE_ISONLINE = GetHost.getHost()+"/meilisannong/server/api/openfire.php";
	/**
	 * 图片下载路径
	 */
	public static String  DOWNLOAD_IMAGE = NXTAPPApplication.getInstance().getString(R.string.host_cdn) + "/";
	
	/**
	 * 自媒体聊天中 获取具体文章内容
	 */
	public static String ARTICAL_DETAIL = GetHost.getHost()+"/meilisannong/server/index.php/category_interface/getDetail_1?articleid=";

	/**
	 * 获取头像的图片路径
	 * @param  headkey
	 */
	public static String getHeadUri(String headkey) {
		// DOWNLOAD_IMAGE already ends in '/', so a headkey of "u1.jpg" gives the image prefix
		// followed by "/u1.jpg"; a null headkey is appended as the text "null".
		return DOWNLOAD_IMAGE + headkey;
	}
}
