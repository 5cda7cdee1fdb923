/*
 * Wraps one of two SQLite handles, an SQLCipher-encrypted one or a plain Android one, and forwards
 * raw SQL, queries, inserts, updates and deletes to whichever is active. The choice comes from a
 * string resource read in the constructor and is kept in pd, which every method checks again.
 * Handles, helpers and the per-user table names are static, so all instances share them; the table
 * names are rebuilt from the stored "name" value on each onUpgrade call. toCreate() calls
 * onUpgrade with levels 0, which, when className is "XNBDUtil", drops the user tables, recreates
 * them and seeds them from a raw JSON resource. Each schema and seeding method exists twice, once
 * per database class, with the same body.
 */
package com.gallavik.ynt.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gallavik.chat.model.Contracts;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.R;
import com.gallavik.ynt.entity.NewsRoot;
import com.gallavik.ynt.entity.XNBmsg;
import com.gallavik.ynt.page.ReadRaw;
import com.gallavik.ynt.utils.Util;
import com.gallavik.ynt.widget.Constans;

import java.util.List;

public class DBUtilSafe {
	private static final String TAG = "DBUtilSafe";
	// 加密库
	private static net.sqlcipher.database.SQLiteDatabase dbSafe;
	/**
	 * Plain handle, used when pd is anything other than "no"; static, so it is shared by every
	 * instance.
	 */
	private static SQLiteDatabase dbNormal;
	/**
	 * Helper for the plain database, obtained through BaseDBHelperNormal.getInstance in the
	 * constructor.
	 */
	private static BaseDBHelperNormal helperNormal;
	/**
	 * Helper for the encrypted database; replaced only when dbSafe is null or closed.
	 */
	private static BaseDBHelperSafe helperSafe;

	/**
	 * Key-value store used here for "sql_pd", "name", "db_ver" and "onlinecc"; onUpgrade replaces
	 * it with a new instance before reading the user name.
	 */
	private Util util;
	/**
	 * Picks the schema branch in onUpgrade: only "XNBDUtil" runs any statements, and "DbHelper"
	 * does nothing.
	 */
	private String className;
	/**
	 * Column names of the message table built in toCreate.
	 */
	public static final String UID = "UID";
	public static final String XNB_NAME = "name";
	public static final String MSGID = "xnbid";
	public static final String LASTTIME = "lasttime";
	public static final String LASTMSG = "lastmsg";
	public static final String MSGNUM = "msgnum";
	public static final String TYPE = "type";
	public static final String PARAM = "param";
	public static final String UPIC = "upic";
	public static final String PROFILE = "profile";
	public static final String ID = "id";
	public static final String ver = "ver";
	public static final String isdefault = "isdefault";

	/**
	 * Message table name, "xnbmsgtable" plus the stored user name; static and set only in
	 * onUpgrade, so the last call made by any instance decides which table every insert targets.
	 */
	private static String TABLE_NAME;
	/**
	 * Column names of the contact table.
	 */
	public static final String cid = "cid";
	public static final String address = "address";
	public static final String name = "name";
	public static final String nick = "nick";
	public static final String phone = "phone";
	public static final String reserve1 = "reserve1";
	public static final String reserve2 = "reserve2";
	public static final String upic = "upic";
	public static final String dyflag = "dyflag";
	public static final String status = "status";
	public static final String sex = "sex";

	/**
	 * Contact table name, "XNBCONTARCT" plus the user name.
	 */
	private static String CONTRACT_TABLE_NAME;

	/**
	 * Phone table name, "XNBPHONE" plus the user name.
	 */
	private static String PHONE_NAME;

	/**
	 * Binding table name, "BANGDING_NAME" plus the user name.
	 */
	private static String BANGDING_NAME;

	/**
	 * Column names of the phone table.
	 */
	private static String PNumber = "phone";
	private static String PName = "name";
	private static String PState = "state";
	private static String PLastTime = "lastTime";

	/**
	 * Column names of the binding table.
	 */
	private static String MoKuaiName = "MoKuaiName";

	private static String token = "token";
	private static String paras = "paras";

	private static String ZhangHao = "ZhangHao";
	private static String password = "password";
	private static String ziduan2 = "ziduan2";
	private static String ziduan3 = "ziduan3";

	private Context context;

	/**
	 * Copy of the ifDatabaseSee resource; "no" routes every call to dbSafe, any other value to
	 * dbNormal.
	 */
	private String pd;

	/**
	 * Stores the context, records the encryption choice as "sql_pd" ("no" or "yes"), then opens
	 * the matching database through its helper with the given name and version, passing itself so
	 * the helper can call back into onUpgrade.
	 */
	public DBUtilSafe(Context context, String databaseName, int version,
			String className, Object bean) {
		LogUtil.LogE(TAG, "DBUtilSafe");
		this.context = context;
		util = new Util(context);
		this.className = className;
		pd = context.getResources().getString(R.string.ifDatabaseSee); // 是否可查看数据库，no代表加密
		if (pd.equals("no")) {// 如果pd为no说明加密数据库
			util.saveToSp("sql_pd", "no");
			// Because dbSafe is static, a second instance reuses an open encrypted handle instead
			// of opening another.
			if (dbSafe == null || !dbSafe.isOpen()) {
				helperSafe = new BaseDBHelperSafe(context, databaseName, version,
						this);
				dbSafe = helperSafe.open();
			}
		} else {// 不加密
			util.saveToSp("sql_pd", "yes");
			LogUtil.LogE(TAG, "dbNormal");

			// The plain helper comes from getInstance, while the encrypted helper is built anew
			// only when no open handle exists.
			helperNormal = BaseDBHelperNormal.getInstance(context,
					databaseName, version, this);
			LogUtil.LogE(TAG, (helperNormal == null) + "   helperNormal");
			// Unlike the encrypted branch, this line runs on every construction and reassigns the
			// shared dbNormal.
			dbNormal = helperNormal.getWritableDatabase();
			LogUtil.LogE(TAG, ((dbNormal == null) ? true : false)
					+ "  dbNormal");
		}

	}

	/**
	 * Runs one SQL statement on the active handle; despite the parameter name, it takes the full
	 * statement text.
	 */
	public void execSQL(String table) {
		if (pd.equals("no")) {
			dbSafe.execSQL(table);
		} else {
			dbNormal.execSQL(table);
		}
	}

	/**
	 * Returns the cursor from the active handle; the caller owns it and must close it.
	 */
	public Cursor rawQuery(String sql, String[] selectionArgs) {
		Cursor cursor = null;
		if (pd.equals("no")) {
			cursor = dbSafe.rawQuery(sql, selectionArgs);
		} else {
			LogUtil.LogI(TAG, "rawQuery====不加密");
			cursor = dbNormal.rawQuery(sql, selectionArgs);
		}
		return cursor;
	}

	/**
	 * Same arguments as SQLiteDatabase.query, sent to whichever handle pd selects.
	 */
	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		return (pd.equals("no") ? dbSafe.query(table, columns, selection,
				selectionArgs, groupBy, having, orderBy) : dbNormal.query(table, columns, selection,
				selectionArgs, groupBy, having, orderBy));
	}

	/**
	 * For the plain handle, Android's insert returns the new row id, or -1 if the row could not be
	 * inserted.
	 */
	public long insert(String table, String nullColumnHack,
			ContentValues values) {
		return (pd.equals("no") ? dbSafe.insert(table, nullColumnHack, values)
				: dbNormal.insert(table, nullColumnHack, values));
	}

	/**
	 * Returns the number of rows removed, as reported by the active handle.
	 */
	public int delete(String table, String whereClause, String[] whereArgs) {
		return (pd.equals("no") ? dbSafe
				.delete(table, whereClause, whereArgs) : dbNormal.delete(table,
				whereClause, whereArgs));

	}

	/**
	 * Returns the number of rows changed, as reported by the active handle.
	 */
	public int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		return (pd.equals("no") ? dbSafe.update(table, values, whereClause,
				whereArgs) : dbNormal.update(table, values, whereClause,
				whereArgs));
	}

	/**
	 * Closes the shared static handle, so every other instance loses its connection too; the
	 * encrypted branch will reopen on the next construction, while the plain branch reassigns its
	 * handle on every construction.
	 */
	public void close() {
		if (pd.equals("no")) {
			dbSafe.close();
		} else {
			dbNormal.close();
		}
	}

	/**
	 * 新装或换了用户时（表还不在），按当前用户建表并填入初始数据
	 */
	public void toCreate() {
		// Levels 0 and 0 force the oldLevel < 10 branch, which drops and rebuilds the user tables
		// for whoever is stored under "name".
		if (pd.equals("no")) {
			onUpgrade(dbSafe, 0, 0);
		} else {
			onUpgrade(dbNormal, 0, 0);
		}
	}

	/**
	 * Runs schema steps by level, e.g. old 10 and new 12 adds the ver and isdefault columns,
	 * resets "db_ver" to 0, then creates the binding table; old 11 and new 12 creates only the
	 * binding table; old 12 or more does nothing.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldLevel, int newLevel) {
		util = new Util(context);
		// The user name is appended to every table name, so a user "abc" gets xnbmsgtableabc,
		// XNBCONTARCTabc, XNBPHONEabc and BANGDING_NAMEabc.
		String uname = util.getFromSp("name", null);
		TABLE_NAME = "xnbmsgtable" + uname;
		CONTRACT_TABLE_NAME = "XNBCONTARCT" + uname;
		PHONE_NAME = "XNBPHONE" + uname;
		BANGDING_NAME = "BANGDING_NAME" + uname;
		if (className.equals("XNBDUtil")) {
			LogUtil.LogE(TAG, "onUpgrade  " + oldLevel + "  " + newLevel);
			if (oldLevel < 10) {
				LogUtil.LogE(TAG, "数据库升级，旧版本小于10");
				String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
				String sql_contract = "DROP TABLE IF EXISTS "
						+ CONTRACT_TABLE_NAME;
				String sql_phone = "DROP TABLE IF EXISTS " + PHONE_NAME;
				db.execSQL(sql);
				db.execSQL(sql_contract);
				db.execSQL(sql_phone);
				// Creation must come before seeding, since insertInitDatas writes into the tables
				// made here.
				toCreate(db);
				insertInitDatas(db);
			} else if (oldLevel == 10 && newLevel >= 11) {
				LogUtil.LogE(TAG, "数据库升级，版本从10升级到11");
				String sql = "ALTER TABLE " + TABLE_NAME
						+ " ADD ver integer DEFAULT 0";
				String sql_add = "ALTER TABLE " + TABLE_NAME
						+ " ADD isdefault integer DEFAULT 0";
				db.execSQL(sql);
				db.execSQL(sql_add);
				util.saveToSp("db_ver", 0);
			}
			// A separate if, so a jump from 10 to 12 runs both the column additions above and this
			// table creation.
			if ((oldLevel == 10 || oldLevel == 11) && newLevel >= 12) {
				LogUtil.LogE(TAG, "数据库升级，版本从11升级到12");
				String sql_bangding = "create table " + BANGDING_NAME
						+ " (id INTEGER primary key AUTOINCREMENT, "
						+ MoKuaiName + " varchar(20), " + paras
						+ " varchar(500), " + token + " varchar(50)," + ZhangHao
						+ " varchar(50), " + password + " varchar(50),"
						+ ziduan2 + " varchar(50), " + ziduan3
						+ " varchar(50));";
				db.execSQL(sql_bangding);
			}
		} else if (className.equals("DbHelper")) {
		}

	}

	/**
	 * Same level logic as the plain overload, run on the SQLCipher handle; the encrypted helper is
	 * expected to call this one.
	 */
	public void onUpgrade(net.sqlcipher.database.SQLiteDatabase db,
			int oldLevel, int newLevel) {
		util = new Util(context);
		String uname = util.getFromSp("name", null);
		TABLE_NAME = "xnbmsgtable" + uname;
		CONTRACT_TABLE_NAME = "XNBCONTARCT" + uname;
		PHONE_NAME = "XNBPHONE" + uname;
		BANGDING_NAME = "BANGDING_NAME" + uname;
		if (className.equals("XNBDUtil")) {
			LogUtil.LogE(TAG, "onUpgrade  " + oldLevel + "  " + newLevel);
			if (oldLevel < 10) {
				LogUtil.LogE(TAG, "数据库升级，旧版本小于10");
				String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
				String sql_contract = "DROP TABLE IF EXISTS "
						+ CONTRACT_TABLE_NAME;
				String sql_phone = "DROP TABLE IF EXISTS " + PHONE_NAME;
				db.execSQL(sql);
				db.execSQL(sql_contract);
				db.execSQL(sql_phone);
				toCreate(db);
				insertInitDatas(db);
			} else if (oldLevel == 10 && newLevel >= 11) {
				LogUtil.LogE(TAG, "数据库升级，版本从10升级到11");
				String sql = "ALTER TABLE " + TABLE_NAME
						+ " ADD ver integer DEFAULT 0";
				String sql_add = "ALTER TABLE " + TABLE_NAME
						+ " ADD isdefault integer DEFAULT 0";
				db.execSQL(sql);
				db.execSQL(sql_add);
				util.saveToSp("db_ver", 0);
			}
			if ((oldLevel == 10 || oldLevel == 11) && newLevel >= 12) {
				LogUtil.LogE(TAG, "数据库升级，版本从11升级到12");
				String sql_bangding = "create table " + BANGDING_NAME
						+ " (id INTEGER primary key AUTOINCREMENT, "
						+ MoKuaiName + " varchar(20), " + paras
						+ " varchar(500), " + token + " varchar(50)," + ZhangHao
						+ " varchar(50), " + password + " varchar(50),"
						+ ziduan2 + " varchar(50), " + ziduan3
						+ " varchar(50));";
				db.execSQL(sql_bangding);
			}
		} else if (className.equals("DbHelper")) {
		}

	}

	/**
	 * Seeds the message table from raw resource XNBMSG. Rows of type "user" are also copied into the
	 * contact table.
	 */
	private void insertInitDatas(SQLiteDatabase db) {
		LogUtil.LogE(TAG, "重新插入数据");
		Class<NewsRoot> ncl = NewsRoot.class;
		Class<XNBmsg> nx = XNBmsg.class;

		// 解析最新版的的数据库json情况。
		String jsonstr = ReadRaw.getRawJson(context, ReadRaw.XNBMSG);
		// The raw JSON parses into a NewsRoot whose getNews() holds the message array and whose
		// getVer() holds the seed version as a string.
		NewsRoot root = (NewsRoot) JsonPaser.getObjectDatas(ncl, jsonstr);
		List<XNBmsg> bmslist = JsonPaser.getArrayDatas(nx, root.getNews());

		for (XNBmsg msg : bmslist) {
			// The version is parsed for every row, so a non-numeric ver throws
			// NumberFormatException and stops seeding.
			insertXNBMSG(msg, db, Integer.parseInt(root.getVer()));
			if (msg.getType().equals("user")) {
				Contracts c = new Contracts();
				c.setUid(msg.getUid());
				c.setUname(msg.getUname());
				// The contact's nick is filled from the user name, not from the message's nick
				// field.
				c.setNick(msg.getUname());
				c.setUpic(msg.getUpic());
				c.setArea(msg.getAddress());
				insertContracts(c, db);
			}
		}

	}

	/**
	 * SQLCipher twin of the seeding method above, run from the encrypted onUpgrade.
	 */
	private void insertInitDatas(net.sqlcipher.database.SQLiteDatabase db) {
		LogUtil.LogE(TAG, "重新插入数据");
		Class<NewsRoot> ncl = NewsRoot.class;
		Class<XNBmsg> nx = XNBmsg.class;

		// 解析最新版的的数据库json情况。
		String jsonstr = ReadRaw.getRawJson(context, ReadRaw.XNBMSG);
		NewsRoot root = (NewsRoot) JsonPaser.getObjectDatas(ncl, jsonstr);
		List<XNBmsg> bmslist = JsonPaser.getArrayDatas(nx, root.getNews());

		for (XNBmsg msg : bmslist) {
			insertXNBMSG(msg, db, Integer.parseInt(root.getVer()));
			if (msg.getType().equals("user")) {
				Contracts c = new Contracts();
				c.setUid(msg.getUid());
				c.setUname(msg.getUname());
				c.setNick(msg.getUname());
				c.setUpic(msg.getUpic());
				c.setArea(msg.getAddress());
				insertContracts(c, db);
			}
		}

	}

	// 重载插入联系人
	public void insertContracts(Contracts c, SQLiteDatabase db) {
		// Copies every contact field into the contact table; CONTRACT_TABLE_NAME must already have
		// been set by onUpgrade.
		ContentValues cv;
		try {

			cv = new ContentValues();
			cv.put(cid, c.getUid());
			cv.put(address, c.getArea());
			cv.put(name, c.getUname());
			cv.put(nick, c.getNick());
			cv.put(phone, c.getPhone());
			cv.put(reserve1, c.getReserve1());
			cv.put(reserve2, c.getReserve2());
			cv.put(upic, c.getUpic());
			cv.put(dyflag, c.getDyflag());
			cv.put(sex, c.getSex());
			cv.put(status, c.getStatus());
			// name is UNIQUE in this table, so a second contact with the same name is not stored;
			// any exception is printed and swallowed.
			db.insert(CONTRACT_TABLE_NAME, null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same insert for the encrypted handle.
	 */
	public void insertContracts(Contracts c,
			net.sqlcipher.database.SQLiteDatabase db) {
		ContentValues cv;
		try {

			cv = new ContentValues();
			cv.put(cid, c.getUid());
			cv.put(address, c.getArea());
			cv.put(name, c.getUname());
			cv.put(nick, c.getNick());
			cv.put(phone, c.getPhone());
			cv.put(reserve1, c.getReserve1());
			cv.put(reserve2, c.getReserve2());
			cv.put(upic, c.getUpic());
			cv.put(dyflag, c.getDyflag());
			cv.put(sex, c.getSex());
			cv.put(status, c.getStatus());
			db.insert(CONTRACT_TABLE_NAME, null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes one message row; result becomes false only when an exception reaches the catch, while
	 * Android's insert reports a failed row as -1 without throwing, leaving result true.
	 */
	public boolean insertXNBMSG(XNBmsg msg, SQLiteDatabase db, int version) {
		boolean result = true;
		try {
			ContentValues cv = new ContentValues();
			cv.put(UID, msg.getUid());
			cv.put(XNB_NAME, msg.getUname());
			cv.put(LASTTIME, msg.getLasttime());
			cv.put(LASTMSG, msg.getLastmsg());
			cv.put(MSGID, msg.getId());
			cv.put(TYPE, msg.getType());
			cv.put(PARAM, msg.getParam());
			cv.put(UPIC, msg.getUpic());
			cv.put(MSGNUM, msg.getMsgnum());
			cv.put(dyflag, msg.getDyflag());
			cv.put(PROFILE, msg.getProfile());
			cv.put(nick, msg.getNick());
			cv.put(ver, version);
			// Rows written here are flagged isdefault = 1, while columns added by the ALTER
			// statements default to 0.
			cv.put(isdefault, 1);
			long a = db.insert(TABLE_NAME, null, cv);
			// "db_ver" is overwritten after each row, so after seeding it holds the seed version.
			util.saveToSp("db_ver", version);
			LogUtil.LogE(TAG, "插入" + a);
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same row write for the encrypted handle.
	 */
	public boolean insertXNBMSG(XNBmsg msg,
			net.sqlcipher.database.SQLiteDatabase db, int version) {
		boolean result = true;
		try {
			ContentValues cv = new ContentValues();
			cv.put(UID, msg.getUid());
			cv.put(XNB_NAME, msg.getUname());
			cv.put(LASTTIME, msg.getLasttime());
			cv.put(LASTMSG, msg.getLastmsg());
			cv.put(MSGID, msg.getId());
			cv.put(TYPE, msg.getType());
			cv.put(PARAM, msg.getParam());
			cv.put(UPIC, msg.getUpic());
			cv.put(MSGNUM, msg.getMsgnum());
			cv.put(dyflag, msg.getDyflag());
			cv.put(PROFILE, msg.getProfile());
			cv.put(nick, msg.getNick());
			cv.put(ver, version);
			cv.put(isdefault, 1);
			long a = db.insert(TABLE_NAME, null, cv);
			util.saveToSp("db_ver", version);
			LogUtil.LogE(TAG, "插入" + a);
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds and runs four CREATE TABLE statements from the current static names; with no IF NOT
	 * EXISTS, a table that already exists makes execSQL throw.
	 */
	public void toCreate(SQLiteDatabase db) {
		LogUtil.LogD(TAG, "onCreate");
		String sql = "CREATE TABLE "
				+ TABLE_NAME
				+ " (id INTEGER primary key AUTOINCREMENT, name varchar(50) UNIQUE, xnbid varchar(20),lasttime varchar(20), lastmsg text, msgnum varchar(10),type varchar(20), param text,upic text,profile text,dyflag varchar(10),nick varchar(50),UID varchar(50),ver integer,isdefault integer);";
		String sql_contract = "create table "
				+ CONTRACT_TABLE_NAME
				+ " (id INTEGER primary key AUTOINCREMENT, name varchar(50) UNIQUE, cid varchar(50),phone varchar(20), address text, nick varchar(50),reserve1 TEXT, reserve2 text,upic text,dyflag varchar(10),status varchar(10),sex varchar(10));";
		String sql_phone = "create table " + PHONE_NAME
				+ " (id INTEGER primary key AUTOINCREMENT, " + PNumber
				+ " varchar(20), " + PName + " varchar(50), " + PState
				+ " varchar(50)," + PLastTime + " varchar(50));";
		String sql_bangding = "create table " + BANGDING_NAME
				+ " (id INTEGER primary key AUTOINCREMENT, " + MoKuaiName
				+ " varchar(20), " + paras + " varchar(500), " + token
				+ " varchar(50)," + ZhangHao + " varchar(50), " + password
				+ " varchar(50)," + ziduan2 + " varchar(50), " + ziduan3
				+ " varchar(50));";
		// The binding table is created first, before the other three.
		db.execSQL(sql_bangding);
		LogUtil.LogE(TAG, "sql:" + sql + " \nsql_contract:" + sql_contract);
		db.execSQL(sql);
		db.execSQL(sql_contract);
		db.execSQL(sql_phone);
		// Sets a shared flag telling other code the tables now exist.
		Constans.TABLE_EXSIT = true;
		// Marks "onlinecc" as "new" once the tables are created.
		util.saveToSp("onlinecc", "new");
	}

	/**
	 * Same table creation for the SQLCipher handle, with the same static names and flags.
	 */
	public void toCreate(net.sqlcipher.database.SQLiteDatabase db) {
		LogUtil.LogD(TAG, "onCreate");
		String sql = "CREATE TABLE "
				+ TABLE_NAME
				+ " (id INTEGER primary key AUTOINCREMENT, name varchar(50) UNIQUE, xnbid varchar(20),lasttime varchar(20), lastmsg text, msgnum varchar(10),type varchar(20), param text,upic text,profile text,dyflag varchar(10),nick varchar(50),UID varchar(50),ver integer,isdefault integer);";
		String sql_contract = "create table "
				+ CONTRACT_TABLE_NAME
				+ " (id INTEGER primary key AUTOINCREMENT, name varchar(50) UNIQUE, cid varchar(50),phone varchar(20), address text, nick varchar(50),reserve1 TEXT, reserve2 text,upic text,dyflag varchar(10),status varchar(10),sex varchar(10));";
		String sql_phone = "create table " + PHONE_NAME
				+ " (id INTEGER primary key AUTOINCREMENT, " + PNumber
				+ " varchar(20), " + PName + " varchar(50), " + PState
				+ " varchar(50)," + PLastTime + " varchar(50));";
		String sql_bangding = "create table " + BANGDING_NAME
				+ " (id INTEGER primary key AUTOINCREMENT, " + MoKuaiName
				+ " varchar(20), " + paras + " varchar(500), " + token
				+ " varchar(50)," + ZhangHao + " varchar(50), " + password
				+ " varchar(50)," + ziduan2 + " varchar(50), " + ziduan3
				+ " varchar(50));";
		db.execSQL(sql_bangding);
		LogUtil.LogE(TAG, "sql:" + sql + " \nsql_contract:" + sql_contract);
		db.execSQL(sql);
		db.execSQL(sql_contract);
		db.execSQL(sql_phone);
		Constans.TABLE_EXSIT = true;
		util.saveToSp("onlinecc", "new");
	}
}
