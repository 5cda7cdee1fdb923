/*
 * Opens a private SQLite database for code lookups. onCreate fills two tables from a bundled
 * pipe-separated file, and both lookups share first. onCreate runs only when no database file
 * exists, so edits to the raw file reach only fresh installs or cleared data.
 */
package com.gallavik.ynt.weather.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gallavik.ynt.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 天气代码库：天气、风向、风力代码对应的文字，区县对应的天气城市。
 * 第一次打开时由 res/raw/weather_codes.txt 建库。
 */
public class DBUtils extends SQLiteOpenHelper {
	private final Context context;

	public DBUtils(Context context) {
		super(context, "weather_codes.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE weather_code (kind TEXT, code TEXT, zname TEXT, ztitle TEXT, zdetail TEXT)");
		db.execSQL("CREATE TABLE weather_city (district TEXT, city TEXT, wcity TEXT)");
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					context.getResources().openRawResource(R.raw.weather_codes), "UTF-8"));
			String line;
			while ((line = br.readLine()) != null) {
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				// Limit -1 keeps trailing empty fields, so a row ending in | still yields every
				// column. A line with too few fields throws ArrayIndexOutOfBoundsException.
				String[] f = line.split("\\|", -1);
				ContentValues cv = new ContentValues();
				// C rows hold district, city and wcity. Any other first field is a kind, followed
				// by code, zname, ztitle and zdetail.
				if ("C".equals(f[0])) {
					cv.put("district", f[1]);
					cv.put("city", f[2]);
					cv.put("wcity", f[3]);
					db.insert("weather_city", null, cv);
				} else {
					cv.put("kind", f[0]);
					cv.put("code", f[1]);
					cv.put("zname", f[2]);
					cv.put("ztitle", f[3]);
					cv.put("zdetail", f[4]);
					db.insert("weather_code", null, cv);
				}
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 代码对应的文字；column 为 zname、ztitle 或 zdetail，查不到为 "" */
	public String weatherStr(String kind, String code, String column) {
		// Column names cannot be bound as ? parameters, so only these three names enter the SQL
		// text. Anything else returns "" without running a query.
		if (!"zname".equals(column) && !"ztitle".equals(column) && !"zdetail".equals(column)) {
			return "";
		}
		return first("SELECT " + column + " FROM weather_code WHERE kind=? AND code=?", kind, code);
	}

	/** 区县对应的天气城市，查不到为 "" */
	public String getWeatherCity(String district, String city) {
		return first("SELECT wcity FROM weather_city WHERE district=? AND city=?", district, city);
	}

	private String first(String sql, String a, String b) {
		// Null keys are bound as "", so they match only rows stored with empty text.
		Cursor c = getReadableDatabase().rawQuery(sql, new String[] { a == null ? "" : a, b == null ? "" : b });
		try {
			// No matching row gives "", and with several matches only the first row returned is
			// used.
			return c.moveToFirst() ? c.getString(0) : "";
		} finally {
			c.close();
		}
	}
}
