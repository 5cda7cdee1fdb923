/*
 * Reads the stored messages for one friend or group from chatDbHelper and sends them over the
 * shared connection when a broadcast arrives. onReceive first makes sure a room is joined or a
 * chat exists, then loops over the list. Each outgoing Message carries the stored type, id and
 * payload. Group bodies are wrapped as JSON with the sender's profile from shared preferences;
 * one-to-one bodies are the raw stored text.
 */
package com.gallavik.chat.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallavik.chat.model.Msg;
import com.gallavik.chat.service.XmppApplication;
import com.gallavik.chat.service.XmppConnection;
import com.gallavik.chat.service.XmppService;
import com.gallavik.chat.util.Util;

import java.util.List;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONObject;

/**
 * Sends every stored message for friendID, to a group room or a single friend, when a broadcast
 * arrives. The room and chat are cached in this receiver instance and reused by later broadcasts
 * for the same group or friend.
 */
public class SendMSGReceiver extends BroadcastReceiver {
    private static String TAG = "SendMSGReceiver";
    private Util util;
    /**
     * One-to-one chat kept between broadcasts; it is replaced when a broadcast names another
     * participant.
     */
    private Chat newchat = null;
    /**
     * Joined room kept between broadcasts; reset to null when joining fails, so the next group
     * broadcast joins again.
     */
    private MultiUserChat muc = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        String friendID = intent.getStringExtra("friendID");//群ID或好友ID
        intent.getStringExtra("myMsgId");
        boolean isGroup = intent.getBooleanExtra("isGroup", true);//默认是群消息
        // The message list is loaded before any connection work and is used by both branches.
        List<Msg> msgList = XmppApplication.chatDbHelper.getMsgByIsReceived(friendID);
        util = new Util(context);
        if (isGroup) {
            // The room is joined while no room object exists yet in this instance, or the cached one
            // is another group's (Smack keeps the room name in lower case).
            if (muc == null || !muc.getRoom().equalsIgnoreCase(friendID)) {
                try {
                    muc = new MultiUserChat(XmppConnection.getConnection(),
                            friendID);
                    DiscussionHistory history = new DiscussionHistory();
                    // Joining asks the room for at most 20 recent messages as history.
                    history.setMaxStanzas(20);
                    // Joins with the logged-in account as nickname and an empty room password,
                    // waiting up to the connection's reply timeout.
                    muc.join(XmppApplication.user, "", history,
                            XmppConnection.getConnection()
                                    .getPacketReplyTimeout());
                } catch (Exception e) {
                    // After a failed join the connection is reopened and logged in again if
                    // needed, but nothing is sent for this broadcast.
                    if (!XmppConnection.isConnected()) {
                        XmppConnection.openConnection();
                    }
                    if (!XmppConnection.getConnection()
                            .isAuthenticated()) {
                        XmppService.login(XmppApplication.user, XmppApplication.password);
                    }
                    e.printStackTrace();
                    muc = null;
                    return;
                }
            }
        } else {
            // The ID is compared exactly here, unlike the case-insensitive room check above.
            if (newchat == null || !newchat.getParticipant().equals(friendID)) {
                newchat = ChatManager.getInstanceFor(
                        XmppConnection.getConnection()).createChat(friendID,
                        null);
            }
        }
        try {

            for (int i = 0; i < msgList.size(); i++) {
                if (isGroup) {
                    // Each group message is addressed to the room ID with type groupchat.
                    Message message = new Message(friendID, Message.Type.groupchat);
                    Msg msg = msgList.get(i);
                    // 各字段按 JSON 字符串转义，避免内容中的引号破坏消息结构
                    message.setBody("{\"content\":" + JSONObject.quote(String.valueOf(msg.getMsg()))
                            + ",\"userNickName\":"
                            + JSONObject.quote(util.getFromSp("nickname", "")) + ",\"uname\":"
                            + JSONObject.quote(util.getFromSp("name", "")) + ",\"upic\":"
                            + JSONObject.quote(util.getFromSp("userpic", "")) + "}");
                    // The stored type, the id kept in reserve2, and the payload are copied onto
                    // the outgoing message.
                    message.setMsgtype(msg.getMsgType());
                    message.setMyMsgId(msg.getReserve2());
                    message.setPayload(msg.getPayload());
                    // A failed send of one message is printed and the loop moves on to the next.
                    try {
                        muc.sendMessage(message);
                    } catch (XMPPException e) {
                        e.printStackTrace();
                    }
                } else {
                    // No recipient is set on the message; the chat supplies it, and the body is
                    // the stored text without the JSON wrapper.
                    Message message = new Message();
                    message.setBody(msgList.get(i).getMsg());
                    message.setMsgtype(msgList.get(i).getMsgType());
                    message.setMyMsgId(msgList.get(i).getReserve2());
                    message.setPayload(msgList.get(i).getPayload());
                    if (newchat == null) {
                        newchat = ChatManager.getInstanceFor(XmppConnection.getConnection())
                                .createChat(friendID,
                                        null);
                    } else {
                        newchat.sendMessage(message);
                    }
                }
            }
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }
}
