/*
 * Adds int and boolean read and write on the inherited sp to the shared preference helper. It also
 * gathers static Android helpers: a toast that swallows errors, receiver registration chosen by
 * SDK level, a foreground check over running processes, dp conversion through DensityUtil, and a
 * launch of the main screen from stored keys.
 */
package com.gallavik.ynt.utils;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.Toast;

import com.gallavik.ynt.page.IntentActivityUtil;

import java.util.List;

/**
 * ynt 的偏好设置工具，与 nxtapp.common.Util 共用同一个文件。
 */
public class Util extends com.gallavik.nxtapp.common.Util {

	public Util(Context ctx) {
		super(ctx);
	}

	public void saveToSp(String tag, int value) {
		// commit() writes synchronously, so a read right after it sees the value.
		sp.edit().putInt(tag, value).commit();
	}

	public int getFromSp(String tag, int defValue) {
		return sp.getInt(tag, defValue);
	}

	public void saveBooleanToSp(String tag, boolean value) {
		sp.edit().putBoolean(tag, value).commit();
	}

	public boolean getBooleanFromSp(String tag, boolean defValue) {
		return sp.getBoolean(tag, defValue);
	}

	public static void showMsg(Context context, String msg) {
		// Any exception from building or showing the toast is dropped, so a failed message simply
		// shows nothing.
		try {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
		}
	}

	/** 注册只收本应用广播的接收者：Android 13 起别的应用发的广播收不到 */
	public static void registerOwnReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	/** True when none of this app's processes is in the foreground. */
	public static boolean isBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		// A null process list, or no entry named after the package, falls through to false, so the
		// app counts as foreground.
		if (list != null) {
			for (ActivityManager.RunningAppProcessInfo info : list) {
				if (info.processName.equals(context.getPackageName())) {
					// Only the first matching process decides, and any importance other than
					// IMPORTANCE_FOREGROUND, such as visible, counts as background.
					return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}

	public static int dip2px(Context context, int dp) {
		return DensityUtil.dip2px(context, dp);
	}

	/** 打开配置中的主界面（启动页写入的 mainactivity 等键）。 */
	public static void toMainActivity(Context context) {
		Util util = new Util(context);
		// Each key falls back to an empty string when it was never saved.
		IntentActivityUtil.toActivity(context, util.getFromSp("mainactivity", ""),
				util.getFromSp("APPNAME", ""), util.getFromSp("check", ""),
				util.getFromSp("download", ""), util.getFromSp("HOMEBUTTON", ""));
	}
}
