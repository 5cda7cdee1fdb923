// Stand-in for the app's server, used by tests: what the original chat server did on its own, done
// over the local prosody (stubs/prosody) as 10000@chat.example, the server's own user 农信小助手
// (users table of stubs/data/account.json). It pushes messages to users (msgtype and JSON payload in the
// app's message extension, see org.jivesoftware.smack.packet.Message in stubs/) and creates the room
// of a new group. Without a running prosody it only logs.
package com.gallavik.stub;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;

final class ChatPush {
    /** The XMPP domain of prosody.cfg.lua (= the app's XmppConnection.SERVER_NAME). */
    static final String DOMAIN = "chat.example";
    private static final String SENDER = "10000";
    private static final String PASSWORD = "10000";
    private static XMPPTCPConnection conn;

    private ChatPush() {}

    /** Sends user@DOMAIN a message of the given msgtype; prosody keeps it while the user is offline. */
    static synchronized void push(String user, String msgtype, String body, String payload) {
        try {
            Message m = new Message(user + "@" + DOMAIN, Message.Type.normal);
            m.setBody(body);
            m.setMsgtype(msgtype);
            m.setPayload(payload);
            connection().sendPacket(m);
        } catch (Exception e) {
            System.err.println("ChatPush: " + msgtype + " to " + user + " not sent: " + e);
        }
    }

    /** Creates the group's room <room>@conference.DOMAIN (persistent by the config) by entering and leaving it. */
    static synchronized void createRoom(String room) {
        try {
            MultiUserChat muc = new MultiUserChat(connection(), room + "@conference." + DOMAIN);
            muc.join(SENDER);
            muc.leave();
        } catch (Exception e) {
            System.err.println("ChatPush: room " + room + " not created: " + e);
        }
    }

    private static XMPPTCPConnection connection() throws Exception {
        if (conn != null && conn.isConnected() && conn.isAuthenticated()) return conn;
        ConnectionConfiguration c = new ConnectionConfiguration("127.0.0.1", 5222, DOMAIN);
        c.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPTCPConnection x = new XMPPTCPConnection(c);
        x.connect();
        try {
            AccountManager.getInstance(x).createAccount(SENDER, PASSWORD); // in-band, once per server
        } catch (XMPPException.XMPPErrorException alreadyThere) {
            // registered before
        }
        x.login(SENDER, PASSWORD, "server");
        conn = x;
        return conn;
    }
}
