/*
 * Restores the chat session whenever a connectivity broadcast shows a network is up. onReceive
 * reads the saved name and password through Util and stops at once if the password is empty.
 * Otherwise it checks the wifi and mobile states, and if either is connected it starts a worker
 * thread. That thread reconnects and re-authenticates through XmppConnection and XmppService,
 * announces an available presence, and posts listener setup to the main thread. It then calls
 * Login2Group to rejoin every stored group room, which reads the xnbdutil field set earlier in the
 * same onReceive.
 */
package com.gallavik.ynt.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.gallavik.chat.service.XmppApplication;
import com.gallavik.chat.service.XmppConnection;
import com.gallavik.chat.service.XmppService;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.JNBMainActivity;
import com.gallavik.ynt.database.XNBDUtil;
import com.gallavik.ynt.entity.GroupInfo;
import com.gallavik.ynt.utils.Util;

import java.util.List;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * 网络状态监听
 * 
 */
public class NetStateReceiver extends BroadcastReceiver {
	private static String TAG = "NetStateReceiver";
	/**
	 * Reassigned on every onReceive; Login2Group reads it, so it must be set before that method
	 * runs.
	 */
	private XNBDUtil xnbdutil;

	@Override
	public void onReceive(Context context, Intent intent) {
		Util util = new Util(context);
		xnbdutil = new XNBDUtil(context);
		// Captured for the worker thread, where the roster lookup builds the address as uname +
		// "@" + SERVER_NAME.
		String uname=util.getFromSp("name", "");
		// 注销后（密码已清空）网络变化不再登录聊天
		if ("".equals(util.getFromSp("password", ""))) {
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// A device without wifi or without a mobile radio has no info for it: that one counts as
		// disconnected.
		NetworkInfo.State wifiState = wifi == null ? NetworkInfo.State.DISCONNECTED : wifi.getState();
		NetworkInfo.State mobileState = mobile == null ? NetworkInfo.State.DISCONNECTED : mobile.getState();
		// Work is skipped only when neither type is CONNECTED; for example, wifi DISCONNECTED with
		// mobile CONNECTED goes to the else branch, while CONNECTING on both counts as no network.
		if (wifiState != null && mobileState != null
				&& NetworkInfo.State.CONNECTED != wifiState
				&& NetworkInfo.State.CONNECTED != mobileState) {
			LogUtil.LogI(TAG, "手机没有任何网络");
		} else {
			// The reconnect, login and room joins are blocking network calls, so they run here and
			// not on the main thread that delivers onReceive.
			new Thread() {
				@Override
				public void run() {
					Roster roster = XmppConnection.getConnection().getRoster();
					// Presence is read before any reconnect or login, so the check further down
					// compares against the state from before this recovery.
					Presence presence = roster.getPresence(uname + "@" + XmppConnection.SERVER_NAME);
					LogUtil.LogI(TAG, "手机连接网络" + presence.getType() + "#"
							+ XmppConnection.isConnected() + "@@"
							+ XmppConnection.getConnection().isAuthenticated());
					if (!XmppConnection.isConnected()) {// 如果连接断开了，重新连接服务器
						XmppConnection.openConnection();
					}
					if (!XmppConnection.getConnection().isAuthenticated()) {// 如果未验证通过，重新验证当前用户
						XmppService.login(XmppApplication.user,
								XmppApplication.password);
						System.out.println("手机连接网络"
								+ XmppConnection.getConnection().isAuthenticated());
					}
					// Any type other than available, such as unavailable, causes a fresh available
					// presence to be sent.
					if (Presence.Type.available != presence.getType()) {
						try {
							XmppConnection.getConnection().sendPacket(
									new Presence(Presence.Type.available));
							LogUtil.LogI(TAG, "手机连接网络" + presence.getType());
						} catch (SmackException.NotConnectedException e) {
							e.printStackTrace();
						}
					}
					// 网络连接后重新初始化拦截器和监听器
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							JNBMainActivity.initInterceptorAndListener(context
									.getApplicationContext());
						}
					});
					Login2Group();
				}
			}.start();
		}
	}

	/**
	 * 重新登录到所有群
	 */
	public void Login2Group() {
		// Repeats the connection and authentication checks so that rejoining also works when this
		// method is called outside onReceive.
		if (!XmppConnection.isConnected()) {// 如果连接断开了，重新连接服务器
			XmppConnection.openConnection();
		}
		if (!XmppConnection.getConnection().isAuthenticated()) {// 如果未验证通过，重新验证当前用户
			XmppService.login(XmppApplication.user, XmppApplication.password);
		}
		List<GroupInfo> glist = xnbdutil.getAllMyGroups();
		for (int i = 0; i < glist.size(); i++) {
			MultiUserChat muc = new MultiUserChat(XmppConnection.getConnection(),
					glist.get(i).getGroupId() + "@conference." + XmppConnection.SERVER_NAME);
			try {
				// 用户加入群聊
				DiscussionHistory history = new DiscussionHistory();
				// At most 20 past messages per room are requested on join.
				history.setMaxStanzas(20);
				// Joins with the user name as nickname and an empty room password, waiting up to
				// the connection's reply timeout; a failure is printed and the loop moves on to
				// the next group.
				muc.join(XmppApplication.user, "",
						history, XmppConnection
								.getConnection().getPacketReplyTimeout());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
