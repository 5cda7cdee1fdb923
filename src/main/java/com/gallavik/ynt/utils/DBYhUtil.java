/*
 * Stores rows of name, start time, end time, description and id in mlcx_yhj_table of mlcx_yhj.db,
 * keyed by an autoincrement sc_id. The helper creates the table on first use, and onUpgrade drops
 * and recreates it, so a version bump loses every row. Each method opens the database through the
 * helper on every call.
 */
package com.gallavik.ynt.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBYhUtil extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "mlcx_yhj.db";
    /**
     * Raising this triggers onUpgrade, which deletes all stored rows.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "mlcx_yhj_table";
    /**
     * Despite the constant's name, this is the autoincrement key used by delete and update.
     */
    public static final String BOOK_ID = "sc_id";
    public static final String STARTTIME = "starttime";
    public static final String DES = "des";
    public static final String ENDTIME = "endtime";
    public static final String SC_NAME = "name";
    public static final String ID = "id";
    public static final String BOOK_NAME = "book_name";
    public static final String BOOK_AUTHOR = "book_author";

    public DBYhUtil(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // As in DBUtil, ", text" after id adds an untyped column named text; book_name and
        // book_author are the columns that update writes.
        String sql = "CREATE TABLE " + TABLE_NAME + " (" + BOOK_ID
                + " INTEGER primary key autoincrement, " + SC_NAME + " text, "
                + STARTTIME + " text, " + ENDTIME + " text, " +DES+" text, "+ ID + " text,  text, "
                + BOOK_NAME + " text, " + BOOK_AUTHOR + " text);";
        // Runs only when the file is first created, or again after onUpgrade drops the table.
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
        this.onCreate(db);
    }

    /**
     * 查
     *
     * @return
     */
    public Cursor select() {
        SQLiteDatabase db = this.getReadableDatabase();
        // All rows and columns, in no requested order; the caller must close the cursor.
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        return cursor;
    }

    /**
     * 增
     *
     * @return
     */
    public long insert(String name, String starttime, String endtime,String des, String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(SC_NAME, name);
        cv.put(STARTTIME, starttime);
        cv.put(ENDTIME, endtime);
        cv.put(DES,des);
        cv.put(ID, id);
        // The result is the new row id, or -1 if SQLite rejected the insert.
        long row = db.insert(TABLE_NAME, null, cv);
        return row;
    }

    /**
     * 删
     *
     * @param id
     */
    public void delete(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches the autoincrement sc_id, not the id column passed to insert.
        String where = BOOK_ID + " = ?";
        String[] whereValue = {Integer.toString(id)};
        db.delete(TABLE_NAME, where, whereValue);
    }

    /**
     * @param id
     * @param bookname
     * @param author
     */
    public void update(int id, String bookname, String author) {
        SQLiteDatabase db = this.getWritableDatabase();
        String where = BOOK_ID + " = ?";
        String[] whereValue = {Integer.toString(id)};
        ContentValues cv = new ContentValues();
        // Only book_name and book_author change; insert never fills these columns.
        cv.put(BOOK_NAME, bookname);
        cv.put(BOOK_AUTHOR, author);
        db.update(TABLE_NAME, cv, where, whereValue);
    }
}
