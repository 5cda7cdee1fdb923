/*
 * Plain SQLite open helper kept as one process-wide instance. getInstance builds it on the first
 * call, then returns that same object and ignores the arguments of later calls. Table creation
 * does nothing, and schema upgrades go to the DBUtilSafe given when the instance was first built.
 */
package com.gallavik.nxtapp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class  BaseDBHelperNormal  extends SQLiteOpenHelper {
	
	private DBUtilSafe db;
	private static BaseDBHelperNormal mInstance = null;
	

	public static BaseDBHelperNormal getInstance(Context ctx, String name, int version, DBUtilSafe db) {
		if (mInstance == null) {
			mInstance = new BaseDBHelperNormal(ctx, name, version,db);
		}
		return mInstance;
	}
	
	public BaseDBHelperNormal(Context context, String dataBaseName,int version,DBUtilSafe db){
		super(context, dataBaseName, null, version);
		this.db=db;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		this.db.onUpgrade(oldVersion, newVersion);
	}

}
