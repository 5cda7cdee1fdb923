package com.gallavik.nxtapp.database;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 加密数据库（SQLCipher）的打开与升级，升级步骤交给 DBUtilSafe；
 * ynt 与 chat 的同名类继承它，只换升级步骤。
 */
public class BaseDBHelperSafe {

	private Context context;
	private String name;
	private int version;
	private DBUtilSafe db;

	public BaseDBHelperSafe(Context context, String name, int version, DBUtilSafe db) {
		this.context = context;
		this.name = name;
		this.version = version;
		this.db = db;
	}

	public SQLiteDatabase open() {
		SQLiteDatabase sdb = SQLiteDatabase.openOrCreateDatabase(
				context.getDatabasePath(name), context.getPackageName(), null);
		int old = sdb.getVersion();
		if (old != 0 && old < version) {
			onUpgrade(sdb, old, version);
		}
		sdb.setVersion(version);
		return sdb;
	}

	protected void onUpgrade(SQLiteDatabase sdb, int old, int version) {
		db.onUpgrade(old, version);
	}
}
