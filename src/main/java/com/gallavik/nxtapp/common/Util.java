package com.gallavik.nxtapp.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * 偏好设置：nxtapp、ynt 与 chat 的 Util 共用一个文件，一处写入的键处处可读。
 */
public class Util {
	public static final String SP_NAME = "config";
	protected SharedPreferences sp;

	public Util(Context ctx) {
		sp = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static Util getUtil(Context ctx) {
		return new Util(ctx);
	}

	public void saveToSp(String tag, String value) {
		sp.edit().putString(tag, value).commit();
	}

	public String getFromSp(String tag, String defValue) {
		return sp.getString(tag, defValue);
	}

	public static String getPackageName(Context ctx) {
		return ctx.getPackageName();
	}

	public static int getPackageVersion(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
