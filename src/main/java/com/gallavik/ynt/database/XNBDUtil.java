/*
 * Wraps one DBUtilSafe database holding five per-user tables: messages, contacts, phone-book
 * numbers, module bindings and groups. Each table name ends with the logged-in name read from
 * shared preferences at construction. The constructor asks DBUtilSafe to create the tables when
 * the message table is missing, and it creates the group table itself. Queries build a where
 * clause with where() and map each cursor row to an entity. Writes build ContentValues with
 * values() from parallel column and value arrays. Because names are fixed at construction, an
 * instance made before a user change keeps using the earlier user's tables.
 */
package com.gallavik.ynt.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.gallavik.chat.model.Contracts;
import com.gallavik.ynt.entity.AddPhoneContracts;
import com.gallavik.ynt.entity.BangDing;
import com.gallavik.ynt.entity.GroupInfo;
import com.gallavik.ynt.entity.XNBmsg;
import com.gallavik.ynt.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息、联系人、通讯录号码、模块绑定、我的群的本地库（xnb.db，表名随登录用户名）
 */
public class XNBDUtil {
	public static final String DATABASE_NAME = "xnb.db";
	public static final int DATABASE_VERSION = 12;
	// 通讯录号码每次查询注册状态的条数
	private static final int PAGE_SIZE = 50;

	private DBUtilSafe db;
	private Util util;
	private String TABLE_NAME;
	private String CONTRACT_TABLE_NAME;
	private String PHONE_NAME;
	private String BANGDING_NAME;
	private String GROUP_NAME;

	public XNBDUtil(Context context) {
		util = new Util(context);
		// Table names are built from uname. A null name from the preferences gives names ending in
		// "null".
		String uname = util.getFromSp("name", null);
		TABLE_NAME = "xnbmsgtable" + uname;
		CONTRACT_TABLE_NAME = "XNBCONTARCT" + uname;
		PHONE_NAME = "XNBPHONE" + uname;
		BANGDING_NAME = "BANGDING_NAME" + uname;
		GROUP_NAME = "XNBGROUP" + uname;
		db = new DBUtilSafe(context, DATABASE_NAME, DATABASE_VERSION, "XNBDUtil", this);
		// The message table stands for the whole set. If it is absent, toCreate runs. If it
		// exists, no other table is checked, except the group table, which is created below with
		// "if not exists" in every case.
		Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name=?",
				new String[] { TABLE_NAME });
		boolean exist = c.moveToFirst();
		c.close();
		if (!exist) {
			db.toCreate();
		}
		db.execSQL("create table if not exists " + GROUP_NAME
				+ " (id INTEGER primary key AUTOINCREMENT, groupId varchar(50), groupName varchar(50),"
				+ " backgroundImg text, tags text, info text, createDate varchar(20), level varchar(20),"
				+ " currentMemberNum varchar(10), maxMemberNum varchar(10), groupFlag varchar(20));");
	}

	/** 条件：cols[i]=vals[i]；vals 为 null 时 cols[i] 不为空 */
	private String where(String[] cols, String[] vals, String more) {
		// Example: cols {"name","type"} with non-null vals and more "isdefault=1" gives "name=?
		// and type=? and isdefault=1". With vals null it gives "name is not null and type is not
		// null and isdefault=1". No cols and no more gives null, which matches every row.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; cols != null && i < cols.length; i++) {
			sb.append(sb.length() == 0 ? "" : " and ").append(cols[i])
					.append(vals == null ? " is not null" : "=?");
		}
		if (more != null) {
			sb.append(sb.length() == 0 ? "" : " and ").append(more);
		}
		return sb.length() == 0 ? null : sb.toString();
	}

	/**
	 * cols and vals are paired by index. Extra vals are ignored, and a shorter vals throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private ContentValues values(String[] cols, String[] vals) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < cols.length; i++) {
			cv.put(cols[i], vals[i]);
		}
		return cv;
	}

	// ---------- 消息 ----------

	/**
	 * @param byTime 按最后时间倒序
	 * @param onlyDefault 只要随应用配置的消息（isdefault=1）
	 */
	public List<XNBmsg> getMsgs(String[] cols, String[] vals, boolean byTime, boolean onlyDefault) {
		// Arguments are bound only when vals has entries. When vals is null, where() writes "is
		// not null" tests with no ? to fill.
		Cursor c = db.query(TABLE_NAME, null, where(cols, vals, onlyDefault ? "isdefault=1" : null),
				vals != null && vals.length > 0 ? vals : null, null, null, byTime ? "lasttime desc" : null);
		return toMsgs(c);
	}

	/** 需要到服务器取最新消息的公众号（非好友） */
	public List<XNBmsg> getType() {
		// Rows with a null type are left out too, since <> against null is not true in SQL.
		return toMsgs(db.query(TABLE_NAME, null, "type<>?", new String[] { "user" }, null, null, null));
	}

	/**
	 * Columns are looked up by name from DBUtilSafe's constants, so the cursor must carry all of
	 * them. getMsgs and getType select every column for this. The cursor is closed after the last
	 * row.
	 */
	private List<XNBmsg> toMsgs(Cursor c) {
		List<XNBmsg> list = new ArrayList<XNBmsg>();
		while (c.moveToNext()) {
			XNBmsg m = new XNBmsg();
			m.setId(c.getString(c.getColumnIndex(DBUtilSafe.MSGID)));
			m.setUid(c.getString(c.getColumnIndex(DBUtilSafe.UID)));
			m.setUname(c.getString(c.getColumnIndex(DBUtilSafe.XNB_NAME)));
			m.setNick(c.getString(c.getColumnIndex(DBUtilSafe.nick)));
			m.setUpic(c.getString(c.getColumnIndex(DBUtilSafe.UPIC)));
			m.setLastmsg(c.getString(c.getColumnIndex(DBUtilSafe.LASTMSG)));
			m.setLasttime(c.getString(c.getColumnIndex(DBUtilSafe.LASTTIME)));
			m.setMsgnum(c.getString(c.getColumnIndex(DBUtilSafe.MSGNUM)));
			m.setType(c.getString(c.getColumnIndex(DBUtilSafe.TYPE)));
			m.setParam(c.getString(c.getColumnIndex(DBUtilSafe.PARAM)));
			m.setProfile(c.getString(c.getColumnIndex(DBUtilSafe.PROFILE)));
			m.setDyflag(c.getString(c.getColumnIndex(DBUtilSafe.dyflag)));
			list.add(m);
		}
		c.close();
		return list;
	}

	private ContentValues msgValues(XNBmsg msg) {
		ContentValues cv = new ContentValues();
		cv.put(DBUtilSafe.UID, msg.getUid());
		cv.put(DBUtilSafe.XNB_NAME, msg.getUname());
		cv.put(DBUtilSafe.LASTTIME, msg.getLasttime());
		cv.put(DBUtilSafe.LASTMSG, msg.getLastmsg());
		cv.put(DBUtilSafe.MSGID, msg.getId());
		cv.put(DBUtilSafe.TYPE, msg.getType());
		cv.put(DBUtilSafe.PARAM, msg.getParam());
		cv.put(DBUtilSafe.UPIC, msg.getUpic());
		cv.put(DBUtilSafe.MSGNUM, msg.getMsgnum());
		cv.put(DBUtilSafe.dyflag, msg.getDyflag());
		cv.put(DBUtilSafe.PROFILE, msg.getProfile());
		cv.put(DBUtilSafe.nick, msg.getNick());
		return cv;
	}

	/** 随应用配置的消息（isdefault=1），version 为配置的版本 */
	public boolean insertXNBMSG(XNBmsg msg, int version) {
		ContentValues cv = msgValues(msg);
		// The config version is stored on the row and also in preferences under db_ver. The
		// preference is written even when the insert fails.
		cv.put(DBUtilSafe.ver, version);
		cv.put(DBUtilSafe.isdefault, 1);
		long r = db.insert(TABLE_NAME, null, cv);
		util.saveToSp("db_ver", version);
		return r != -1;
	}

	/** 聊天、订阅等运行中来的消息 */
	public boolean insertXNBMSG(XNBmsg msg) {
		ContentValues cv = msgValues(msg);
		// Runtime messages get isdefault 0, so deleteMsg() with no argument and onlyDefault
		// queries leave them alone.
		cv.put(DBUtilSafe.isdefault, 0);
		return db.insert(TABLE_NAME, null, cv) != -1;
	}

	/** 删除随应用配置的消息，重新录入前调用 */
	public void deleteMsg() {
		db.delete(TABLE_NAME, "isdefault=?", new String[] { "1" });
	}

	public void deleteMsg(String uname) {
		// Deletes every row with this name, whatever its isdefault. DelMsgDialog makes this call
		// when a row is removed.
		db.delete(TABLE_NAME, "name=?", new String[] { uname });
	}

	public void updateMsg(String col, String val, String[] cols, String[] vals) {
		// Sets cols to vals on each row where col equals val. col goes into the SQL text as is, so
		// it must be a real column name.
		db.update(TABLE_NAME, values(cols, vals), col + "=?", new String[] { val });
	}

	public void updateMsgByUname(String uname, String[] cols, String[] vals) {
		updateMsg(DBUtilSafe.XNB_NAME, uname, cols, vals);
	}

	/** 公众号 lid 的最新一条 */
	public void updateDlan(String lid, String lasttime, String lastmsg) {
		updateMsg(DBUtilSafe.UID, lid, new String[] { DBUtilSafe.LASTTIME, DBUtilSafe.LASTMSG },
				new String[] { lasttime, lastmsg });
	}

	// ---------- 联系人 ----------

	/** @param byNick 按昵称排序 */
	public List<Contracts> getContracts(String[] cols, String[] vals, boolean byNick) {
		// Follows the same argument rule as getMsgs. byNick sorts ascending by nick.
		Cursor c = db.query(CONTRACT_TABLE_NAME, null, where(cols, vals, null),
				vals != null && vals.length > 0 ? vals : null, null, null, byNick ? "nick" : null);
		List<Contracts> list = new ArrayList<Contracts>();
		while (c.moveToNext()) {
			Contracts ct = new Contracts();
			// A contact's uid is kept in the cid column and its area in address. insertContracts
			// writes the same mapping.
			ct.setUid(c.getString(c.getColumnIndex(DBUtilSafe.cid)));
			ct.setArea(c.getString(c.getColumnIndex(DBUtilSafe.address)));
			ct.setUname(c.getString(c.getColumnIndex(DBUtilSafe.name)));
			ct.setNick(c.getString(c.getColumnIndex(DBUtilSafe.nick)));
			ct.setPhone(c.getString(c.getColumnIndex(DBUtilSafe.phone)));
			ct.setReserve1(c.getString(c.getColumnIndex(DBUtilSafe.reserve1)));
			ct.setReserve2(c.getString(c.getColumnIndex(DBUtilSafe.reserve2)));
			ct.setUpic(c.getString(c.getColumnIndex(DBUtilSafe.upic)));
			ct.setDyflag(c.getString(c.getColumnIndex(DBUtilSafe.dyflag)));
			ct.setSex(c.getString(c.getColumnIndex(DBUtilSafe.sex)));
			ct.setStatus(c.getString(c.getColumnIndex(DBUtilSafe.status)));
			list.add(ct);
		}
		c.close();
		return list;
	}

	public boolean insertContracts(Contracts ct) {
		ContentValues cv = new ContentValues();
		cv.put(DBUtilSafe.cid, ct.getUid());
		cv.put(DBUtilSafe.address, ct.getArea());
		cv.put(DBUtilSafe.name, ct.getUname());
		cv.put(DBUtilSafe.nick, ct.getNick());
		cv.put(DBUtilSafe.phone, ct.getPhone());
		cv.put(DBUtilSafe.reserve1, ct.getReserve1());
		cv.put(DBUtilSafe.reserve2, ct.getReserve2());
		cv.put(DBUtilSafe.upic, ct.getUpic());
		cv.put(DBUtilSafe.dyflag, ct.getDyflag());
		cv.put(DBUtilSafe.sex, ct.getSex());
		cv.put(DBUtilSafe.status, ct.getStatus());
		return db.insert(CONTRACT_TABLE_NAME, null, cv) != -1;
	}

	/** 按 uid 修改 */
	public void updateContract(String uid, String[] cols, String[] vals) {
		db.update(CONTRACT_TABLE_NAME, values(cols, vals), DBUtilSafe.cid + "=?", new String[] { uid });
	}

	public void updateContractbyUname(String uname, String[] cols, String[] vals) {
		db.update(CONTRACT_TABLE_NAME, values(cols, vals), DBUtilSafe.name + "=?", new String[] { uname });
	}

	public void deleteContractByUname(String uname) {
		db.delete(CONTRACT_TABLE_NAME, DBUtilSafe.name + "=?", new String[] { uname });
	}

	/** 备注存在 reserve2 */
	public void updateRemarks(String uid, String remarks) {
		updateContract(uid, new String[] { DBUtilSafe.reserve2 }, new String[] { remarks });
	}

	// ---------- 模块绑定 ----------

	/** type：绑定的方式（现只有 "url"），不入库 */
	public BangDing getBangDing(String mkname, String type) {
		// type takes no part in the query. The first row found for the module is returned, or null
		// when there is none.
		List<BangDing> list = toBangDings(db.query(BANGDING_NAME, null, "MoKuaiName=?",
				new String[] { mkname }, null, null, null));
		return list.size() > 0 ? list.get(0) : null;
	}

	/**
	 * True when at least one binding row exists for the module.
	 */
	public boolean getOauth(String mkname, String type) {
		return getBangDing(mkname, type) != null;
	}

	public List<BangDing> getBangDings() {
		return toBangDings(db.query(BANGDING_NAME, null, null, null, null, null, null));
	}

	private List<BangDing> toBangDings(Cursor c) {
		List<BangDing> list = new ArrayList<BangDing>();
		while (c.moveToNext()) {
			BangDing b = new BangDing();
			b.setMokuainame(c.getString(c.getColumnIndex("MoKuaiName")));
			b.setParas(c.getString(c.getColumnIndex("paras")));
			b.setToken(c.getString(c.getColumnIndex("token")));
			b.setZhanghao(c.getString(c.getColumnIndex("ZhangHao")));
			b.setPassword(c.getString(c.getColumnIndex("password")));
			list.add(b);
		}
		c.close();
		return list;
	}

	public void insertBangDing(String mkname, String token, String paras, String zhanghao, String password) {
		// No check is made for an existing row of the same module. A second insert adds another
		// row, and getBangDing returns whichever the query yields first.
		db.insert(BANGDING_NAME, null, values(new String[] { "MoKuaiName", "token", "paras", "ZhangHao", "password" },
				new String[] { mkname, token, paras, zhanghao, password }));
	}

	public void updateBangDing(String mkname, String token) {
		db.update(BANGDING_NAME, values(new String[] { "token" }, new String[] { token }), "MoKuaiName=?",
				new String[] { mkname });
	}

	public void deleteBangDing(String mkname) {
		db.delete(BANGDING_NAME, "MoKuaiName=?", new String[] { mkname });
	}

	// ---------- 通讯录号码（state：0 未查，1 已添加，2 +添加，3 邀请） ----------

	public void insertPhone(String phone, String name, long time, String state) {
		// time is stored as its decimal string in lastTime. state takes the codes 0 to 3 listed
		// above.
		db.insert(PHONE_NAME, null, values(new String[] { "phone", "name", "state", "lastTime" },
				new String[] { phone, name, state, String.valueOf(time) }));
	}

	/**
	 * Updates every row that has this phone number.
	 */
	public void updatePhone(String phone, long time, String state) {
		db.update(PHONE_NAME, values(new String[] { "state", "lastTime" }, new String[] { state, String.valueOf(time) }),
				"phone=?", new String[] { phone });
	}

	public List<AddPhoneContracts> getAllPhone() {
		return toPhones(db.query(PHONE_NAME, null, null, null, null, null, null));
	}

	/** 已查过注册状态的 */
	public List<AddPhoneContracts> getNotNull() {
		return toPhones(db.query(PHONE_NAME, null, "state<>?", new String[] { "0" }, null, null, null));
	}

	/** 还没查注册状态的 */
	public List<AddPhoneContracts> getPhone() {
		return toPhones(db.query(PHONE_NAME, null, "state=?", new String[] { "0" }, null, null, null));
	}

	/** 还没查的号码分几页 */
	public int RefreshPage() {
		// Ceiling division. For example, 120 unchecked numbers give (120+49)/50 = 3 pages, 100
		// give 2, and 0 give 0.
		return (getPhone().size() + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	/** 还没查的号码的第 page 页 */
	public List<AddPhoneContracts> loadPhone(int page) {
		// Pages start at 0. For example, page 2 skips 100 rows and returns up to 50, ordered by
		// id. Pages line up only while no row leaves state 0 between loads.
		return toPhones(db.rawQuery("select * from " + PHONE_NAME + " where state=? order by id limit ? offset ?",
				new String[] { "0", String.valueOf(PAGE_SIZE), String.valueOf(page * PAGE_SIZE) }));
	}

	private List<AddPhoneContracts> toPhones(Cursor c) {
		List<AddPhoneContracts> list = new ArrayList<AddPhoneContracts>();
		while (c.moveToNext()) {
			list.add(new AddPhoneContracts(c.getString(c.getColumnIndex("phone")),
					c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("state"))));
		}
		c.close();
		return list;
	}

	// ---------- 我的群 ----------

	public void insertSetUpGroup(String groupId, String groupName, String backgroundImg, String tags,
			String info, String createDate, String level, String currentMemberNum, String maxMemberNum,
			String groupFlag) {
		// Deleting any earlier row for groupId first turns this into insert-or-replace. As a
		// result, each group id appears at most once in the table.
		db.delete(GROUP_NAME, "groupId=?", new String[] { groupId });
		db.insert(GROUP_NAME, null, values(new String[] { "groupId", "groupName", "backgroundImg", "tags", "info",
				"createDate", "level", "currentMemberNum", "maxMemberNum", "groupFlag" },
				new String[] { groupId, groupName, backgroundImg, tags, info, createDate, level, currentMemberNum,
						maxMemberNum, groupFlag }));
	}

	public List<GroupInfo> getAllMyGroups() {
		// Null cols and vals give no where clause, so every group is returned.
		return getGroupInfo(null, null);
	}

	public List<GroupInfo> getGroupInfo(String[] cols, String[] vals) {
		// Unlike getMsgs, vals is passed as given. With cols and null vals, the clause uses "is
		// not null" tests.
		Cursor c = db.query(GROUP_NAME, null, where(cols, vals, null), vals, null, null, null);
		List<GroupInfo> list = new ArrayList<GroupInfo>();
		while (c.moveToNext()) {
			GroupInfo g = new GroupInfo();
			g.setGroupId(c.getString(c.getColumnIndex("groupId")));
			g.setGroupName(c.getString(c.getColumnIndex("groupName")));
			g.setBackgroundImg(c.getString(c.getColumnIndex("backgroundImg")));
			g.setTags(c.getString(c.getColumnIndex("tags")));
			g.setInfo(c.getString(c.getColumnIndex("info")));
			g.setCreateDate(c.getString(c.getColumnIndex("createDate")));
			g.setLevel(c.getString(c.getColumnIndex("level")));
			g.setCurrentMemberNum(c.getString(c.getColumnIndex("currentMemberNum")));
			g.setMaxMemberNum(c.getString(c.getColumnIndex("maxMemberNum")));
			g.setGroupFlag(c.getString(c.getColumnIndex("groupFlag")));
			list.add(g);
		}
		c.close();
		return list;
	}
}
