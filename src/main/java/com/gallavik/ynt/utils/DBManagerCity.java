/*
 * Does the same as DBManager for childcityname.db, copied from the raw resource cityname on first
 * open. Its static DB_PATH is where CityBDWork.getChildNames looks for the file.
 */
package com.gallavik.ynt.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.gallavik.ynt.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBManagerCity {

	/**
	 * Static and overwritten by each construction; CityBDWork reads it to build the child-city
	 * path.
	 */
	public static String DB_PATH;
	public static final String DB_CITY_NAME = "childcityname.db";
	private final int BUFFER_SIZE = 400000;
	private Context mContext;
	private SQLiteDatabase database;

	public DBManagerCity(Context context) {
		this.mContext = context;
		DB_PATH = context.getApplicationInfo().dataDir;

	}

	public void openDateBase() {
		// The database field changes only when this call performs the copy; otherwise it keeps its
		// prior value.
		this.database = this.openDateBase(DB_PATH +"/"+ DB_CITY_NAME);

	}

	// 数据库文件不存在时从原始资源复制
	private SQLiteDatabase openDateBase(String dbfile) {
		File file = new File(dbfile);
		if (!file.exists()) {
			InputStream stream = mContext.getResources().openRawResource(
					R.raw.cityname);
			try {
				FileOutputStream fileOutputStream = new FileOutputStream(dbfile);
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				// Copies in chunks of up to BUFFER_SIZE bytes until read returns -1.
				while ((count = stream.read(buffer)) > 0) {
					fileOutputStream.write(buffer, 0, count);
				}
				fileOutputStream.close();
				stream.close();
				return SQLiteDatabase.openOrCreateDatabase(dbfile, null);
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Returns the existing field, possibly null, when the file was already present or the copy
		// failed.
		return database;
	}

	public void closeDatabase() {
		if (this.database != null && this.database.isOpen()) {
			this.database.close();
		}
	}

}
