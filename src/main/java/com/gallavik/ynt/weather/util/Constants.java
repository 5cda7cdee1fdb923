/*
 * Holds shared string constants: storage key names, table and database names, and service URLs
 * made by appending fixed paths to a host that is read when the class initializes.
 */
package com.gallavik.ynt.weather.util;

import com.gallavik.nxtapp.NXTAPPApplication;
import com.gallavik.nxtapp.setting.GetHost;
import com.gallavik.ynt.R;

public class Constants {

    public static final String CITY = "shi";

    public static final String DISTRICT = "xian";

    public static final String WEATHERCITY = "city";

    public static final String NQSDLOC = "nqsdloc";


    public static final String NQSDPRO = "nqsdpro";

    /**
     * Resolved once, when Constants is first accessed, so the application instance must already
     * exist at that point. WU is built from the same resource and path, so it holds an identical
     * string.
     */
    public static String WEATHERURL = NXTAPPApplication.getInstance().getString(R.string.host_weather) + "/Weather/getWeather.php"; //天气接口

    public static String WU = NXTAPPApplication.getInstance().getString(R.string.host_weather) + "/Weather/getWeather.php";

    // 发送语音
    public static String SENDCHAT = GetHost.getHost() + "/meilisannong/server/index.php/article_interface/messageup?";//发送语音文件
    // 接收语音
    public static String GETCHAT = GetHost.getHost() + "/meilisannong/server/index.php/article_interface/getmessage?";//接收语音文件
    // 创建并加入聊天组
    public static String CREATEGROUPCHAT = GetHost.getHost() + "/meilisannong/server/index.php/user_interface/usertogroup?";//创建并加入聊天组

    /**
     * Unlike the chat endpoints above, these four point at static JSON files under the same host,
     * numbered 1 to 4.
     */
    public static String RECEIVECHAT1 = GetHost.getHost() + "/json/chat/receivechat1.json";

    public static String RECEIVECHAT2 = GetHost.getHost() + "/json/chat/receivechat2.json";

    public static String RECEIVECHAT3 = GetHost.getHost() + "/json/chat/receivechat3.json";

    public static String RECEIVECHAT4 = GetHost.getHost() + "/json/chat/receivechat4.json";

    // 下载语音地址
    public static final String DOWNLOAD_YUYIN_URL = GetHost.getHost() + "/meilisannong/server/index.php/article_interface/getmapnews";
    // 上传语音接口
    public static final String UPLOAD_YUYIN_URL = GetHost.getHost() + "/meilisannong/server/index.php/article_interface/audioupload";

    /**
     * 临时数据库,存放uid
     */

    public static String TEMP_DB_NAME = "dl_uid";

    /**
     * Not final, so its value can be reassigned at runtime, as can TEMP_DB_NAME and the URL
     * fields.
     */
    public static String TABLE_PRE = "r";

    public static String OPPOID = "oppositeid";

    public static String OPPONAME = "oppositename";
}
