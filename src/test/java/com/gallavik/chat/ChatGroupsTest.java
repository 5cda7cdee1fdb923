/*
 * Robolectric tests of the group screens against the StubServer, with chat rooms and pushes going
 * over a local prosody started by a script. Each test first saves uid 1 under a fixed phone name.
 * Tests that need chat call signInOnChat, which renames user 1 to a fresh name, registers it on
 * the chat server and starts the app. phone is a raw Smack connection that acts as another user's
 * device. Tests save uid 2 to act as that other user through the app's own screens. @After
 * disconnects phone, closes the app's connection and resets the store.
 */
package com.gallavik.chat;

import static com.gallavik.ynt.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavik.chat.activity.MyChatActivity;
import com.gallavik.chat.database.ChatDbHelper;
import com.gallavik.chat.helper.LoginHelper;
import com.gallavik.chat.model.Contracts;
import com.gallavik.chat.service.XmppApplication;
import com.gallavik.chat.service.XmppConnection;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.nxtapp.listview.PullDownListView;
import com.gallavik.stub.Store;
import com.gallavik.stub.StubServer;
import com.gallavik.ynt.ChartChooseActivity;
import com.gallavik.ynt.GroupInfoDetailActivity;
import com.gallavik.ynt.GroupMemberSActivity;
import com.gallavik.ynt.GroupSortsActivity;
import com.gallavik.ynt.JNBMainActivity;
import com.gallavik.ynt.MyGroupActivity;
import com.gallavik.ynt.R;
import com.gallavik.ynt.SearchGroupActivity;
import com.gallavik.ynt.SearchGroupResultActivity;
import com.gallavik.ynt.SetUpGroupActivity;
import com.gallavik.ynt.SortDescribeGroupActivity;
import com.gallavik.ynt.chat.JoinGroupAppActivity;
import com.gallavik.ynt.database.XNBDUtil;
import com.gallavik.ynt.fragment.MsgFragment;
import com.gallavik.ynt.utils.Util;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** Groups against the stub server; the server's pushes and rooms go over the local prosody. */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupsTest {
	private Context ctx;
	private Util util;
	/**
	 * Set only by the join-request test, and null in the other tests; signOut checks for that.
	 */
	private XMPPTCPConnection phone;

	@Before
	public void signedIn() throws Exception {
		// loading the HTTP client under Robolectric takes long; done before the screens need it
		Class.forName(NxtRestClient.class.getName());
		StubServer.start();
		Store.reset();
		ctx = RuntimeEnvironment.getApplication();
		util = new Util(ctx);
		util.saveToSp("name", "13800000000");
		util.saveToSp("uid", "1");
	}

	@After
	public void signOut() throws Exception {
		if (phone != null) {
			phone.disconnect();
		}
		XmppConnection.closeConnection();
		ChatJobsTest.freshStart();
		Store.reset(); // the stub's user 1 under its own name again
	}

	/** The app's user (uid 1) on the chat server under a new name, registered as LoginHelper does it; the main screen's service hooks up the listeners. */
	private String signInOnChat() throws Exception {
		// The start script must exit with 0 before anything connects; inheritIO sends its output
		// to the test log.
		assertEquals(0, new ProcessBuilder("stubs/prosody/start.sh").inheritIO().start().waitFor());
		// A name unique to this run: nanoTime modulo 10^9 leaves at most nine digits after g, e.g.
		// g123456789, so accounts left on the chat server by earlier runs do not clash.
		String me = "g" + System.nanoTime() % 1000000000L;
		// Renaming user 1 in the store makes the server answer with the new name; Store.reset in
		// signOut undoes it.
		Store.find("users", "uid", "1").put("uname", me);
		util.saveToSp("name", me);
		util.saveToSp("password", "pw");
		XmppApplication.user = me;
		XmppApplication.password = "pw";
		// Clearing the singleton makes getInstance build a new chat.db helper for this context.
		ChatDbHelper.instance = null;
		XmppApplication.chatDbHelper = ChatDbHelper.getInstance(ctx, "chat.db");
		// The connection is closed and reopened after the user and password change, so nothing
		// from an earlier connection remains.
		XmppConnection.closeConnection();
		XmppConnection.openConnection();
		ChatJobsTest.freshStart();
		// Registration runs between freshStart and appStarts, so the account exists on the chat
		// server before the app is started.
		assertTrue(new LoginHelper(ctx).registerChatService(me, "pw", "", "我"));
		ChatJobsTest.appStarts();
		return me;
	}

	@Test
	public void myGroupOpensItsDetailTheMembersAndTheRoomChat() {
		MyGroupActivity screen = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
		ListView list = screen.findViewById(R.id.lv_group);
		// The store holds exactly one group for uid 1.
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		GroupInfoDetailActivity detail = Robolectric.buildActivity(GroupInfoDetailActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		View chat = detail.findViewById(R.id.btnSendMsg);
		// The send button appears only once the detail has loaded; 1/200 is the member-count text
		// for the stored group.
		assertTrue(waitFor(chat::isShown));
		assertEquals("1/200", ((TextView) detail.findViewById(R.id.tvMumberNum)).getText().toString());

		chat.performClick();
		Intent room = shadowOf(detail).getNextStartedActivity();
		assertEquals(MyChatActivity.class.getName(), room.getComponent().getClassName());
		// A group's room id is its groupId at the conference subdomain, here
		// 1@conference.<SERVER_NAME>.
		assertEquals("1@conference." + XmppConnection.SERVER_NAME, room.getStringExtra("FRIENDID"));

		// a friend is invited from the first member's picture, and the group's chat opens
		Contracts friend = new Contracts();
		friend.setUname("laozhao");
		// A friend is stored locally so the choose screen has one entry to pick.
		new XNBDUtil(ctx).insertContracts(friend);
		detail.findViewById(R.id.ivMumber1).performClick();
		ChartChooseActivity choose = Robolectric.buildActivity(ChartChooseActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		// The choose screen's views are reached by position: child 1 of its root is the friend
		// list, and child 0 is clicked to confirm.
		ViewGroup page = (ViewGroup) ((ViewGroup) choose.findViewById(android.R.id.content)).getChildAt(0);
		ListView friends = (ListView) page.getChildAt(1);
		// A null view is enough for performItemClick to select friend 0 by position.
		friends.performItemClick(null, 0, 0);
		page.getChildAt(0).performClick();
		// The chat starts only after the invite completes, so its start is awaited; it opens the
		// same group room.
		assertTrue(waitFor(() -> shadowOf(choose).peekNextStartedActivity() != null));
		assertEquals("1@conference." + XmppConnection.SERVER_NAME,
				shadowOf(choose).getNextStartedActivity().getStringExtra("FRIENDID"));

		detail.findViewById(R.id.rlGroupMumberNum).performClick();
		GroupMemberSActivity members = Robolectric.buildActivity(GroupMemberSActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		ListView sections = members.findViewById(R.id.lvContact);
		// A single section, holding only the owner, 演示用户.
		assertTrue(waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getCount() == 1));
		GridView owner = sections.getAdapter().getView(0, null, sections).findViewById(R.id.sort_gridview);
		assertEquals("演示用户", ((TextView) owner.getAdapter().getView(0, null, owner)
				.findViewById(R.id.personName)).getText().toString());
	}

	@Test
	public void aJoinRequestSentWhileTheOwnerIsOfflineIsAgreedAndTheMemberGetsTheGroupsMessages() throws Exception {
		// The applicant's name is p plus the signed-in name, e.g. pg123456789, so it is also
		// unique on the chat server.
		String applicant = "p" + signInOnChat();
		Store.insert("users", new JSONObject().put("uid", "2").put("uname", applicant).put("nickname", "老李"));
		// a group of the user's that is new to the chat server (its room holds no earlier messages)
		String group = applicant.substring(2);
		// Round-tripping through toString gives a separate copy of group 1's fields under the new
		// id, leaving group 1 unchanged.
		Store.insert("groups", new JSONObject(Store.find("groups", "groupId", "1").toString()).put("groupId", group));
		ConnectionConfiguration c = new ConnectionConfiguration("127.0.0.1", XmppConnection.SERVER_PORT, XmppConnection.SERVER_NAME);
		// This raw connection does not negotiate TLS.
		c.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		phone = new XMPPTCPConnection(c);
		phone.connect();
		// The applicant's account is created directly on the chat server; stored user 2 gives the
		// same name the nickname 老李.
		AccountManager.getInstance(phone).createAccount(applicant, "pw");
		phone.login(applicant, "pw", "phone");
		// The collector is created before anything is sent, so the later acceptance message cannot
		// be missed.
		PacketCollector answers = phone.createPacketCollector(new PacketTypeFilter(Message.class));

		// the owner has closed the app when the applicant asks to join (the app's requests carry uid 2 meanwhile)
		ChatJobsTest.appClosed();
		util.saveToSp("uid", "2");
		GroupInfoDetailActivity detail = Robolectric.buildActivity(GroupInfoDetailActivity.class,
				new Intent().putExtra("groupId", group).putExtra("groupName", "小麦种植交流")).setup().get();
		TextView join = detail.findViewById(R.id.btnAddGroup);
		assertTrue(waitFor(() -> "申请加入群组".contentEquals(join.getText())));
		join.performClick();
		util.saveToSp("uid", "1");
		assertTrue(waitFor(() -> "申请已发送，等待群主审核".equals(ShadowToast.getTextOfLatestToast())));

		// the owner starts the app: the server's push is listed on the message tab, and its row opens the review
		JNBMainActivity main = ChatJobsTest.appStarts();
		// rowOf counts the list's header, so MsgFragment.datas is indexed at rowOf - 1, while
		// adapter views are taken at rowOf.
		assertTrue(waitFor(() -> ChatJobsTest.rowOf(group) > 0));
		assertEquals("老李申请加入小麦种植交流", MsgFragment.datas.get(ChatJobsTest.rowOf(group) - 1).getLastmsg());
		// tap returns the intent that the group's row starts, and that intent builds the review
		// screen.
		JoinGroupAppActivity review = Robolectric.buildActivity(JoinGroupAppActivity.class, ChatJobsTest.tap(main, group))
				.setup().get();
		TextView nick = review.findViewById(R.id.tv_joinGroup_nick);
		assertTrue(waitFor(() -> "老李".contentEquals(nick.getText())));
		review.findViewById(R.id.btn_joinGroup_agree).performClick();
		TextView result = review.findViewById(R.id.tv_joinGroup_result);
		assertTrue(waitFor(() -> "已同意该加群申请".contentEquals(result.getText())));

		// the applicant hears of it and is listed among the members
		Message[] got = new Message[1];
		// Each poll stores its result in got[0], because a lambda can assign to an outer variable
		// only through an array element.
		assertTrue(waitFor(() -> (got[0] = (Message) answers.pollResult()) != null));
		// The applicant's device receives a message of type joinGroupApplicationAccept.
		assertEquals("joinGroupApplicationAccept", got[0].getMsgtype());
		ListView sections = Robolectric.buildActivity(GroupMemberSActivity.class, new Intent().putExtra("groupId", group))
				.setup().get().findViewById(R.id.lvContact);
		// Two sections now: the owner first, and the new member 老李 in the second.
		assertTrue(waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getCount() == 2));
		GridView members = sections.getAdapter().getView(1, null, sections).findViewById(R.id.sort_gridview);
		assertEquals("老李", ((TextView) members.getAdapter().getView(0, null, members)
				.findViewById(R.id.personName)).getText().toString());
		// and gets what the owner writes in the group's chat
		MultiUserChat room = new MultiUserChat(phone, group + "@conference." + XmppConnection.SERVER_NAME);
		// The applicant joins the room before the owner writes, so the owner's message reaches
		// this connection.
		room.join(applicant);
		MyChatActivity chat = Robolectric.buildActivity(MyChatActivity.class, new Intent().putExtra("ACTION", "joinMultiChat")
				.putExtra("FRIENDID", group + "@conference." + XmppConnection.SERVER_NAME)).setup().get();
		((EditText) chat.findViewById(com.gallavik.chat.R.id.formclient_text)).setText("欢迎老李");
		chat.findViewById(com.gallavik.chat.R.id.formclient_btsend).performClick();
		Message[] said = new Message[1];
		// The app sends a JSON body, so only its content field is matched. String.valueOf turns a
		// null body into "null" instead of throwing.
		assertTrue(waitFor(() -> (said[0] = room.pollMessage()) != null && String.valueOf(said[0].getBody()).contains("\"content\":\"欢迎老李\"")));
	}

	@Test
	public void theOwnersAnswerToAJoinRequestIsListedWhenTheApplicantStartsTheApp() throws Exception {
		String me = signInOnChat();
		// substring(1) drops the g, so the group id is the digits of the name.
		String group = me.substring(1);
		// The owner, uid 2, has a chat name made of o plus the user's name.
		Store.insert("users", new JSONObject().put("uid", "2").put("uname", "o" + me).put("nickname", "老张"));
		// The group is owned by uid 2 and has uid 2 as its only member, so user 1 is offered the
		// join button.
		Store.insert("groups", new JSONObject(Store.find("groups", "groupId", "1").toString()).put("groupId", group)
				.put("owner", "2").put("members", "2"));
		GroupInfoDetailActivity detail = Robolectric.buildActivity(GroupInfoDetailActivity.class,
				new Intent().putExtra("groupId", group).putExtra("groupName", "小麦种植交流")).setup().get();
		TextView join = detail.findViewById(R.id.btnAddGroup);
		assertTrue(waitFor(() -> "申请加入群组".contentEquals(join.getText())));
		join.performClick();
		assertTrue(waitFor(() -> "申请已发送，等待群主审核".equals(ShadowToast.getTextOfLatestToast())));

		// the user has closed the app when the owner agrees on their phone (its requests carry uid 2 meanwhile)
		ChatJobsTest.appClosed();
		util.saveToSp("uid", "2");
		// applicationId is looked up from the join request that the server stored for this group.
		JoinGroupAppActivity review = Robolectric.buildActivity(JoinGroupAppActivity.class, new Intent()
				.putExtra("JoinGroupUid", "1").putExtra("groupName", "小麦种植交流").putExtra("lastMsg", "我申请加入小麦种植交流")
				.putExtra("applicationId", Store.find("group_applications", "groupId", group).optString("applicationId")))
				.setup().get();
		review.findViewById(R.id.btn_joinGroup_agree).performClick();
		TextView result = review.findViewById(R.id.tv_joinGroup_result);
		assertTrue(waitFor(() -> "已同意该加群申请".contentEquals(result.getText())));
		util.saveToSp("uid", "1");

		// the user starts the app: the server's answer is a row from its own user, drawn with its name
		JNBMainActivity main = ChatJobsTest.appStarts();
		// The answer comes from the server's own account, 10000, so its row is found by that id,
		// and its name is shown as 农信小助手.
		assertTrue(waitFor(() -> ChatJobsTest.rowOf("10000") > 0));
		assertEquals("群主已同意您加入小麦种植交流", MsgFragment.datas.get(ChatJobsTest.rowOf("10000") - 1).getLastmsg());
		// mListView is the ListView inside PullDownListView; the adapter view at rowOf corresponds
		// to datas at rowOf - 1.
		ListView list = ((PullDownListView) main.findViewById(R.id.sreach_list)).mListView;
		View row = list.getAdapter().getView(ChatJobsTest.rowOf("10000"), null, list);
		assertEquals("农信小助手", ((TextView) row.findViewById(R.id.usename)).getText().toString());
	}

	@Test
	public void aNewGroupWithItsTagGetsARoomAndIsListed() throws Exception {
		signInOnChat();
		MyGroupActivity mine = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
		// The add button opens a popup, and its first entry starts group setup.
		mine.findViewById(R.id.iv_add).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.llayout01).performClick();
		SetUpGroupActivity name = Robolectric.buildActivity(SetUpGroupActivity.class,
				shadowOf(mine).getNextStartedActivity()).setup().get();
		((EditText) name.findViewById(R.id.et_groupname)).setText("水产养殖");
		name.findViewById(R.id.but_next).performClick();
		SortDescribeGroupActivity describe = Robolectric.buildActivity(SortDescribeGroupActivity.class,
				shadowOf(name).getNextStartedActivity()).setup().get();
		describe.findViewById(R.id.rl_groupsort).performClick();
		GroupSortsActivity sorts = Robolectric.buildActivity(GroupSortsActivity.class,
				shadowOf(describe).getNextStartedActivity()).setup().get();
		ListView kinds = sorts.findViewById(R.id.lv_sort);
		// Two tag categories; the first tag of the second category is the one picked, and it is
		// checked below as tagIds 3.
		assertTrue(waitFor(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() == 2));
		GridView raising = kinds.getAdapter().getView(1, null, kinds).findViewById(R.id.sort_gridview);
		raising.getAdapter().getView(0, null, raising).findViewById(R.id.gridview_item_button).performClick();
		sorts.findViewById(R.id.iv_submit).performClick();
		((EditText) describe.findViewById(R.id.et_describe)).setText("鱼虾养殖技术");
		describe.findViewById(R.id.iv_submit).performClick();

		Intent[] next = new Intent[1];
		// The next screen starts only after the group is created, so it is polled; next[0] carries
		// the intent out of the lambda.
		assertTrue(waitFor(() -> (next[0] = shadowOf(describe).getNextStartedActivity()) != null));
		ListView list = Robolectric.buildActivity(MyGroupActivity.class, next[0]).setup().get().findViewById(R.id.lv_group);
		// Group 1 plus the new group.
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
		JSONObject group = Store.find("groups", "groupName", "水产养殖");
		assertEquals("3", group.optString("tagIds"));
		// A room for the new groupId exists on the chat server, checked over the app's own
		// connection.
		assertNotNull(MultiUserChat.getRoomInfo(XmppConnection.getConnection(),
				group.optString("groupId") + "@conference." + XmppConnection.SERVER_NAME));
	}

	@Test
	public void groupsAreFoundByTheHotListATagAndTheirName() {
		// Searches as uid 2.
		util.saveToSp("uid", "2");
		SearchGroupActivity find = Robolectric.buildActivity(SearchGroupActivity.class).setup().get();
		ListView tags = find.findViewById(R.id.rootcategory);
		ListView groups = ((PullDownListView) find.findViewById(R.id.childcategory)).mListView;
		// Six tags, and a hot list that holds one group.
		assertTrue(waitFor(() -> tags.getAdapter() != null && tags.getAdapter().getCount() == 6));
		assertTrue(waitFor(() -> groups.getAdapter() != null && shown(groups) == 1));
		tags.performItemClick(tags.getAdapter().getView(2, null, tags), 2, 2); // 小麦
		// The tag click empties the list at once, and the tag's groups then load.
		assertEquals(0, shown(groups));
		assertTrue(waitFor(() -> shown(groups) == 1));

		((EditText) find.findViewById(R.id.et_groupname)).setText("小麦");
		find.findViewById(R.id.bt_search).performClick();
		SearchGroupResultActivity result = Robolectric.buildActivity(SearchGroupResultActivity.class,
				shadowOf(find).getNextStartedActivity()).setup().get();
		ListView found = ((PullDownListView) result.findViewById(R.id.sreach_list)).mListView;
		assertTrue(waitFor(() -> found.getAdapter() != null && shown(found) == 1));
		// Item 1, not 0, because the pull-down list's refresh header sits at 0.
		found.performItemClick(found.getAdapter().getView(1, null, found), 1, 1);
		assertEquals("1", shadowOf(result).getNextStartedActivity().getStringExtra("groupId"));
	}

	/** Rows of a pull-down list without its refresh and more rows. */
	private static int shown(ListView list) {
		// HeaderViewListAdapter wraps the real adapter together with the header and footer rows;
		// the wrapped adapter's count covers only the data rows.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}
}
