/*
 * Tests the per-user message and contact store on the Robolectric application. A fresh store holds
 * one seeded message, and inserts and updates read back. Re-seeding for a new version keeps chats,
 * and a different saved user name sees its own empty tables. The last test checks that the app's
 * decryption reverses the stub's encryption of a stream address.
 */
package com.gallavik.ynt.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.gallavik.chat.model.Contracts;
import com.gallavik.nxtapp.NXTAPPApplication;
import com.gallavik.nxtapp.common.AESSafe;
import com.gallavik.stub.Crypto;
import com.gallavik.ynt.entity.XNBmsg;
import com.gallavik.ynt.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The local message/contact store on a fresh install, its update paths, and the stream-address cipher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NXTAPPApplication.class)
public class XNBDUtilTest {

	/**
	 * The user name is saved to shared preferences before the store is built, and the carol check
	 * below shows that a different saved name gives other tables.
	 */
	private XNBDUtil login(String name) {
		Application app = RuntimeEnvironment.getApplication();
		new Util(app).saveToSp("name", name);
		return new XNBDUtil(app);
	}

	/**
	 * The nick is set to the user name and the count to "1", so each test only passes the fields
	 * it asserts on.
	 */
	private static XNBmsg msg(String uname, String uid, String type, String lastmsg, String time) {
		XNBmsg m = new XNBmsg();
		m.setUname(uname);
		m.setUid(uid);
		m.setType(type);
		m.setNick(uname);
		m.setLastmsg(lastmsg);
		m.setLasttime(time);
		m.setMsgnum("1");
		return m;
	}

	@Test
	public void freshInstallSeedsAndStoresMessagesAndContacts() {
		XNBDUtil db = login("alice");
		// 新装：表已建好，并已填入 raw 中配置的消息
		assertEquals(1, db.getMsgs(new String[] { "xnbid" }, new String[] { "1" }, false, true).size());

		db.insertXNBMSG(msg("bob", "42", "user", "你好", "2026-12-24 09:00"));
		Contracts c = new Contracts();
		c.setUid("42");
		c.setUname("bob");
		c.setNick("Bob");
		c.setReserve2("老鲍");
		db.insertContracts(c);

		// MsgFragment: newest first
		List<XNBmsg> list = db.getMsgs(new String[] {}, new String[] {}, true, false);
		assertEquals("bob", list.get(0).getUname());
		assertEquals("你好", list.get(0).getLastmsg());
		// NXBMsgAdapter: nick from the contact's remark
		List<Contracts> cl = db.getContracts(new String[] { "name" }, new String[] { "bob" }, false);
		assertEquals("老鲍", cl.get(0).getReserve2());
		assertEquals("42", cl.get(0).getUid());

		// another user on the same phone gets its own tables
		XNBDUtil other = login("carol");
		// Contact bob was inserted under alice, so carol's store finds no such row.
		assertEquals(0, other.getContracts(new String[] { "name" }, new String[] { "bob" }, false).size());
	}

	@Test
	public void updatesAndReloadKeepChats() {
		XNBDUtil db = login("dave");
		db.insertXNBMSG(msg("bob", "42", "user", "在吗", "2026-12-24 09:00"));
		db.updateMsgByUname("bob", new String[] { "lastmsg", "lasttime" }, new String[] { "晚上见", "2026-12-24 18:00" });
		db.updateMsg("UID", "42", new String[] { "msgnum" }, new String[] { "" });
		XNBmsg m = db.getMsgs(new String[] { "name" }, new String[] { "bob" }, false, false).get(0);
		assertEquals("晚上见", m.getLastmsg());
		// The count was overwritten with an empty string and reads back as empty, not as null.
		assertEquals("", m.getMsgnum());

		// 版本升级时重新录入配置的消息：聊天记录不丢
		db.deleteMsg();
		// Worked example: after deleteMsg and this version 2 insert, all rows count 2 (bob's chat
		// and the weather message) and the seeded-only query counts 1, so the earlier seeded
		// message is gone while the chat stays.
		db.insertXNBMSG(msg("weather", "", "function", "今日天气", "2026-12-24 08:00"), 2);
		assertEquals(2, db.getMsgs(new String[] {}, new String[] {}, true, false).size());
		assertEquals(1, db.getMsgs(new String[] {}, new String[] {}, false, true).size());
		// The versioned insert also records its version as db_ver in shared preferences.
		assertEquals(2, new Util(RuntimeEnvironment.getApplication()).getFromSp("db_ver", -1));

		Contracts c = new Contracts();
		c.setUid("42");
		c.setUname("bob");
		db.insertContracts(c);
		// The remark set by uid is read back as reserve2 of the contact found by name.
		db.updateRemarks("42", "鲍师傅");
		assertEquals("鲍师傅", db.getContracts(new String[] { "name" }, new String[] { "bob" }, false).get(0).getReserve2());
	}

	@Test
	public void streamAddressFromServerIsDecrypted() throws Exception {
		String url = "rtsp://127.0.0.1:18080/live/pond1";
		// This is a round trip: the address comes back unchanged only if the stub's Crypto.encrypt
		// and the app's AESSafe.desDecrypt use matching settings.
		assertEquals(url, AESSafe.desDecrypt(Crypto.encrypt(url)));
	}
}
