/*
 * Reads and writes the "file" table of MySQLiteOpenHelper's database, with one row per FileData.
 * Each method fetches a writable database into the shared db field before using it. The query
 * methods return open cursors that the caller must close.
 */
package com.gallavik.ynt.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gallavik.xmzf.entity.FileData;

public class FileDAO {

	private SQLiteDatabase db;
	private MySQLiteOpenHelper soh;
	private Context context;

	public FileDAO(Context context) {
		this.context = context;
		soh = new MySQLiteOpenHelper(context);
	}

	// 添加文件
	public void insert(FileData file) {
		db = soh.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("fileName",
				file.getFileName());
		values.put("fileType",
				file.getFileType());
		values.put("ifUpload",
				file.getIfUpload());
		values.put("caseNum",
				file.getCaseNum());
		values.put("time",
				file.getTime());
		values.put("filePath",
				file.getFilePath());
		db.insert("file", null, values);
	}

	// 清空指定表
	public void delete(String name) {
		// 删除所有
		db = soh.getWritableDatabase();
		// The given name is put into the SQL directly, so this empties whatever table is named,
		// not only "file".
		db.execSQL("delete from " + name);
	}

	// 修改文件是否上传,根据文件名字修改
	public void update(FileData file) {
		db = soh.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("ifUpload",
				file.getIfUpload());
		// Every row with that fileName is updated, so duplicate names all change together.
		db.update("file", values,
				"fileName=?",
				new String[] { file.getFileName() });
	}

	// 查询所有文件
	public Cursor queryAll() {
		db = soh.getWritableDatabase();
		Cursor cursor = db.query("file", null,
				null, null, null, null, null);
		return cursor;
	}

	// 按上传状态查询文件
	public Cursor queryByIfUpload(String name) {
		db = soh.getWritableDatabase();
		Cursor cursor = db.query("file", null,
				"ifUpload=?",
				new String[] { "" + name }, null, null, null);
		return cursor;
	}
}
