/*
 * Gives the unencrypted database path to Android's SQLiteOpenHelper and passes schema upgrades on
 * to a DBUtilSafe. It creates no tables itself. DBUtilSafe builds it through the public
 * constructor, while getInstance offers a process-wide cached copy.
 */
package com.gallavik.chat.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gallavik.nxtapp.common.LogUtil;

public class BaseDBHelperNormal extends SQLiteOpenHelper {

    private static BaseDBHelperNormal mInstance = null;

    private static String TAG = "chat.BaseDBHelperNormal";

    private DBUtilSafe db;


    public BaseDBHelperNormal(Context context, String name, int version,
                              DBUtilSafe db) {
        super(context, name, null, version);
        this.db = db;
        LogUtil.LogE(TAG , "BaseDBHelperNormal构造方法");
    }

    /**
     * Only the first call's name, version and db are used. Later calls return that same helper and
     * ignore their arguments.
     */
    public static BaseDBHelperNormal getInstance(Context context, String name,
                                                 int version, DBUtilSafe db) {
        LogUtil.LogE(TAG , "BaseDBHelperNormal单例");
        if (mInstance == null) {
            mInstance = new BaseDBHelperNormal(context, name, version, db);
        }
        return mInstance;
    }


    @Override
    public void onCreate(SQLiteDatabase arg0) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase arg0, int oldVersion, int newVersion) {
        // Runs when the stored version is lower than the one passed to the constructor. DBUtilSafe
        // decides which ALTER statements apply.
        db.onUpgrade(arg0, oldVersion, newVersion);
        LogUtil.LogD(TAG , "onUpgrade:" + oldVersion + "-->" + newVersion);
    }

}
