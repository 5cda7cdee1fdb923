/*
 * Opens the unencrypted database through SQLiteOpenHelper and hands every version upgrade to the
 * given DBUtilSafe. onCreate does nothing, so no table is made here.
 */
package com.gallavik.ynt.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 不加密时的数据库打开与升级，升级步骤交给 DBUtilSafe
 */
public class BaseDBHelperNormal extends SQLiteOpenHelper {

	private static BaseDBHelperNormal mInstance = null;

	private Context context;
	private DBUtilSafe db;

	public BaseDBHelperNormal(Context context, String name, int version,
			DBUtilSafe db) {
		super(context, name, null, version);
		this.context = context.getApplicationContext();
		this.db = db;
	}

	/** 每个应用进程一个实例 */
	public static BaseDBHelperNormal getInstance(Context context, String name,
			int version, DBUtilSafe db) {
		// A new helper replaces the cached one when none exists or the application context
		// differs. Otherwise the name, version and db of a later call are ignored and the first
		// helper is returned.
		if (mInstance == null
				|| mInstance.context != context.getApplicationContext()) {
			mInstance = new BaseDBHelperNormal(context, name, version, db);
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase arg0) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int oldVersion, int newVersion) {
		db.onUpgrade(arg0, oldVersion, newVersion);
	}
}
