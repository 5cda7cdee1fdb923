/*
 * Wraps the shared XMPP connection in static helpers for logging in, registering an account and
 * editing the roster; the Service itself returns no binder. Before authenticating, login opens the
 * connection if needed and waits until the message listeners are attached on the main thread.
 * login and removeUser log errors and return false. regist returns null when not connected or when
 * no reply comes. addUser throws.
 */
package com.gallavik.chat.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.JNBMainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Registration;

/**
 * 聊天服务：登录、注册、好友（花名册）操作
 */
public class XmppService extends Service {

	private static final String TAG = "XmppService";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 用当前连接登录，已登录时直接返回 true。不论哪条路径先登录（RosterTask、AutoStartService、
	 * NetStateReceiver……），登录前都先挂上监听器：登录时发出上线状态，服务器随即送来离线时的消息、
	 * 好友申请和加群申请
	 */
	public static boolean login(String user, String pwd) {
		try {
			if (!XmppConnection.isConnected()) {
				XmppConnection.openConnection();
			}
			XMPPConnection conn = XmppConnection.getConnection();
			if (!conn.isAuthenticated()) {
				listen();
				// 等主线程挂监听器时不持锁，主线程上的登录才不会互相等待
				synchronized (XmppService.class) {
					// Checked again under the class lock, so two threads that both saw an
					// unauthenticated connection log in only once.
					if (!conn.isAuthenticated()) {
						conn.login(user, pwd, XmppApplication.XMPP_RESOURCE_NAME);
					}
				}
			}
			// Also true when the connection was already authenticated.
			return true;
		} catch (Exception e) {
			LogUtil.LogE(TAG, "登录失败:" + e);
			return false;
		}
	}

	/** 监听器里有 Handler，在主线程挂上，本线程等它挂好 */
	private static void listen() {
		FutureTask<Void> hook = new FutureTask<Void>(new Runnable() {
			@Override
			public void run() {
				JNBMainActivity.initInterceptorAndListener(XmppApplication.xmppApplication);
			}
		}, null);
		// On the main thread the task runs inline, because posting it and then blocking in get()
		// would wait forever on a task queued behind this thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			hook.run();
		} else {
			new Handler(Looper.getMainLooper()).post(hook);
		}
		try {
			// Blocks until the hook has run; a failure in it is only logged, and login goes on.
			hook.get();
		} catch (Exception e) {
			LogUtil.LogE(TAG, "挂监听器失败:" + e);
		}
	}

	/** a@host/res 取 a */
	public static String getUsername(String jid) {
		if (jid == null) {
			return null;
		}
		// Examples: "a@host/res" gives "a", "a" gives "a", and null gives null.
		return jid.contains("@") ? jid.substring(0, jid.indexOf("@")) : jid;
	}

	/** a 取 a@服务器域名 */
	public static String getFullUsername(String name) {
		// Appends SERVER_NAME, so "bob" becomes "bob@" followed by the domain; a name that already
		// holds "@" gets a second one.
		return name + "@" + XmppConnection.SERVER_NAME;
	}

	public static List<RosterEntry> getAllEntries(Roster roster) {
		// A copy, so callers can change the list without touching the roster.
		return new ArrayList<RosterEntry>(roster.getEntries());
	}

	public static void addUser(Roster roster, String jid, String nick)
			throws SmackException.NotLoggedInException, SmackException.NoResponseException,
			XMPPException.XMPPErrorException, SmackException.NotConnectedException {
		// No groups are given; every error reaches the caller.
		roster.createEntry(jid, nick, null);
	}

	public static boolean removeUser(Roster roster, String jid) {
		try {
			RosterEntry entry = roster.getEntry(jid);
			// A jid that is not in the roster counts as removed and returns true.
			if (entry != null) {
				roster.removeEntry(entry);
			}
			return true;
		} catch (Exception e) {
			LogUtil.LogE(TAG, "删除好友失败:" + e);
			return false;
		}
	}

	/** 在服务器上注册账号（带内注册），返回服务器的应答，无应答为 null */
	public static IQ regist(String account, String pwd, String email, String nick) {
		XMPPConnection conn = XmppConnection.getConnection();
		Registration reg = new Registration();
		reg.setType(IQ.Type.SET);
		reg.setTo(conn.getServiceName());
		Map<String, String> attr = new HashMap<String, String>();
		attr.put("username", account);
		attr.put("password", pwd);
		attr.put("email", email);
		attr.put("name", nick);
		reg.setAttributes(attr);
		// Created before sending and matched on the request's packet id, so the reply cannot
		// arrive unseen.
		PacketCollector collector = conn.createPacketCollector(new AndFilter(
				new PacketIDFilter(reg.getPacketID()), new PacketTypeFilter(IQ.class)));
		try {
			conn.sendPacket(reg);
			// Waits at most the connection's reply timeout and returns null on timeout.
			return (IQ) collector.nextResult(conn.getPacketReplyTimeout());
		} catch (SmackException.NotConnectedException e) {
			return null;
		} finally {
			// Always cancelled, so the collector stops gathering packets once the call ends.
			collector.cancel();
		}
	}
}
