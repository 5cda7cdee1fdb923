/*
 * Robolectric tests that drive the friends screens against a local StubServer and a stubbed phone
 * book. They check that the contacts screen marks which phone-book entries are registered users,
 * that the nearby-people list opens a user's detail, that the find tab opens the locally stored
 * contacts page, and that the invite and web-link pages load. Each test starts with uid 1 signed
 * in and user 7 (老王) in the store. ChatJobsTest.freshStart runs before and after each test so
 * screen state does not carry over.
 */
package com.gallavik.chat;

import static com.gallavik.ynt.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavik.chat.model.Contracts;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.stub.Store;
import com.gallavik.stub.StubServer;
import com.gallavik.ynt.ContactsActivity;
import com.gallavik.ynt.FuJinActivity;
import com.gallavik.ynt.InviteFriendsActivity;
import com.gallavik.ynt.JNBMainActivity;
import com.gallavik.ynt.NearbyPeopleActivity;
import com.gallavik.ynt.R;
import com.gallavik.ynt.UserDetailActivity;
import com.gallavik.ynt.XNBMSGActivity;
import com.gallavik.ynt.database.XNBDUtil;
import com.gallavik.ynt.utils.Util;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** Friends screens against the stub server: phone-book friends, nearby people, the contacts page, web pages. */
@RunWith(RobolectricTestRunner.class)
public class ChatFriendsTest {
	private Util util;

	@Before
	public void signedIn() throws Exception {
		// Forces the HTTP client class to load before any screen issues a request.
		Class.forName(NxtRestClient.class.getName());
		ChatJobsTest.freshStart();
		StubServer.start();
		// Resets the store to its default data before user 7 is added, so every test sees the same
		// users.
		Store.reset();
		util = new Util(RuntimeEnvironment.getApplication());
		// uid and name saved through Util are what the screens read as the signed-in user.
		util.saveToSp("uid", "1");
		util.saveToSp("name", "13800000000");
		Store.insert("users", new JSONObject().put("uid", "7").put("uname", "13911112222").put("nickname", "老王"));
	}

	@After
	public void forgetScreens() throws Exception {
		ChatJobsTest.freshStart();
	}

	@Test
	public void phoneBookShowsWhoIsRegisteredAndAddsThem() {
		// 老王's number has a +86 prefix and separators; the test expects it shown as 13911112222
		// and matched to user 7. 小李's number matches no user.
		MatrixCursor book = new MatrixCursor(new String[] { "display_name", "data1" });
		book.addRow(new Object[] { "老王", "+86 139-1111-2222" });
		book.addRow(new Object[] { "小李", "13733334444" });
		// Every query to the contacts authority gets this same cursor, whatever projection or
		// selection the screen asks for.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return book; }
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { return null; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		});
		ContactsActivity screen = Robolectric.buildActivity(ContactsActivity.class).setup().get();
		ListView list = screen.findViewById(R.id.lv_contacts);
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
		TextView wang = null;
		// Row order is not assumed; each row is identified by its displayed phone number.
		for (int i = 0; i < 2; i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			TextView state = row.findViewById(R.id.state);
			String phone = ((TextView) row.findViewById(R.id.phone)).getText().toString();
			// A registered number offers +添加; any other number offers 邀请.
			assertEquals(phone.equals("13911112222") ? "+添加" : "邀请", state.getText().toString());
			if (phone.equals("13911112222")) wang = state;
		}
		// Tapping 添加 on the registered row starts the user detail screen with a Contracts for uid
		// 7 as the findinfo extra.
		wang.performClick();
		assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(UserDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("7", ((Contracts) detail.getSerializableExtra("findinfo")).getUid());
	}

	@Test
	public void nearbyPeopleAreListedAndOpenTheirDetail() {
		FuJinActivity menu = Robolectric.buildActivity(FuJinActivity.class).setup().get();
		android.widget.GridView grid = menu.findViewById(R.id.main_gv);
		// Robolectric does not launch started activities, so the intent from the first menu cell
		// is used to build NearbyPeopleActivity by hand.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		NearbyPeopleActivity people = Robolectric.buildActivity(NearbyPeopleActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		ListView list = people.findViewById(R.id.listView_all);
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1)); // after a header row
		// Scans from index 1, past the header, until it reaches the row nicknamed 老王; the loop has
		// no bound, so that row must be present.
		int at = 1;
		while (!"老王".contentEquals(((TextView) list.getAdapter().getView(at, null, list).findViewById(R.id.nickname)).getText())) {
			at++;
		}
		list.performItemClick(list.getAdapter().getView(at, null, list), at, 0);
		Intent detail = shadowOf(people).getNextStartedActivity();
		// The detail for the tapped person carries user 7's phone number as uname.
		assertEquals("13911112222", ((Contracts) detail.getSerializableExtra("findinfo")).getUname());
	}

	@Test
	public void findTabOpensTheContactsPage() {
		Contracts c = new Contracts();
		c.setUid("7");
		c.setUname("13911112222");
		c.setNick("老王");
		// 老王 is written to the local contacts table before the main screen is built, so the
		// contacts page has a row to show.
		new XNBDUtil(RuntimeEnvironment.getApplication()).insertContracts(c);
		JNBMainActivity main = Robolectric.buildActivity(JNBMainActivity.class).setup().get();
		main.findViewById(R.id.tab3).performClick();
		// Runs whatever the tab switch queued on the main looper, so the tongxunlu entry is in
		// place before it is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.ll_tongxunlu).performClick();
		XNBMSGActivity page = Robolectric.buildActivity(XNBMSGActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = page.findViewById(R.id.lv_friends);
		assertEquals("通讯录", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals("老王", ((TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1)).getText().toString());
	}

	@Test
	public void inviteAndWebPagesOpen() {
		InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class,
				new Intent().putExtra("name", "小李").putExtra("phone", "13733334444")).setup().get();
		// The invite text is built from the name extra.
		assertEquals("小李还未开通农信", ((TextView) invite.findViewById(R.id.content)).getText().toString());
		com.gallavik.chat.activity.LinkActivity service = Robolectric.buildActivity(com.gallavik.chat.activity.LinkActivity.class,
				new Intent().putExtra("url", "http://127.0.0.1:18080/svc").putExtra("title", "服务")).setup().get();
		// Both link screens load their URL extra unchanged: url for the chat screen, result for
		// the scanned one.
		assertEquals("http://127.0.0.1:18080/svc", shadowOf((WebView) service.findViewById(com.gallavik.chat.R.id.webview)).getLastLoadedUrl());
		com.gallavik.ynt.LinkActivity scanned = Robolectric.buildActivity(com.gallavik.ynt.LinkActivity.class,
				new Intent().putExtra("result", "http://127.0.0.1:18080/qr")).setup().get();
		assertEquals("http://127.0.0.1:18080/qr", shadowOf((WebView) scanned.findViewById(R.id.webView1)).getLastLoadedUrl());
	}
}
