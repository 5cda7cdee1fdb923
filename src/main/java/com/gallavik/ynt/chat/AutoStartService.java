/*
 * Runs as a started service that logs in to the chat server on a background thread. login returns
 * at once when no user is set. It opens a connection if needed and tries XmppService.login. If
 * that fails, it reconnects and registers the account through LoginHelper, which also logs in.
 */
package com.gallavik.ynt.chat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.gallavik.chat.helper.LoginHelper;
import com.gallavik.chat.service.XmppApplication;
import com.gallavik.chat.service.XmppConnection;
import com.gallavik.chat.service.XmppService;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.utils.Util;

/**
 * 聊天自启动服务：连接聊天服务器，用保存的账号登录，并挂上消息监听
 */
public class AutoStartService extends Service {

	private static final String TAG = "AutoStartService";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Network work runs on a new thread, because onStartCommand is called on the main thread.
		new Thread() {
			@Override
			public void run() {
				login();
			}
		}.start();
		// START_STICKY asks the system to restart the service after it is killed; the intent is
		// not used, so a restart with a null intent runs login the same way.
		return START_STICKY;
	}

	/** 连接并登录；账号为空时不登录 */
	public void login() {
		String user = XmppApplication.user;
		if (user == null || "".equals(user)) {
			return;
		}
		if (!XmppConnection.isConnected()) {
			XmppConnection.openConnection();
		}
		// Uses the user and password held in XmppApplication's static fields.
		boolean ok = XmppService.login(user, XmppApplication.password);
		if (!ok) {
			// 账号在聊天服务器上还没有时（刚在本应用注册），重连后带内注册，注册后即登录；
			// 认证失败过的连接不能再登录
			XmppConnection.closeConnection();
			XmppConnection.openConnection();
			// Registration uses the stored nickname as the display name, or the user name when
			// none is stored.
			ok = new LoginHelper(getApplicationContext()).registerChatService(user,
					XmppApplication.password, "", new Util(getApplicationContext()).getFromSp("nickname", user));
		}
		if (ok) {
			LogUtil.LogI(TAG, "聊天登录成功:" + user);
		}
	}
}
