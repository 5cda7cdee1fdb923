/*
 * Turns a location fix into saved weather city settings, then notifies the screens whose handlers
 * exist. weatherLoc stores the district and city through Util, resolving the city with a DBUtils
 * lookup, then calls sendMessage to route the result.
 */
package com.gallavik.ynt.weather.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.AnhuiActivity;
import com.gallavik.ynt.TabHomeActivity;
import com.gallavik.ynt.fragment.TQYBFragment;
import com.gallavik.ynt.weather.selectarea.AreaSelectActivity;

/**
 * 根据定位结果保存天气城市，并通知相应的handler
 */
public class WeaLocUtil {

    private static String TAG = "WeaLocUtil";

    /**
     * 根据定位结果保存天气城市；定位失败且无旧数据时默认北京
     *
     * @param util
     * @param ctx
     * @param bdloc
     * @param db
     */
    public static void weatherLoc(Util util, Context ctx, BDLocation bdloc,
                                  DBUtils db) {
        Message msg = new Message();
        Bundle b = new Bundle();
        DBUtils dbUtils = new DBUtils(ctx);
        // isLoc defaults to yes, so this block runs only until the flag has been saved as no.
        if ("yes".equals(util.getFromSp("isLoc", "yes"))) {// 天气按钮点击定位的判断，默认上海
            util.saveToSp("city1", "上海");
            util.saveToSp("xian1", "上海");
            util.saveToSp("isLoc", "no");
        }
        if (bdloc.getDistrict() != null && !"".equals(bdloc.getDistrict())) {
            // 存储定位区县乡数据
            util.saveToSp("xian0", bdloc.getDistrict());

            // Reads back the district that was just saved, so newDistrict equals
            // bdloc.getDistrict().
            String newDistrict = util.getFromSp("xian0", "");
            String oldCity = bdloc.getCity();
            String newCity = dbUtils.getWeatherCity(newDistrict, oldCity);
            // Falls back to the fix's own city when the database lookup returns null or an empty
            // string for this district.
            if ((newCity == null) || "".equals(newCity)) {
                newCity = oldCity;
            }
            util.saveToSp("city0", newCity);
            sendMessage(msg);
        } else {
            String olddingwei = util.getFromSp("xian0", "");
            // Defaults are written and a failure message is sent only when no earlier district is
            // stored. Otherwise a failed fix leaves the saved values unchanged and sends nothing.
            if ((olddingwei == null) || "".equals(olddingwei)) {
                LogUtil.LogI(TAG, "定位失败");
                util.saveToSp("xian0", "北京");
                util.saveToSp("city0", "北京");

                b.putString("dw", "定位失败,请稍后再试");
                msg.setData(b);
                sendMessage(msg);
            }
        }

    }

    public static void sendMessage(Message msg) {
        // When the area selection handler exists, it gets the original message with what 2. Only
        // otherwise are copies with what 1 sent to the other handlers.
        if (AreaSelectActivity.asaHandler == null) {
            msg.what = 1;
            if (TabHomeActivity.mainHandler != null) {// 判断TabHomeActivity是否在运行
                // Message.obtain(msg) makes a separate copy for each handler, because one Message
                // instance cannot be queued more than once.
                TabHomeActivity.mainHandler.sendMessage(Message.obtain(msg));
                LogUtil.LogI(TAG, "TabHomeActivity的handler");
            }
            if (AnhuiActivity.mainHandler != null) {
                AnhuiActivity.mainHandler.sendMessage(Message.obtain(msg));
                LogUtil.LogI(TAG, "AnhuiActivity的handler");
            }
            if (TQYBFragment.tqHandler != null) {
                TQYBFragment.tqHandler.sendMessage(Message.obtain(msg));
                LogUtil.LogI(TAG, "TQYBFragment的Handler");
            }
        } else {
            msg.what = 2;
            AreaSelectActivity.asaHandler.sendMessage(msg);
            LogUtil.LogI(TAG, "AreaSelectActivity的handler");
        }
    }

}
