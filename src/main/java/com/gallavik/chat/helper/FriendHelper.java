/*
 * Wraps roster changes on the shared XMPP connection: each method builds a full ID from a user
 * name plus a server name and passes the roster and that ID to XmppService.
 */
package com.gallavik.chat.helper;

import com.gallavik.chat.service.XmppConnection;
import com.gallavik.chat.service.XmppService;
import com.gallavik.nxtapp.common.LogUtil;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

/**
 * 向好友相关操作封装的类
 * 
 */
public class FriendHelper {
	private static String TAG = "FriendHelper";

	public static void addFriend(String name) throws SmackException.NotLoggedInException,
			SmackException.NoResponseException, XMPPException.XMPPErrorException, SmackException.NotConnectedException {

		Roster roster = XmppConnection.getConnection().getRoster();
		// Manual mode leaves incoming subscription requests for the app to answer instead of Smack
		// accepting or rejecting them itself.
		roster.setSubscriptionMode(Roster.SubscriptionMode.manual);
		String userName = name + "@" + XmppConnection.getConnection().getServiceName();
		String user = XmppConnection.getConnection().getUser();
		XmppService.addUser(roster, userName, name);

		LogUtil.LogI(TAG, "请求好友：" + name + " from :" + user);
	}

	public static void deleteFriend(String name) {
		Roster roster = XmppConnection.getConnection().getRoster();
		String userName = name + "@" + XmppConnection.SERVER_NAME;
		XmppService.removeUser(roster, userName);
	}
}
