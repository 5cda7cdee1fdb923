/*
 * Opens an encrypted SQLCipher database the way its parent does and hands every schema upgrade to
 * the DBUtilSafe given at construction, so upgrade steps are defined there.
 */
package com.gallavik.chat.database;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 加密数据库（SQLCipher）：打开方式同 nxtapp 的 BaseDBHelperSafe，升级步骤交给本包的 DBUtilSafe
 */
public class BaseDBHelperSafe extends com.gallavik.nxtapp.database.BaseDBHelperSafe {

	private DBUtilSafe db;

	public BaseDBHelperSafe(Context context, String name, int version, DBUtilSafe db) {
		super(context, name, version, null);
		this.db = db;
	}

	@Override
	protected void onUpgrade(SQLiteDatabase sdb, int old, int version) {
		db.onUpgrade(sdb, old, version);
	}
}
