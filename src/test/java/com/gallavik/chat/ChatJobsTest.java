package com.gallavik.chat;

import static com.gallavik.ynt.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.gallavik.chat.database.ChatDbHelper;
import com.gallavik.chat.helper.LoginHelper;
import com.gallavik.chat.model.Msg;
import com.gallavik.chat.service.XmppApplication;
import com.gallavik.chat.service.XmppConnection;
import com.gallavik.chat.service.XmppService;
import com.gallavik.stub.StubServer;
import com.gallavik.ynt.chat.AutoStartService;
import com.gallavik.ynt.utils.Util;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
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
	private Context ctx;
	private String me;
	private String friend;
	private XMPPTCPConnection other;

	@Before
	public void signedIn() throws Exception {
		Process p = new ProcessBuilder("stubs/prosody/start.sh").inheritIO().start();
		assertEquals(0, p.waitFor());
		StubServer.start();
		ctx = RuntimeEnvironment.getApplication();
		long n = System.nanoTime() % 1000000000L;
		me = "a" + n;
		friend = "b" + n;
		// both accounts are registered in-band over the app's connection, then the app registers
		// and signs in its own user as LoginHelper does
		XmppConnection.closeConnection();
		XmppConnection.openConnection();
		assertEquals(IQ.Type.RESULT, XmppService.regist(friend, "pw", "", "朋友").getType());
		assertTrue(new LoginHelper(ctx).registerChatService(me, "pw", "", "我"));
		Util util = new Util(ctx);
		util.saveToSp("name", me);
		util.saveToSp("password", "pw");
		XmppApplication.password = "pw";
		ChatDbHelper.instance = null;
		XmppApplication.chatDbHelper = ChatDbHelper.getInstance(ctx, "chat.db");
		// the main screen starts AutoStartService, which signs in and hooks up the listeners
		Robolectric.buildService(AutoStartService.class).create().get().login();

		ConnectionConfiguration c = new ConnectionConfiguration("127.0.0.1", 5222, XmppConnection.SERVER_NAME);
		c.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		other = new XMPPTCPConnection(c);
		other.connect();
		other.login(friend, "pw", "phone");
	}

	@After
	public void signOut() throws Exception {
		other.disconnect();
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
		assertEquals(1, XmppApplication.AllFriendsMessageMapData.get(XmppService.getFullUsername(friend)).NewMessageCount);

		// the app's receipt goes to admin@chat.example, which hands it on to the sender
		Message receipt = (Message) back.nextResult(10000);
		assertNotNull(receipt);
		assertEquals(m.getPacketID(), receipt.getPacketID());
		assertEquals("msgStatus", receipt.getMsgtype());
	}
}
