/*
 * Stores and reads strings in SharedPreferences, turns weather and wind codes into display titles
 * through DBUtils.weatherStr lookups, and writes a parsed weather result map into one preferences
 * file per market. The constructor opens the named preferences file into a static field. Every
 * instance method reads and edits that field, so constructing a new Util switches all existing
 * instances to the new file. A Util must therefore be constructed before any instance method runs.
 * The static helpers take their Context or SharedPreferences as arguments and do not touch that
 * field.
 */
package com.gallavik.ynt.weather.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.ynt.weather.entity.AlertMessage;
import com.gallavik.ynt.weather.entity.CurrentMessage;
import com.gallavik.ynt.weather.entity.Mark;
import com.gallavik.ynt.weather.entity.SevDays;

import java.util.List;
import java.util.Map;

public class Util {

    /**
     * Preferences file name that callers can pass to the constructor for the stored city and area.
     */
    public static final String SP_NAME = "area";// sharedPreferences:城市,地区

    /**
     * Shared by all instances and reassigned on each construction.
     */
    private static SharedPreferences sp;

    private Context ctx;

    // 构造函数
    public Util(Context ctx, String sp_name) {
        this.ctx = ctx;
        // MODE_PRIVATE keeps the file readable only by this app.
        sp = ctx.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
    }

    public static void showMsg(Context ctx, String text) {
        Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
    }

    public void saveToSp(String tag, String str) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(tag, str);
        // commit writes synchronously on the calling thread, and its success flag is ignored.
        editor.commit();
    }

    /**
     * Writes to the given preferences rather than the static field, which lets saveWeather2Sp
     * target a per-market file.
     */
    public static void saveToSp(SharedPreferences sp, String tag, String str) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(tag, str);
        editor.commit();
    }

    public boolean ifHave(String tag) { // 判断是否有这个Key的值。
        boolean have = sp.contains(tag);
        return have;
    }

    public Map<String, ?> getAll() { // 取出所有的Key，Value
        Map<String, ?> map = sp.getAll();
        return map;
    }

    /**
     * Removes the key from the static preferences file with a synchronous commit.
     */
    public void delData(String tag) { // 删除一行数据
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(tag);
        editor.commit();
    }

    public String getFromSp(String tag, String str) {
        // Returns the passed default when the key is absent.
        str = sp.getString(tag, str);
        return str;
    }

    public static String cutStr(String str, int one, int two) {
        // The start index is inclusive and the end index exclusive; indexes out of range throw
        // StringIndexOutOfBoundsException.
        String cut = str.substring(one, two);
        return cut;
    }

    public String isWinds(String zkind, int ww1, int ww2, int ww3, int ww4,
                          String str, DBUtils db) {
        String winds;
        // Strings longer than two characters are treated as two codes cut at [ww1, ww2) and [ww3,
        // ww4). For "0304" with 0, 2, 2, 4 the lookups use "03" and "04" and give "a转b". Shorter
        // strings are looked up whole.
        if (str.length() > 2) {
            String a = db.weatherStr(zkind, Util.cutStr(str, ww1, ww2),
                    "ztitle");
            String b = db.weatherStr(zkind, Util.cutStr(str, ww3, ww4),
                    "ztitle");
            winds = a + "转" + b;
        } else {
            winds = db.weatherStr(zkind, str, "ztitle");
        }
        return winds;
    }

    /**
     * 早上天气的判断
     *
     * @param szWeather
     * @param db
     * @return
     */
    public String iszWeather(String szWeather, DBUtils db) {
        String string;
        // Takes the text before the first "转", so "晴转多云" looks up "晴". Without "转" the whole
        // string is used, and the lookup uses kind "1".
        if (szWeather.contains("转")) {
            string = db.weatherStr("1", szWeather.substring(0, szWeather.indexOf("转")),
                    "ztitle");
        } else {
            string = db.weatherStr("1", szWeather,
                    "ztitle");
        }
        return string;
    }

    /**
     * 下午天气的判断
     *
     * @param szWeather
     * @param db
     * @return
     */
    public String iswWeather(String szWeather, DBUtils db) {
        String string;
        if (szWeather.contains("转")) {
            // Takes the text after the first "转", so "晴转多云" looks up "多云".
            string = db.weatherStr("1", szWeather.substring(szWeather.indexOf("转") + 1),
                    "ztitle");
        } else {
            string = db.weatherStr("1", szWeather,
                    "ztitle");
        }
        return string;
    }

    public static boolean isNetwork(Context context) {
        ConnectivityManager cwjManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cwjManager.getActiveNetworkInfo();
        // Any active network counts, whether or not it is connected yet.
        if (info != null) {
            return true;
        }
        return false;
    }

    /**
     * 返回double的最大值
     *
     * @param arr
     * @return
     */
    public static double findMax(double[] arr) {
        // Seeding from arr[0] makes an empty array throw ArrayIndexOutOfBoundsException. The loop
        // also compares arr[0] with itself, which leaves the result unchanged.
        double Max = arr[0];
        for (int i = 0; i < arr.length; i++) {
            if (Max < arr[i]) {
                Max = arr[i];
            }
        }
        return Max;
    }

    /**
     * 返回double的最小值
     *
     * @param arr
     * @return
     */
    public static double findMin(double[] arr) {
        double Min = arr[0];
        for (int i = 0; i < arr.length; i++) {
            if (Min > arr[i]) {
                Min = arr[i];
            }
        }
        return Min;
    }

    /**
     * 将天气的结果保存到SharedPreferences
     *
     * @param map
     * @param context
     * @param market
     */
    public static void saveWeather2Sp(Map<String, Object> map, Context context,
                                      int market) {
        // Each market has its own file named by its number, so market 3 writes to file "3".
        SharedPreferences sp = context.getSharedPreferences(
                String.valueOf(market), Context.MODE_PRIVATE);
        // Values are read and cast before the emptiness check, so a value of the wrong type throws
        // ClassCastException here.
        String cityName = (String) map.get("cityName");
        String today = (String) map.get("today");
        List<SevDays> sevDays = (List<SevDays>) map.get("sevDays");
        List<Mark> marks = (List<Mark>) map.get("mark");
        CurrentMessage currentMessage = (CurrentMessage) map
                .get("currentMessage");
        // An empty map skips all writes and leaves the file unchanged. A non-empty map must hold
        // sevDays, mark and currentMessage, or the calls on them throw NullPointerException.
        if (!map.isEmpty()) {
            saveToSp(sp, "cityName", cityName);
            saveToSp(sp, "today", today);
            // 7Days
            for (int i = 0; i < 7; i++) {
                SevDays SD = sevDays.get(i);
                saveToSp(sp, "date" + (i + 1), SD.getDate());
                saveToSp(sp, "Tmax" + (i + 1), SD.getTmax());
                saveToSp(sp, "weatherID" + (i + 1), SD.getWeatherID());
                saveToSp(sp, "windDir" + (i + 1), SD.getWindDir());
                saveToSp(sp, "windPower" + (i + 1), SD.getWindPower());
                saveToSp(sp, "Tmin" + (i + 1), SD.getTmin());
            }
            // marks
            for (int i = 0; i < marks.size(); i++) {
                Mark mark = marks.get(i);
                saveToSp(sp, mark.getName(), mark.getValue());
            }
            // currentMessage
            saveToSp(sp, "reportTime", currentMessage.getReportTime());
            saveToSp(sp, "weatherID", currentMessage.getWeatherID());
            saveToSp(sp, "temperature", currentMessage.getTemperature());
            saveToSp(sp, "windDir", currentMessage.getWindDir());
            saveToSp(sp, "windPower", currentMessage.getWindPower());
            saveToSp(sp, "humidity", currentMessage.getHumidity());
            saveToSp(sp, "visibility", currentMessage.getVisibility());
            saveToSp(sp, "pressure", currentMessage.getPressure());
            saveToSp(sp, "sunrise", currentMessage.getSunrise());
            saveToSp(sp, "sunset", currentMessage.getSunset());
            // alertMessage
            AlertMessage alertMessage = (AlertMessage) map.get("alertMessage");
            if (alertMessage != null) {
                saveToSp(sp, "amreportTime", alertMessage.getReportTime());
                saveToSp(sp, "alertType", alertMessage.getAlertType());
                saveToSp(sp, "alertContent", alertMessage.getAlertContent());
                saveToSp(sp, "alertLevel", alertMessage.getAlertLevel());
                saveToSp(sp, "alertTypeEN", alertMessage.getAlertTypeEN());
                saveToSp(sp, "alertLevelEN", alertMessage.getAlertLevelEN());
            } else {
                // Blank values replace any alert saved by an earlier call, so readers see no
                // alert.
                saveToSp(sp, "amreportTime", "");
                saveToSp(sp, "alertType", "");
                saveToSp(sp, "alertContent", "");
                saveToSp(sp, "alertLevel", "");
                saveToSp(sp, "alertTypeEN", "");
                saveToSp(sp, "alertLevelEN", "");
            }
        }
    }

    /**
     * Looks up the name, title and detail of one index entry for kind zkind and key tag, and shows
     * them in textView.
     */
    public void zhishu(DBUtils db, String zkind, String tag,
                       TextView textView, int size) {
        // 将数据库中指数名与指数类别进行提取
        String zname = db.weatherStr(zkind, tag, "zname");
        String ztitle = db.weatherStr(zkind, tag, "ztitle");
        String zdetail = db
                .weatherStr(zkind, tag, "zdetail");
        // 判断指数类中的SQL文件是否存在对应的语句
        if ("".equals(ztitle) || ztitle == null || "null".equals(ztitle)) {
            textView.setVisibility(View.GONE);
        } else {
            String w = zname + "【" + ztitle + "】" + "\n" + zdetail;
            int start = 0;
            // Enlarges the name and bracketed title. For zname "穿衣" and ztitle "热" the text starts
            // "穿衣【热】", and 】 is at index 4, so end is 5 and the span covers characters 0 to 4.
            int end = w.indexOf('】') + 1;// 查找str的'】'位置
            Spannable word = new SpannableString(w);
            // AbsoluteSizeSpan with one argument sets a size of 34 pixels.
            word.setSpan(
                    new AbsoluteSizeSpan(34),
                    start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(word);
        }
    }

}
