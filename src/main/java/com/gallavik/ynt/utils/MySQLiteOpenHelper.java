/*
 * Manages the SQLite database file.db, whose single table file keeps one row per file, holding
 * name, type, upload flag, case number, time and path as text beside an autoincrement _id. The
 * first two constructors supply the file name, and the first also the default version 1, then
 * delegate to the third. onCreate builds the table the first time the database is opened, and
 * onUpgrade drops and rebuilds it, so every stored row is lost when a higher version is passed.
 */
package com.gallavik.ynt.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gallavik.nxtapp.common.LogUtil;

public class MySQLiteOpenHelper extends SQLiteOpenHelper {
    private static final int version = 1;
    private static final String DBName = "file.db";
    public final static String TableName = "file";
    private Context context;

    public MySQLiteOpenHelper(Context context) {
        this(context, DBName, null, version);
        this.context = context;
    }

    public MySQLiteOpenHelper(Context context, int version) {
        this(context, DBName, null, version);
        this.context = context;
    }

    public MySQLiteOpenHelper(Context context, String name,
                              SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String caseNumber = "caseNum";
        String fileName = "fileName";
        String fileType = "fileType";
        String ifUpload = "ifUpload";
        String currentTime = "time";
        String path = "filePath";

        String sql = "create table " + TableName + "(_id integer primary key autoincrement," +
                fileName + " text," +
                fileType + " text," +
                ifUpload + " text," +
                caseNumber + " text," +
                currentTime + " text," +
                path + " text)";
        db.execSQL(sql);
        LogUtil.LogD("mylog", "onCreate.....");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped before onCreate runs, because create table fails when the table
        // already exists.
        String sql = "drop table " + TableName;
        db.execSQL(sql);
        onCreate(db);
        LogUtil.LogD("mylog", "onUpgrade.....");
    }

}
