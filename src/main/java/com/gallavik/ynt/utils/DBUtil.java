/*
 * Keeps rows of name, id and Srcurl in mlcx_sc_table of mlcx_sc.db, keyed by an autoincrement
 * sc_id. SQLiteOpenHelper creates the table on first use, and onUpgrade drops and recreates it,
 * losing every row. Each method opens the database through the helper on every call.
 */
package com.gallavik.ynt.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBUtil extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "mlcx_sc.db";
    /**
     * Raising this number makes the helper call onUpgrade, which wipes the table.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "mlcx_sc_table";
    /**
     * Despite the constant's name, this is the autoincrement primary key that delete and update
     * match on.
     */
    public static final String BOOK_ID = "sc_id";
    public static final String SC_SRCURL = "Srcurl";
    public static final String SC_NAME = "name";
    public static final String SC_ID = "id";
    public static final String BOOK_NAME = "book_name";
    public static final String BOOK_AUTHOR = "book_author";

    public DBUtil(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The ", text" after Srcurl is parsed by SQLite as a column named text with no type;
        // book_name and book_author are the columns that update writes.
        String sql = "CREATE TABLE " + TABLE_NAME + " (" + BOOK_ID
                + " INTEGER primary key autoincrement, " + SC_NAME + " text, "
                + SC_ID + " text, " + SC_SRCURL + " text,  text, " + BOOK_NAME + " text, "
                + BOOK_AUTHOR + " text);";
        // Runs only when the database file is first created, or from onUpgrade.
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
        // Returns every row and column; the caller owns the cursor and must close it.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        return cursor;
    }

    /**
     * 增
     *
     * @return
     */
    public long insert(String name, String id, String Srcurl) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(SC_NAME, name);
        cv.put(SC_ID, id);
        cv.put(SC_SRCURL, Srcurl);
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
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
        // Matches the sc_id key, not the id column, so delete(3) removes the row whose sc_id is 3.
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
        // Writes only book_name and book_author, which insert never sets.
        cv.put(BOOK_NAME, bookname);
        cv.put(BOOK_AUTHOR, author);
        db.update(TABLE_NAME, cv, where, whereValue);
    }
}
