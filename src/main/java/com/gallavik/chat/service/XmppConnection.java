/*
 * Keeps a single XMPP TCP connection in a static field and creates it on demand. openConnection
 * builds it once, with the host from a string resource, the fixed port and domain, security mode
 * disabled, reconnection allowed and manual roster subscription, then connects. closeConnection
 * disconnects and drops it, so the next getConnection builds a new one and adds its listener
 * again. Failures are logged, not thrown.
 */
package com.gallavik.chat.service;

import android.content.Intent;

import com.gallavik.chat.R;
import com.gallavik.nxtapp.common.LogUtil;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

/**
 * 与 XMPP 服务器的唯一连接
 */
public class XmppConnection {

	private static final String TAG = "XmppConnection";
	// XMPP 域名；服务器地址取自 R.string.xmpp_host
	public static String SERVER_NAME = "chat.example";
	public static int SERVER_PORT = 5222;
	private static XMPPTCPConnection connection;

	/** 取得连接，没有时先建立 */
	public static XMPPConnection getConnection() {
		// Returns null if openConnection failed before building the object, and an unconnected
		// connection if it failed in connect.
		if (connection == null) {
			openConnection();
		}
		return connection;
	}

	public static boolean isConnected() {
		return connection != null && connection.isConnected();
	}

	/** 连接服务器（不登录） */
	public static synchronized void openConnection() {
		try {
			if (connection == null) {
				String host = XmppApplication.xmppApplication.getString(R.string.xmpp_host);
				ConnectionConfiguration config = new ConnectionConfiguration(host, SERVER_PORT, SERVER_NAME);
				config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
				config.setReconnectionAllowed(true);
				connection = new XMPPTCPConnection(config);
				// 好友申请留给用户同意或拒绝（PresenceListener、UserDetailActivity），登录前设好
				connection.getRoster().setSubscriptionMode(Roster.SubscriptionMode.manual);
				connection.addConnectionListener(new AbstractConnectionListener() {
					@Override
					public void connectionClosedOnError(Exception e) {
						// 同一账号在别处登录
						if (e instanceof XMPPException.StreamErrorException
								&& "conflict".equals(((XMPPException.StreamErrorException) e)
										.getStreamError().getCode())) {
							XmppApplication.xmppApplication.sendBroadcast(new Intent("ChatLoginConflict"));
						}
					}
				});
			}
			// Also reached when the object exists but is not connected, so a later call retries
			// the connect.
			if (!connection.isConnected()) {
				connection.connect();
			}
		} catch (Exception e) {
			LogUtil.LogE(TAG, "连接服务器失败:" + e);
		}
	}

	public static synchronized void closeConnection() {
		if (connection != null) {
			try {
				if (connection.isConnected()) {
					connection.disconnect();
				}
			} catch (Exception e) {
				LogUtil.LogE(TAG, "断开连接失败:" + e);
			}
			connection = null;
		}
	}
}
