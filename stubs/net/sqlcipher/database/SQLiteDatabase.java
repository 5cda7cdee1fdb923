/*
 * A stand-in for net.sqlcipher.database.SQLiteDatabase (SQLCipher for Android), not rebuilt: it
 * hands every call on to android.database.sqlite.SQLiteDatabase and does not encrypt.
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.File;

public class SQLiteDatabase {

	public interface CursorFactory {
	}

	private final android.database.sqlite.SQLiteDatabase db;

	private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * The password and factory arguments are ignored in this stub, whereas in SQLCipher the
	 * password is the key for the database file.
	 */
	public static SQLiteDatabase openOrCreateDatabase(File file, String password, CursorFactory factory) {
		file.getParentFile().mkdirs();
		return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null));
	}

	public int getVersion() {
		return db.getVersion();
	}

	public void setVersion(int version) {
		db.setVersion(version);
	}

	public void execSQL(String sql) {
		db.execSQL(sql);
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return db.rawQuery(sql, selectionArgs);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		return db.insert(table, nullColumnHack, values);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return db.update(table, values, whereClause, whereArgs);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return db.delete(table, whereClause, whereArgs);
	}

	public boolean isOpen() {
		return db.isOpen();
	}

	public void acquireReference() {
		db.acquireReference();
	}

	public void close() {
		db.close();
	}
}
