package com.gallavik.chat;

import static com.gallavik.ynt.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavik.chat.activity.LinkActivity;
import com.gallavik.chat.activity.MyChatActivity;
import com.gallavik.chat.database.ChatDbHelper;
import com.gallavik.chat.listener.SendMSGReceiver;
import com.gallavik.chat.model.Contracts;
import com.gallavik.chat.model.Msg;
import com.gallavik.chat.service.XmppApplication;
import com.gallavik.chat.service.XmppConnection;
import com.gallavik.chat.service.XmppService;
import com.gallavik.chat.util.Contants;
import com.gallavik.nxtapp.database.BaseDBHelperNormal;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.nxtapp.listview.PullDownListView;
import com.gallavik.stub.Store;
import com.gallavik.stub.StubServer;
import com.gallavik.ynt.AddFriendsActivity;
import com.gallavik.ynt.AppDriver;
import com.gallavik.ynt.JNBMainActivity;
import com.gallavik.ynt.UserDetailActivity;
import com.gallavik.ynt.XNBMSGActivity;
import com.gallavik.ynt.chat.AutoStartService;
import com.gallavik.ynt.chat.MessageInterceptor;
import com.gallavik.ynt.chat.MessageListener;
import com.gallavik.ynt.chat.PresenceListener;
import com.gallavik.ynt.chat.RosterTask;
import com.gallavik.ynt.database.XNBDUtil;
import com.gallavik.ynt.fragment.ContactsFragment;
import com.gallavik.ynt.fragment.MsgFragment;
import com.gallavik.ynt.utils.Util;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
		StubServer.start();
		Store.reset();
		freshStart();
		XmppConnection.closeConnection();
		XmppConnection.openConnection();
		if (me == null) {
			long n = System.nanoTime() % 1000000000L;
			me = "a" + n;
			friend = "b" + n;
			// the other accounts are registered in-band over the app's connection; the app's own
			// user is new to the chat server, so AutoStartService registers it at its first sign-in
			assertEquals(IQ.Type.RESULT, XmppService.regist(friend, "pw", "", "朋友").getType());
			assertEquals(IQ.Type.RESULT, XmppService.regist(stranger(), "pw", "", "新朋友").getType());
			assertEquals(IQ.Type.RESULT, XmppService.regist("d" + n, "pw", "", "路人").getType());
			assertEquals(IQ.Type.RESULT, XmppService.regist("e" + n, "pw", "", "老王").getType());
			assertEquals(IQ.Type.RESULT, XmppService.regist("f" + n, "pw", "", "老赵").getType());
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
		assertTrue(XmppConnection.getConnection().isAuthenticated());
		shadowOf(Looper.getMainLooper()).idle();

		other = phone(friend);
		Store.insert("users", new JSONObject().put("uid", "90").put("uname", friend).put("nickname", "朋友"));
		// the app's tables live on across tests: the friend starts as no contact and without a row
		new XNBDUtil(ctx).deleteContractByUname(friend);
		new XNBDUtil(ctx).deleteMsg(friend);
	}

	/**
	 * A test is a fresh start of the app: the listeners and the shown lists that it keeps in static
	 * fields are made again for this test's context (an old one would open the old test's database).
	 */
	static void freshStart() throws Exception {
		appProcessEnds();
		MsgFragment.adapter = null;
		MsgFragment.datas = null;
		MyChatActivity.pw = null; // a menu's popup, of this test's window
	}

	/** The listeners and helpers that the app keeps in static fields are gone. */
	private static void appProcessEnds() throws Exception {
		for (Class<?> c : new Class<?>[] { MessageListener.class, MessageInterceptor.class, PresenceListener.class,
				ContactsFragment.class, BaseDBHelperNormal.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	/** Another phone, signed in as the user. */
	private static XMPPTCPConnection phone(String user) throws Exception {
		ConnectionConfiguration c = new ConnectionConfiguration("127.0.0.1", XmppConnection.SERVER_PORT, XmppConnection.SERVER_NAME);
		c.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPTCPConnection x = new XMPPTCPConnection(c);
		x.connect();
		x.login(user, "pw", "phone");
		return x;
	}

	/** A user who has no link with the app's user yet. */
	private static String stranger() {
		return "c" + me.substring(1);
	}

	@After
	public void signOut() throws Exception {
		freshStart();
		if (other != null) {
			other.disconnect();
		}
		XmppConnection.closeConnection();
	}

	/**
	 * The app is closed: the user is offline and the server keeps what comes for it. The next
	 * start's connection is opened at once; by its answer the server has ended the old session.
	 * The closed main screen's message list stays, as its last refresh may still come back.
	 */
	static void appClosed() throws Exception {
		XmppConnection.closeConnection();
		XmppConnection.openConnection();
		appProcessEnds();
	}

	/**
	 * The app starts again as the login screen opens it: the main screen's roster sync signs the
	 * user in first, then the chat service that the main screen started runs; the message tab shows.
	 */
	static JNBMainActivity appStarts() {
		JNBMainActivity main = Robolectric.buildActivity(JNBMainActivity.class,
				new Intent("com.gallavik.Xxt.JNBMainActivity").putExtra("titlename", "金农宝")).setup().get();
		assertTrue(waitFor(() -> XmppConnection.getConnection().isAuthenticated()));
		Robolectric.buildService(AutoStartService.class, shadowOf(main).getNextStartedService()).create()
				.startCommand(0, 1);
		main.findViewById(com.gallavik.ynt.R.id.tab2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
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
		String id = idBeforeSending(g);
		otherRoom.sendMessage(g);
		assertTrue(waitFor(() -> XmppApplication.chatDbHelper.getMsgByColumn("msgId", id) != null));
		Msg got = XmppApplication.chatDbHelper.getMsgByColumn("msgId", id);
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

	@Test
	public void chatScreenSendsAPictureAndAVoiceToTheOtherPhone() throws Exception {
		PacketCollector in = other.createPacketCollector(new PacketTypeFilter(Message.class));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MyChatActivity chat = Robolectric.buildActivity(MyChatActivity.class,
				new Intent().putExtra("FRIENDID", XmppService.getFullUsername(friend))).setup().get();
		// a voice message: switch to voice, hold the button, speak, let go
		chat.findViewById(R.id.iv_yuyin_wenzi).performClick();
		View talk = chat.findViewById(R.id.btn_yuyin_send);
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Files.write(MyChatActivity.iRecAudioFile.toPath(), new byte[] { 1, 2, 3 }); // what the recorder wrote
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		JSONObject voice = new JSONObject(next(in, "[语音]").getPayload());
		assertEquals("audio", voice.getString("type"));
		assertTrue(voice.getString("messageid").endsWith(".aac"));
		assertEquals(3, download(voice.getString("messageid")).length);
		// the own row still plays the recorded file
		assertEquals(Uri.fromFile(MyChatActivity.iRecAudioFile).toString(), new JSONObject(XmppApplication.chatDbHelper
				.getMsgByColumn("msg", "[语音]").getPayload()).getString("sender"));
		// then a picture from the gallery (uploaded under its own name, not the last voice file's)
		File pic = new File(ctx.getCacheDir(), "corn.png");
		try (FileOutputStream out = new FileOutputStream(pic)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		chat.findViewById(R.id.iv_yuyin_wenzi).performClick();
		shadowOf(chat).setCurrentFocus(chat.findViewById(R.id.formclient_text)); // the user is in the text field
		chat.findViewById(R.id.formclient_btsend).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_pic).performClick();
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(pic)));
		JSONObject img = new JSONObject(next(in, "[图片]").getPayload());
		assertEquals("img", img.getString("type"));
		assertTrue(download(img.getString("msg")).length > 0);
	}

	@Test
	public void serviceAccountChatShowsItsMenuWhoseItemsOpenTheirPages() {
		MyChatActivity chat = Robolectric.buildActivity(MyChatActivity.class,
				new Intent().putExtra("FRIENDID", XmppService.getFullUsername("nongzi"))).setup().get();
		GridView menu = chat.findViewById(R.id.main_gv);
		assertTrue(waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 2));
		menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
		assertEquals("农资商城", shadowOf(chat).getNextStartedActivity().getStringExtra("title"));
		// the second item holds a submenu, shown as a popup list
		menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 0);
		ListView sub = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popup_listview);
		sub.getAdapter().getView(1, null, sub).findViewById(R.id.tv_id).performClick();
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LinkActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18080/yn.html", page.getStringExtra("url"));
	}

	@Test
	public void aNewsPushOfTwoArticlesShowsItsTwoRows() throws Exception {
		Message push = new Message(XmppService.getFullUsername(me), Message.Type.chat);
		push.setBody("新闻");
		push.setMsgtype("dailynews");
		push.setPayload(new JSONObject().put("title", "今日农情").put("messageId", "7").put("img", "top.jpg")
				.put("newList", new JSONArray().put(new JSONObject().put("title", "玉米价格上涨").put("img", "a.jpg"))
						.put(new JSONObject().put("title", "小麦春管要点").put("img", "b.jpg"))).toString());
		String id = idBeforeSending(push);
		other.sendPacket(push);
		assertTrue(waitFor(() -> XmppApplication.chatDbHelper.getMsgByColumn("msgId", id) != null));
		MyChatActivity chat = Robolectric.buildActivity(MyChatActivity.class,
				new Intent().putExtra("FRIENDID", XmppService.getFullUsername(friend))).setup().get();
		List<String> shown = new ArrayList<String>();
		AppDriver.texts(chat.getWindow().getDecorView(), shown);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("今日农情", "玉米价格上涨", "小麦春管要点")));
	}

	@Test
	public void aTapOnTheFriendsPictureInTheirChatShowsTheirDetails() throws Exception {
		Contracts c = new Contracts();
		c.setUid("90");
		c.setUname(friend);
		c.setNick("朋友");
		new XNBDUtil(ctx).insertContracts(c);
		String id = friendSends("鱼苗明早到");
		assertTrue(waitFor(() -> XmppApplication.chatDbHelper.getMsgByColumn("msgId", id) != null));
		MyChatActivity chat = Robolectric.buildActivity(MyChatActivity.class,
				new Intent().putExtra("FRIENDID", XmppService.getFullUsername(friend))).setup().get();
		ListView list = ((PullDownListView) chat.findViewById(R.id.sreach_list)).mListView;
		list.getAdapter().getView(1, null, list).findViewById(R.id.iv_userhead).performClick();
		Intent open = shadowOf(chat).getNextStartedActivity();
		assertEquals(UserDetailActivity.class.getName(), ctx.getPackageManager().resolveActivity(open, 0).activityInfo.name);
		UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class, open).setup().get();
		List<String> shown = new ArrayList<String>();
		AppDriver.texts(detail.getWindow().getDecorView(), shown);
		assertTrue(shown.toString(), shown.contains("朋友"));
	}

	@Test
	public void aFriendsRefusalShowsItsTextAndAPictureTheServerLacksClosesItsProgress() throws Exception {
		String[][] sent = { { "群主已拒绝您加入小麦种植交流", "JoinGroupApplicationReject", "{\"msg\":\"群主已拒绝您加入小麦种植交流\"}" },
				{ "[图片]", "normalchat", "{\"type\":\"img\",\"msg\":\"gone.jpg\"}" } };
		for (String[] one : sent) {
			Message m = new Message(XmppService.getFullUsername(me), Message.Type.chat);
			m.setBody(one[0]);
			m.setMsgtype(one[1]);
			m.setPayload(one[2]);
			String id = idBeforeSending(m);
			other.sendPacket(m);
			assertTrue(waitFor(() -> XmppApplication.chatDbHelper.getMsgByColumn("msgId", id) != null));
		}
		MyChatActivity chat = Robolectric.buildActivity(MyChatActivity.class,
				new Intent().putExtra("FRIENDID", XmppService.getFullUsername(friend))).setup().get();
		ListView list = ((PullDownListView) chat.findViewById(R.id.sreach_list)).mListView;
		assertEquals("群主已拒绝您加入小麦种植交流",
				((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.formclient_row_msg)).getText().toString());
		list.getAdapter().getView(2, null, list).findViewById(R.id.formclient_row_msg).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertTrue(waitFor(() -> !progress.isShowing()));
	}

	/**
	 * The id of a message about to be sent. Smack makes a packet's id when it is first read, with no
	 * lock: read first on the connection's writer thread and at once here, the two could each make
	 * one, and the id looked for would not be the one sent. Read before the send, it is fixed.
	 */
	private static String idBeforeSending(Message m) {
		return m.getPacketID();
	}

	/** The friend's phone sends the user a text; gives its id. */
	private String friendSends(String text) throws Exception {
		Message m = new Message(XmppService.getFullUsername(me), Message.Type.chat);
		m.setBody(text);
		m.setMsgtype("normalchat");
		String id = idBeforeSending(m);
		other.sendPacket(m);
		return id;
	}

	/** The next message with this body that the other phone receives. */
	private static Message next(PacketCollector in, String body) {
		Message[] got = new Message[1];
		assertTrue(waitFor(() -> (got[0] = (Message) in.pollResult()) != null && body.equals(got[0].getBody())));
		return got[0];
	}

	/** What the other phone downloads for an uploaded key. */
	private static byte[] download(String key) throws Exception {
		try (InputStream s = new URL(Contants.DOWNLOAD_IMAGE + key).openStream()) {
			return s.readAllBytes();
		}
	}

	@Test
	public void textsSentWhileOfflineAreListedReadAndAnswered() throws Exception {
		XNBDUtil db = new XNBDUtil(ctx);
		Contracts c = new Contracts();
		c.setUid("90");
		c.setUname(friend);
		c.setNick("朋友");
		c.setUpic(""); // as the server lists a friend without a picture
		db.insertContracts(c);
		PacketCollector back = other.createPacketCollector(new PacketTypeFilter(Message.class));
		String asking = "e" + me.substring(1);
		Store.insert("users", new JSONObject().put("uid", "93").put("uname", asking).put("nickname", "老王"));
		XMPPTCPConnection asker = phone(asking);
		appClosed();
		String[] last = new String[1];
		for (String text : new String[] { "在吗", "明天见" }) {
			last[0] = friendSends(text);
		}
		Presence ask = new Presence(Presence.Type.subscribe);
		ask.setTo(XmppService.getFullUsername(me));
		asker.sendPacket(ask);
		JNBMainActivity main = appStarts();
		assertTrue(waitFor(() -> rowOf(friend) > 0 && "明天见".equals(MsgFragment.datas.get(rowOf(friend) - 1).getLastmsg())));
		assertTrue(waitFor(() -> rowOf(asking) > 0 && "申请添加好友".equals(MsgFragment.datas.get(rowOf(asking) - 1).getLastmsg())));
		asker.disconnect();
		ListView list = ((PullDownListView) main.findViewById(com.gallavik.ynt.R.id.sreach_list)).mListView;
		View row = list.getAdapter().getView(rowOf(friend), null, list);
		assertEquals("2", ((TextView) row.findViewById(com.gallavik.ynt.R.id.msg_weidu)).getText().toString());
		// the app's receipt goes to admin@chat.example, which hands it on to the sender
		Message[] got = new Message[1];
		assertTrue(waitFor(() -> (got[0] = (Message) back.pollResult()) != null && last[0].equals(got[0].getPacketID())));
		assertEquals("msgStatus", got[0].getMsgtype());

		// the tap opens the chat, which shows the texts, and resets the count
		MyChatActivity chat = Robolectric.buildActivity(MyChatActivity.class, tap(main, friend)).setup().get();
		assertEquals("", db.getMsgs(new String[] { "name" }, new String[] { friend }, false, false).get(0).getMsgnum());
		List<String> shown = new ArrayList<String>();
		AppDriver.texts(chat.getWindow().getDecorView(), shown);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("在吗", "明天见")));
		((EditText) chat.findViewById(R.id.formclient_text)).setText("好的");
		chat.findViewById(R.id.formclient_btsend).performClick();
		next(back, "好的");
	}

	@Test
	public void addedFriendGetsTheRequestAndItsAnswerMakesAContact() throws Exception {
		other.getRoster().setSubscriptionMode(Roster.SubscriptionMode.manual);
		PacketCollector got = other.createPacketCollector(new PacketTypeFilter(Presence.class));
		AddFriendsActivity search = Robolectric.buildActivity(AddFriendsActivity.class).setup().get();
		((EditText) search.findViewById(com.gallavik.ynt.R.id.edittext)).setText(friend);
		search.findViewById(com.gallavik.ynt.R.id.search_btn).performClick();
		assertTrue(waitFor(() -> shadowOf(search).peekNextStartedActivity() != null));
		UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class,
				shadowOf(search).getNextStartedActivity()).setup().get();
		detail.findViewById(com.gallavik.ynt.R.id.add).performClick();
		Presence[] p = new Presence[1];
		assertTrue(waitFor(() -> (p[0] = (Presence) got.pollResult()) != null && p[0].getType() == Presence.Type.subscribe));
		// the friend agrees: the app keeps the contact and lists the answer
		Presence yes = new Presence(Presence.Type.subscribed);
		yes.setTo(XmppService.getFullUsername(me));
		other.sendPacket(yes);
		XNBDUtil db = new XNBDUtil(ctx);
		assertTrue(waitFor(() -> db.getContracts(new String[] { "name" }, new String[] { friend }, false).size() == 1));
		assertEquals("对方已同意添加您为好友，可以聊天了",
				db.getMsgs(new String[] { "name" }, new String[] { friend }, false, false).get(0).getLastmsg());
		// the main screen's roster sync hands the new friend to the server
		new RosterTask(ctx, result -> { }).execute("n");
		assertTrue(waitFor(() -> !Store.where("friends", "uname", me).isEmpty()));
		assertEquals(friend, Store.where("friends", "uname", me).get(0).optString("friend"));
	}

	@Test
	public void aFriendWhoAgreesWhileTheAskerIsAwayIsOnTheAskersContactsPage() throws Exception {
		String asked = "f" + me.substring(1); // new to the user
		Store.insert("users", new JSONObject().put("uid", "94").put("uname", asked).put("nickname", "老赵"));
		Store.insert("users", new JSONObject().put("uid", "89").put("uname", me).put("nickname", "我"));
		new Util(ctx).saveToSp("isUploadFriends", "true"); // the user's roster went to the server at an earlier start
		AddFriendsActivity search = Robolectric.buildActivity(AddFriendsActivity.class).setup().get();
		((EditText) search.findViewById(com.gallavik.ynt.R.id.edittext)).setText(asked);
		search.findViewById(com.gallavik.ynt.R.id.search_btn).performClick();
		assertTrue(waitFor(() -> shadowOf(search).peekNextStartedActivity() != null));
		Robolectric.buildActivity(UserDetailActivity.class, shadowOf(search).getNextStartedActivity()).setup().get()
				.findViewById(com.gallavik.ynt.R.id.add).performClick();
		assertTrue(waitFor(() -> !Store.where("friend_requests", "uname", me).isEmpty()));
		// they start the app on their phone, open the request on the message tab and agree
		JNBMainActivity theirs = appStartsAs(asked);
		assertTrue(waitFor(() -> rowOf(me) > 0));
		Robolectric.buildActivity(UserDetailActivity.class, tap(theirs, me)).setup().get()
				.findViewById(com.gallavik.ynt.R.id.agree).performClick();
		assertTrue(waitFor(() -> !Store.where("friend_requests", "uname", asked).isEmpty()));
		// the user starts the app again: the friend is on the contacts page
		JNBMainActivity main = appStartsAs(me);
		assertTrue(waitFor(() -> new XNBDUtil(ctx).getContracts(new String[] { "name" }, new String[] { asked }, false).size() == 1));
		main.findViewById(com.gallavik.ynt.R.id.tab3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(com.gallavik.ynt.R.id.ll_tongxunlu).performClick();
		ListView list = Robolectric.buildActivity(XNBMSGActivity.class, shadowOf(main).getNextStartedActivity()).setup().get()
				.findViewById(com.gallavik.ynt.R.id.lv_friends);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(android.R.id.text1)).getText().toString());
		}
		assertTrue(names.toString(), names.contains("老赵"));
	}

	/** The app is closed, then started by this user on their phone (signed in as them). */
	private JNBMainActivity appStartsAs(String user) throws Exception {
		appClosed();
		new Util(ctx).saveToSp("name", user);
		XmppApplication.user = user;
		return appStarts();
	}

	@Test
	public void aFriendRequestWaitsForTheAnswerAndIsAgreed() throws Exception {
		Store.insert("users", new JSONObject().put("uid", "91").put("uname", stranger()).put("nickname", "新朋友"));
		XMPPTCPConnection asker = phone(stranger());
		JNBMainActivity main = messageTab();
		Presence ask = new Presence(Presence.Type.subscribe);
		ask.setTo(XmppService.getFullUsername(me));
		asker.sendPacket(ask);
		assertTrue(waitFor(() -> rowOf(stranger()) > 0 && "申请添加好友".equals(MsgFragment.datas.get(rowOf(stranger()) - 1).getLastmsg())));
		// the request waits for the user's answer
		RosterEntry[] e = new RosterEntry[1];
		assertTrue((e[0] = asker.getRoster().getEntry(XmppService.getFullUsername(me))) == null
				|| e[0].getType() != RosterPacket.ItemType.to);
		// tapping the row opens the request, where the user agrees
		UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class, tap(main, stranger())).setup().get();
		detail.findViewById(com.gallavik.ynt.R.id.agree).performClick();
		XNBDUtil db = new XNBDUtil(ctx);
		assertTrue(waitFor(() -> db.getContracts(new String[] { "name" }, new String[] { stranger() }, false).size() == 1));
		assertTrue(waitFor(() -> !Store.where("friend_requests", "rname", stranger()).isEmpty()));
		// the asker is now subscribed to the user
		assertTrue(waitFor(() -> (e[0] = asker.getRoster().getEntry(XmppService.getFullUsername(me))) != null
				&& e[0].getType() == RosterPacket.ItemType.to));
		asker.disconnect();
	}

	@Test
	public void aRefusedFriendRequestIsWithdrawn() throws Exception {
		String asking = "d" + me.substring(1);
		Store.insert("users", new JSONObject().put("uid", "92").put("uname", asking).put("nickname", "路人"));
		XMPPTCPConnection asker = phone(asking);
		JNBMainActivity main = messageTab();
		Presence ask = new Presence(Presence.Type.subscribe);
		ask.setTo(XmppService.getFullUsername(me));
		asker.sendPacket(ask);
		assertTrue(waitFor(() -> rowOf(asking) > 0));
		UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class, tap(main, asking)).setup().get();
		assertTrue(waitFor(() -> asker.getRoster().getEntry(XmppService.getFullUsername(me)) != null
				&& asker.getRoster().getEntry(XmppService.getFullUsername(me)).getStatus() != null));
		detail.findViewById(com.gallavik.ynt.R.id.refuse).performClick();
		// the server answers the asker: no longer pending, and no friendship
		assertTrue(waitFor(() -> asker.getRoster().getEntry(XmppService.getFullUsername(me)).getStatus() == null));
		assertEquals(RosterPacket.ItemType.none, asker.getRoster().getEntry(XmppService.getFullUsername(me)).getType());
		asker.disconnect();
	}

	@Test
	public void bootMarksAutoStartAndANetworkChangeSignsInAgain() throws Exception {
		ctx.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		XmppConnection.closeConnection();
		// a device without a mobile radio, on wifi
		ShadowConnectivityManager net = shadowOf(ctx.getSystemService(ConnectivityManager.class));
		net.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		net.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ctx.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("true", new Util(ctx).getFromSp("isAutoStart", ""));
		assertTrue(waitFor(() -> XmppConnection.isConnected() && XmppConnection.getConnection().isAuthenticated()));
		// messages are handled again on the new connection
		String id = friendSends("重新连上了");
		assertTrue(waitFor(() -> XmppApplication.chatDbHelper.getMsgByColumn("msgId", id) != null));
		// after boot the message's notification opens the main screen
		Intent tap = shadowOf(shadowOf(ctx.getSystemService(NotificationManager.class)).getAllNotifications().get(0).contentIntent)
				.getSavedIntent();
		assertEquals(JNBMainActivity.class.getName(), ctx.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
	}

	static JNBMainActivity messageTab() {
		JNBMainActivity main = Robolectric.buildActivity(JNBMainActivity.class).setup().get();
		main.findViewById(com.gallavik.ynt.R.id.tab2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Taps the user's row of the message tab; gives the screen it opens. */
	static Intent tap(JNBMainActivity main, String uname) {
		ListView list = ((PullDownListView) main.findViewById(com.gallavik.ynt.R.id.sreach_list)).mListView;
		list.performItemClick(list.getAdapter().getView(rowOf(uname), null, list), rowOf(uname), 0);
		return shadowOf(main).getNextStartedActivity();
	}

	static int rowOf(String uname) {
		for (int i = 0; MsgFragment.datas != null && i < MsgFragment.datas.size(); i++) {
			if (uname.equals(MsgFragment.datas.get(i).getUname())) {
				return i + 1; // after the list's header row
			}
		}
		return -1;
	}
}
