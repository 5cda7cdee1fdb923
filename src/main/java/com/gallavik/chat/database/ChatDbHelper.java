/*
 * Stores chat messages in one table of an encrypted database, each row tagged with the logged-in
 * user and a friend or group JID. It mirrors the latest page of a conversation into the shared map
 * XmppApplication.AllFriendsMessageMapData. getChatMsg replaces a friend's cached list with the
 * newest rows and getChatMsgByFriendMore prepends older ones, while saveChatMsg only writes, so
 * callers reload to see a new row. Every instance method is synchronized on the one shared
 * instance.
 */
package com.gallavik.chat.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.gallavik.chat.model.Msg;
import com.gallavik.chat.model.OneFridenMessages;
import com.gallavik.chat.service.XmppApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录数据库 chat.db（表 chatRecord1），每条记录属于当前登录用户与一个好友（或群）
 */
public class ChatDbHelper {

	public static ChatDbHelper instance;
	private static final int DB_VERSION = 2;
	/**
	 * Rows per page for getChatMsg and getChatMsgByFriendMore.
	 */
	private static final int PAGE = 20;
	private static final String TABLE = "chatRecord1";
	/**
	 * Index i is cursor column i in read and value i in saveChatMsg. reserve1 holds the payload,
	 * reserve2 the local id, and reserve3 and reserve4 the group sender's name and picture.
	 */
	private static final String[] COLS = { "msgFrom", "msg", "date", "inOrOut", "type", "msgId",
			"isReceived", "reserve1", "reserve2", "msgType", "fileType", "reserve3", "reserve4" };
	private DBUtilSafe db;

	private ChatDbHelper(Context context, String dbName) {
		db = new DBUtilSafe(context, dbName, DB_VERSION, "ChatDbHelper", this);
		db.execSQL("create table if not exists " + TABLE
				+ " (_id integer primary key autoincrement, user text, friend text, msgFrom text,"
				+ " msg text, date text, inOrOut text, type text, msgId text, isReceived text,"
				+ " reserve1 text, reserve2 text, msgType text, fileType text, reserve3 text, reserve4 text)");
	}

	/**
	 * The first call's context and dbName decide the database; later calls with another name still
	 * get this instance.
	 */
	public static synchronized ChatDbHelper getInstance(Context context, String dbName) {
		if (instance == null) {
			instance = new ChatDbHelper(context, dbName);
		}
		return instance;
	}

	/**
	 * Falls back to an empty string when nobody is logged in, so reads then match only rows that
	 * were saved with an empty user.
	 */
	private static String me() {
		return XmppApplication.user == null ? "" : XmppApplication.user;
	}

	/**
	 * Creates and registers an empty entry on first use, so callers never get null.
	 */
	private static OneFridenMessages entry(String jid) {
		OneFridenMessages ofm = XmppApplication.AllFriendsMessageMapData.get(jid);
		if (ofm == null) {
			ofm = new OneFridenMessages();
			XmppApplication.AllFriendsMessageMapData.put(jid, ofm);
		}
		return ofm;
	}

	/**
	 * Callers put limit and offset at the end of order.
	 */
	private List<Msg> read(String where, String[] args, String order) {
		List<Msg> list = new ArrayList<Msg>();
		Cursor c = db.query(TABLE, COLS, where, args, null, null, order);
		while (c.moveToNext()) {
			String[] v = new String[COLS.length];
			for (int i = 0; i < v.length; i++) {
				v[i] = c.getString(i);
			}
			list.add(new Msg(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10],
					v[11], v[12]));
		}
		c.close();
		return list;
	}

	/** 读出与 jid 最近的聊天记录，放进内存缓存 */
	public synchronized void getChatMsg(String jid) {
		// Takes the newest 20 rows by _id and adds them in reverse, so the list runs oldest to
		// newest; the cached list is replaced, not merged.
		List<Msg> list = read("user=? and friend=?", new String[] { me(), jid },
				"_id desc limit " + PAGE);
		OneFridenMessages ofm = entry(jid);
		ofm.MessageList.clear();
		for (int i = list.size() - 1; i >= 0; i--) {
			ofm.MessageList.add(list.get(i));
		}
	}

	/** 跳过已显示的 offset 条，把更早的记录加到前面 */
	public synchronized void getChatMsgByFriendMore(int offset, String jid) {
		// Example: with rows 1 to 30 and 20 already shown, offset 20 reads rows 10 down to 1.
		// Inserting each at index 0 leaves 1 to 10 ahead of 11 to 30. A negative offset counts as
		// 0.
		List<Msg> list = read("user=? and friend=?", new String[] { me(), jid },
				"_id desc limit " + PAGE + " offset " + Math.max(offset, 0));
		List<Msg> messages = entry(jid).MessageList;
		for (Msg m : list) {
			messages.add(0, m);
		}
	}

	public synchronized void saveChatMsg(Msg msg, String jid) {
		ContentValues cv = new ContentValues();
		cv.put("user", me());
		cv.put("friend", jid);
		String[] v = { msg.getFrom(), msg.getMsg(), msg.getSendDate(), msg.getInOrOut(),
				msg.getType(), msg.getMsgId(), msg.getIsReceived(), msg.getPayload(),
				msg.getReserve2(), msg.getMsgType(), msg.getFileType(), msg.getGroupUname(),
				msg.getGroupUpic() };
		// v follows COLS order; a change in one must be made in the other.
		for (int i = 0; i < COLS.length; i++) {
			cv.put(COLS[i], v[i]);
		}
		db.insert(TABLE, null, cv);
	}

	/** 按列查一条，没有返回 null */
	public synchronized Msg getMsgByColumn(String column, String value) {
		// column goes into the SQL as is and must be a real column name. The search spans all
		// users and friends and returns the newest match.
		List<Msg> list = read(column + "=?", new String[] { value }, "_id desc limit 1");
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * columns[i] gets values[i], so values needs at least as many items as columns; every matching
	 * row changes, whatever its user.
	 */
	public synchronized void updateMsgByColumn(String whereColumn, String whereValue,
			String[] columns, String[] values) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < columns.length; i++) {
			cv.put(columns[i], values[i]);
		}
		db.update(TABLE, cv, whereColumn + "=?", new String[] { whereValue });
	}

	public synchronized void deleteMsg(String column, String value) {
		db.delete(TABLE, column + "=?", new String[] { value });
	}

	/** 与 jid 还没发出的消息 */
	public synchronized List<Msg> getMsgByIsReceived(String jid) {
		// Returns these messages oldest first, in _id order.
		return read("user=? and friend=? and inOrOut='OUT' and isReceived='1'",
				new String[] { me(), jid }, "_id");
	}

	public synchronized void closeDb() {
		db.close();
	}
}
