/*
 * Intercepts each outgoing XMPP packet and reacts to messages that have a body and whose msgtype
 * is not "msgStatus". It strips the resource from the recipient address and makes sure the shared
 * per-friend message map has an entry for that friend. It then marks the local chat row, found by
 * reserve2 equal to the message's own id, with the packet id and isReceived "0". Finally it
 * broadcasts an update intent. friendUser is a field set in interceptPacket and read by
 * sendBroadcase2Mca, so the broadcast must follow the address parsing.
 */
package com.gallavik.ynt.chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.gallavik.chat.model.OneFridenMessages;
import com.gallavik.chat.service.XmppApplication;
import com.gallavik.chat.service.XmppConnection;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.database.XNBDUtil;

import org.jivesoftware.smack.PacketInterceptor;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

public class MessageInterceptor implements PacketInterceptor {
	
	private static final String TAG = "ynt.chat.MessageInterceptor";
	private Message nowMessage;
	private OneFridenMessages mOneFridenMessages;
	private XNBDUtil  dbutil;
	private static MessageInterceptor listener;
	private Context context;
	private String friendUser;
	public MessageInterceptor(Context conetxt) {
		this.context = conetxt;
		dbutil = new XNBDUtil(context);
	}
	
	/**
	 * Lazily creates a single static instance. Later calls return it and ignore their context
	 * argument.
	 */
	public static MessageInterceptor newInstance(Context context) {
		if (listener == null) {
			listener = new MessageInterceptor(context);
		}
		return listener;
	}
	
	@Override
	public void interceptPacket(Packet packet) {
		// The cast assumes every packet passed in is a Message; any other packet type throws
		// ClassCastException here.
		nowMessage = (Message) packet;
		//打印生成的包
		LogUtil.LogI(TAG,"发出的:"+nowMessage.toXML());
		//先要进行是否为空判断，需要进行防崩溃设定
		if (nowMessage.getBody() == null||"msgStatus".equals(nowMessage.getMsgtype())) {
			// 无实际消息内容，直接返回
			return;
		}else{
			friendUser = nowMessage.getTo();
			// Keeps the bare address, so "alice@host/phone" becomes "alice@host" and matches the
			// map key used for that friend.
			if (friendUser.contains("/")) {
				int indexOf = friendUser.indexOf("/");
				//把有用的用户名保留下来
				friendUser = friendUser.substring(0, indexOf);
			}
			mOneFridenMessages = XmppApplication.AllFriendsMessageMapData.get(friendUser);
			if (mOneFridenMessages==null) {
				mOneFridenMessages = new OneFridenMessages();
				XmppApplication.AllFriendsMessageMapData.put(friendUser, mOneFridenMessages);
			}
			
			
			
			
			// Both branches make the same database update and broadcast. The one-to-one branch
			// also reads the recipient's presence from the roster, which is used only in the log
			// line.
			if (Message.Type.groupchat.equals(nowMessage.getType())) {
				XmppApplication.chatDbHelper.updateMsgByColumn("reserve2", nowMessage.getMyMsgId(), 
						new String[]{"msgId","isReceived"}, new String[]{nowMessage.getPacketID(),"0"});
					sendBroadcase2Mca();
			}else {
				//获取好友状态
				Roster roster = XmppConnection.getConnection().getRoster();
				Presence presence = roster.getPresence(nowMessage.getTo());
				LogUtil.LogD(TAG, "对方状态:"+presence.getType());
				XmppApplication.chatDbHelper.updateMsgByColumn("reserve2", nowMessage.getMyMsgId(), 
						new String[]{"msgId","isReceived"}, new String[]{nowMessage.getPacketID(),"0"});
				sendBroadcase2Mca();
				
			}
			
		}

	}
	private void sendBroadcase2Mca(){
		Intent messageIntent = new Intent("com.tarena.xmpp.chat.up.message.action");
		Uri uri = Uri.parse("xmpp://" + friendUser.substring(0,
				friendUser.indexOf("@")));
		messageIntent.setData(uri);
		XmppApplication.xmppApplication.sendBroadcast(messageIntent);
	}
}
