/*
 * Builds a region and industry lookup database from a bundled text file the first time the
 * database is created, then answers two kinds of query. The init methods run on a new thread and
 * post a List<DiQu> of id and name pairs to the handler given by setHandler. queryArea and
 * queryWork read one column synchronously on the caller's thread. Every query orders by rowid,
 * which is file order, so lists taken from separate column queries line up index by index.
 */
package com.gallavik.ynt.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;

import com.gallavik.ynt.R;
import com.gallavik.ynt.entity.DiQu;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 地区库（省、市、县）与行业库（四级）。第一次打开时由 res/raw/area_codes.txt 建库。
 * init* 在后台线程查询，结果以 Handler 消息送回：省 what 0、市 what 1、县 what 2、行业各级 what 0，obj 为 List&lt;DiQu&gt;。
 */
public class DBUtils extends SQLiteOpenHelper {
	private final Context context;
	private Handler handler;

	public DBUtils(Context context) {
		super(context, "area_codes.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when area_codes.db does not yet exist. onUpgrade is empty and the version
		// stays 1, so a later edit of the raw file reaches only new databases.
		db.execSQL("CREATE TABLE zarea (ZID TEXT, ZPARENT TEXT, ZLEVEL INTEGER, ZAREANAME TEXT, ZPNAME TEXT, ZWEATHERCITY TEXT)");
		db.execSQL("CREATE TABLE zwork (ZID TEXT, ZPARENT TEXT, ZLEVEL INTEGER, ZNAME TEXT, ZFULLNAME TEXT)");
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					context.getResources().openRawResource(R.raw.area_codes), "UTF-8"));
			String line;
			while ((line = br.readLine()) != null) {
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				// A|编号|上级编号|级别|名称|上级名称|天气城市  或  W|编号|上级编号|级别|名称|全称
				String[] f = line.split("\\|", -1);
				// Fields 1 to 3 are shared by both kinds of line. A line with too few fields, or a
				// level that is not a number, throws here, and that exception is not caught in
				// this method.
				ContentValues cv = new ContentValues();
				cv.put("ZID", f[1]);
				cv.put("ZPARENT", f[2]);
				cv.put("ZLEVEL", Integer.parseInt(f[3]));
				// Any first field other than "A" is stored as an industry row in zwork.
				if ("A".equals(f[0])) {
					cv.put("ZAREANAME", f[4]);
					cv.put("ZPNAME", f[5]);
					cv.put("ZWEATHERCITY", f[6]);
					db.insert("zarea", null, cv);
				} else {
					cv.put("ZNAME", f[4]);
					cv.put("ZFULLNAME", f[5]);
					db.insert("zwork", null, cv);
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

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void initProvince() {
		// Provinces are level 1 with no parent filter. Cities and districts filter ZPARENT by the
		// id from the level above.
		query("zarea", "ZAREANAME", 1, null, 0);
	}

	public void initCities(String provinceId) {
		query("zarea", "ZAREANAME", 2, provinceId, 1);
	}

	public void initDistricts(String cityId) {
		query("zarea", "ZAREANAME", 3, cityId, 2);
	}

	/** 行业第 level 级（1 到 4），parentId 为上一级的编号（第一级为 null）。 */
	public void initJi(int level, String parentId) {
		// Every industry level posts what 0, so the message code alone does not say which level
		// answered.
		query("zwork", "ZNAME", level, parentId, 0);
	}

	/** 所有区县的一列（ZAREANAME 县名、ZPNAME 所属市、ZWEATHERCITY 天气城市），顺序一致。 */
	public List<String> queryArea(String col) {
		return column("zarea", col, 3);
	}

	/** 最末一级行业的一列（ZFULLNAME 为 "一级—二级—三级—四级"）。 */
	public List<String> queryWork(String col) {
		return column("zwork", col, 4);
	}

	private List<String> column(String table, String col, int level) {
		// Runs on the calling thread. Each string is taken from the first and only selected
		// column.
		List<String> list = new ArrayList<String>();
		Cursor c = getReadableDatabase().query(table, new String[] { col }, "ZLEVEL=?",
				new String[] { String.valueOf(level) }, null, null, "rowid");
		while (c.moveToNext()) {
			list.add(c.getString(0));
		}
		c.close();
		return list;
	}

	private void query(final String table, final String nameCol, final int level, final String parent, final int what) {
		// Each call starts its own thread, so two quick calls may post their results in either
		// order.
		new Thread() {
			public void run() {
				List<DiQu> list = new ArrayList<DiQu>();
				// A null parent drops the ZPARENT test, and the query then returns every row of
				// that level.
				String where = parent == null ? "ZLEVEL=?" : "ZLEVEL=? AND ZPARENT=?";
				String[] args = parent == null ? new String[] { String.valueOf(level) }
						: new String[] { String.valueOf(level), parent };
				Cursor c = getReadableDatabase().query(table, new String[] { "ZID", nameCol }, where, args,
						null, null, "rowid");
				while (c.moveToNext()) {
					DiQu d = new DiQu();
					d.setId(c.getString(0));
					d.setName(c.getString(1));
					list.add(d);
				}
				c.close();
				// With no handler set, the list is built and then dropped.
				if (handler != null) {
					handler.sendMessage(handler.obtainMessage(what, list));
				}
			}
		}.start();
	}
}
