package com.gallavik.chat;

import static com.gallavik.ynt.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.gallavik.chat.database.ChatDbHelper;
import com.gallavik.chat.helper.LoginHelper;
import com.gallavik.chat.listener.SendMSGReceiver;
import com.gallavik.chat.model.Msg;
import com.gallavik.chat.service.XmppApplication;
import com.gallavik.chat.service.XmppConnection;
import com.gallavik.chat.service.XmppService;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.ynt.chat.AutoStartService;
import com.gallavik.ynt.chat.RosterTask;
import com.gallavik.ynt.database.XNBDUtil;
import com.gallavik.ynt.utils.Util;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Chat over the local prosody (stubs/prosody): the app's user and a second phone exchange messages. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
	private static String me;
	private static String friend;
	private Context ctx;
	private XMPPTCPConnection other;

	@Before
	public void signedIn() throws Exception {
		Process p = new ProcessBuilder("stubs/prosody/start.sh").inheritIO().start();
		assertEquals(0, p.waitFor());
		ctx = RuntimeEnvironment.getApplication();
		// the listener asks the server about unknown senders; loading the HTTP client under
		// Robolectric takes long, so it is loaded here rather than on the listener's thread
		Class.forName(NxtRestClient.class.getName());
		XmppConnection.closeConnection();
		XmppConnection.openConnection();
		if (me == null) {
			long n = System.nanoTime() % 1000000000L;
			me = "a" + n;
			friend = "b" + n;
			// both accounts are registered in-band over the app's connection; the app's own user
			// as LoginHelper does it, which then signs in
			assertEquals(IQ.Type.RESULT, XmppService.regist(friend, "pw", "", "朋友").getType());
			assertTrue(new LoginHelper(ctx).registerChatService(me, "pw", "", "我"));
		}
		XmppApplication.user = me;
		Util util = new Util(ctx);
		util.saveToSp("name", me);
		util.saveToSp("password", "pw");
		XmppApplication.password = "pw";
		ChatDbHelper.instance = null;
		XmppApplication.chatDbHelper = ChatDbHelper.getInstance(ctx, "chat.db");
		// the main screen starts AutoStartService, which signs in and hooks up the listeners
		Robolectric.buildService(AutoStartService.class).create().get().login();
		shadowOf(Looper.getMainLooper()).idle();

		ConnectionConfiguration c = new ConnectionConfiguration("127.0.0.1", 5222, XmppConnection.SERVER_NAME);
		c.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		other = new XMPPTCPConnection(c);
		other.connect();
		other.login(friend, "pw", "phone");
	}

	@After
	public void signOut() throws Exception {
		if (other != null) {
			other.disconnect();
		}
		XmppConnection.closeConnection();
	}

	@Test
	public void incomingMessageIsStoredAndReceiptGoesBackToSender() throws Exception {
		PacketCollector back = other.createPacketCollector(new PacketTypeFilter(Message.class));
		Message m = new Message(XmppService.getFullUsername(me), Message.Type.chat);
		m.setBody("明天来看玉米 f001");
		m.setMsgtype("normalchat");
		other.sendPacket(m);

		assertTrue(waitFor(() -> XmppApplication.chatDbHelper.getMsgByColumn("msgId", m.getPacketID()) != null));
		Msg stored = XmppApplication.chatDbHelper.getMsgByColumn("msgId", m.getPacketID());
		assertEquals("明天来看玉米 f001", stored.getMsg());
		assertEquals("IN", stored.getInOrOut());
		assertEquals("normalchat", stored.getMsgType());
		assertTrue(waitFor(() -> XmppApplication.AllFriendsMessageMapData.get(XmppService.getFullUsername(friend))
				.NewMessageCount == 1));

		// the app's receipt goes to admin@chat.example, which hands it on to the sender
		Message[] got = new Message[1];
		assertTrue(waitFor(() -> (got[0] = (Message) back.pollResult()) != null));
		Message receipt = got[0];
		assertEquals(m.getPacketID(), receipt.getPacketID());
		assertEquals("msgStatus", receipt.getMsgtype());
	}

	@Test
	public void groupMessagesReachTheOtherMember() throws Exception {
		String room = "g" + me.substring(1);
		String roomJid = room + "@conference." + XmppConnection.SERVER_NAME;
		new XNBDUtil(ctx).insertSetUpGroup(room, "玉米群", "", "", "", "", "1", "2", "200", room);
		// the main screen's RosterTask joins every group of the user
		new RosterTask(ctx, result -> { }).LoginGroup();
		MultiUserChat otherRoom = new MultiUserChat(other, roomJid);
		otherRoom.join(friend);

		Message g = otherRoom.createMessage();
		g.setBody("{\"content\":\"大家好\",\"userNickName\":\"朋友\",\"uname\":\"" + friend + "\",\"upic\":\"\"}");
		otherRoom.sendMessage(g);
		assertTrue(waitFor(() -> XmppApplication.chatDbHelper.getMsgByColumn("msgId", g.getPacketID()) != null));
		Msg got = XmppApplication.chatDbHelper.getMsgByColumn("msgId", g.getPacketID());
		assertEquals("大家好", got.getMsg());
		assertEquals("朋友", got.getGroupUname());

		// the chat screen stores a pending row and asks its SendMSGReceiver to send it
		XmppApplication.chatDbHelper.saveChatMsg(new Msg(me, "收到", "", "OUT", "2", "", "1", "", "m1",
				"groupchat", "", "", ""), roomJid);
		ctx.registerReceiver(new SendMSGReceiver(), new IntentFilter("com.gallavik.sendmsg"));
		ctx.sendBroadcast(new Intent("com.gallavik.sendmsg").putExtra("isGroup", true)
				.putExtra("myMsgId", "m1").putExtra("friendID", roomJid));
		shadowOf(Looper.getMainLooper()).idle();
		Message in;
		do {
			in = otherRoom.nextMessage(10000);
			assertNotNull(in);
		} while (!in.getFrom().endsWith("/" + me));
		assertTrue(in.getBody().contains("\"content\":\"收到\""));
		assertEquals("m1", in.getMyMsgId());
		assertEquals("0", XmppApplication.chatDbHelper.getMsgByColumn("reserve2", "m1").getIsReceived());
	}
}
