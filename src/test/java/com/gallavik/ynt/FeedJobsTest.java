/*
 * Drives the main activity's fifth tab and the feed screens it opens, using Robolectric against
 * the stub server. Before each test the Store is reset and a user with uid 1 is saved in shared
 * preferences; after that the feed shows five posts unless a test inserts one. Tests open the
 * feed, wait on the fragment's static adapter count, build rows straight from the list adapter and
 * read their texts through AppDriver.texts. Actions are clicks on row views, dialogs and popups.
 * Started activities are rebuilt from the captured intents, and outcomes are checked both on
 * screen and in Store tables.
 */
package com.gallavik.ynt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallavik.stub.Store;
import com.gallavik.stub.StubServer;
import com.gallavik.ynt.fragment.WeiBoFragment;
import com.gallavik.ynt.gongqiu.SouSuoContentActivity;
import com.gallavik.ynt.gongqiu.WeiBoPingLunActivity;
import com.gallavik.ynt.gongqiu.WeiBoZhuafaActivity;
import com.gallavik.ynt.utils.Util;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The feed tab (main screen, fifth tab) against the stub server: list, like, comment, delete, post, search. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
	/**
	 * Set only by openFeed and read by row and by the tests afterwards, so openFeed must run
	 * before either is used.
	 */
	private JNBMainActivity main;
	private ListView list;

	@Before
	public void signedIn() {
		StubServer.start();
		Store.reset();
		Util util = new Util(RuntimeEnvironment.getApplication());
		// Saves the signed-in user in preferences. uid 1 is what the stored likes, comments and
		// posts are checked against, and what decides which rows count as the user's own.
		util.saveToSp("uid", "1");
		util.saveToSp("name", "13800000000");
		util.saveToSp("status", "1");
		// These static adapters outlive a test. Nulling them makes the later waits for non-null
		// depend on the current screen, not on an adapter left by an earlier test.
		WeiBoPingLunActivity.messagePublicAdapter = null;
		SouSuoContentActivity.messagePublicAdapter = null;
	}

	/** Opens the main screen's fifth tab and waits for the first page of posts. */
	private void openFeed(int expected) {
		// setup brings the activity to resumed. Clicking tab5 and idling the looper lets the
		// fragment switch finish before the list view is looked up.
		main = Robolectric.buildActivity(JNBMainActivity.class).setup().get();
		main.findViewById(R.id.tab5).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		list = (ListView) main.findViewById(R.id.weibo_list);
		// expected is the number of posts the stub should return: 5 after reset, or 6 once a test
		// has inserted its own post.
		assertTrue(AppDriver.waitFor(() -> WeiBoFragment.messagePublicAdapter.getCount() == expected));
	}

	private View row(int i) {
		// A null convertView inflates a new row from the adapter's current data, so a row read
		// after an action shows updated counts, not a stale on-screen view.
		return list.getAdapter().getView(i, null, list);
	}

	private static String texts(View v) {
		List<String> out = new ArrayList<String>();
		AppDriver.texts(v, out);
		// Joining visible texts with | lets asserts use contains and print the whole row when they
		// fail.
		return String.join("|", out);
	}

	@Test
	public void feedTabListsPostsNewestFirst() {
		// Row 0 must carry the newest post's text, author and zero likes. Row 4 must show one
		// comment and one like. The delete button on row 0 is hidden because that post is not by
		// uid 1.
		openFeed(5);
		String first = texts(row(0));
		assertTrue(first, first.contains("中牟县连续降雨，大蒜田注意排水。"));
		assertTrue(first, first.contains("种粮大户老王"));
		assertTrue(first, first.contains("赞(0)"));
		assertTrue(texts(row(4)), texts(row(4)).contains("评论(1)") && texts(row(4)).contains("赞(1)"));
		assertEquals(View.GONE, row(0).findViewById(R.id.delete).getVisibility());
	}

	@Test
	public void authorOfAPostOpensUnderTheNickname() {
		openFeed(5);
		// The avatar click starts the user detail screen. Rebuilt from that intent, it must show
		// the same nickname as row 0's author.
		row(0).findViewById(R.id.icon).performClick();
		UserDetailActivity author = Robolectric.buildActivity(UserDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("种粮大户老王", ((TextView) author.findViewById(R.id.nickname)).getText().toString());
	}

	@Test
	public void likeAndUnlikeAPost() {
		openFeed(5);
		// The like box toggles. The first click stores one feed_zans record for message 5 and
		// changes the label to the unlike form with count 1. The second click removes the record
		// and the count goes back to 0. Each check inflates a new row after the toast so the
		// adapter's new state is read.
		row(0).findViewById(R.id.zan_kuang).performClick();
		assertTrue(AppDriver.waitFor(() -> "赞成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(1, Store.where("feed_zans", "messageId", "5").size());
		assertTrue(texts(row(0)), texts(row(0)).contains("取消赞(1)"));

		row(0).findViewById(R.id.zan_kuang).performClick();
		assertTrue(AppDriver.waitFor(() -> "取消赞成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(0, Store.where("feed_zans", "messageId", "5").size());
		assertTrue(texts(row(0)), texts(row(0)).contains("赞(0)"));
	}

	@Test
	public void commentOnAPostAndSeeTheCount() {
		openFeed(5);
		// The comment box does not act in place; it starts the comment activity. The test builds
		// that activity and waits for its static adapter, which signedIn had cleared.
		row(0).findViewById(R.id.pinglun_kuang).performClick();
		Intent toComments = shadowOf(main).getNextStartedActivity();
		assertEquals(WeiBoPingLunActivity.class.getName(), toComments.getComponent().getClassName());
		WeiBoPingLunActivity comments = Robolectric.buildActivity(WeiBoPingLunActivity.class, toComments).setup().get();
		assertTrue(AppDriver.waitFor(() -> WeiBoPingLunActivity.messagePublicAdapter != null));

		((EditText) comments.findViewById(R.id.pinglun_text)).setText("雨后记得追肥");
		// Sending stores the comment under message 5 with uid 1, and the comment list grows to one
		// row. The feed then picks up the new count.
		comments.findViewById(R.id.send).performClick();
		assertTrue(AppDriver.waitFor(() -> WeiBoPingLunActivity.messagePublicAdapter.getCount() == 1));
		JSONObject stored = Store.where("feed_comments", "messageId", "5").get(0);
		assertEquals("雨后记得追肥", stored.optString("comment"));
		assertEquals("1", stored.optString("uid"));
		View commentRow = WeiBoPingLunActivity.messagePublicAdapter.getView(0, null, list);
		assertTrue(texts(commentRow), texts(commentRow).contains("雨后记得追肥"));
		// the feed list is refreshed with the new count
		assertTrue(AppDriver.waitFor(() -> texts(row(0)).contains("评论(1)")));
	}

	@Test
	public void postDetailLikeAndReport() {
		openFeed(5);
		// Row 1 opens the detail screen with id 4, just below row 0's message 5, which fits
		// newest-first order.
		row(1).performClick();
		Intent toDetail = shadowOf(main).getNextStartedActivity();
		assertEquals("4", toDetail.getStringExtra("id"));
		WeiBoActivity2 detail = Robolectric.buildActivity(WeiBoActivity2.class, toDetail).setup().get();
		assertTrue(AppDriver.waitFor(() -> WeiBoActivity2.messagePublicAdapter != null
				&& WeiBoActivity2.messagePublicAdapter.getCount() == 1));
		// The window is measured and laid out at 720x1280, as AppDriver.screenshot does, before
		// its texts are collected.
		View root = detail.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		assertTrue(texts(root), texts(root).contains("请问蛋鸡冬天产蛋率下降怎么办？"));

		detail.findViewById(R.id.zan_kuang).performClick();
		assertTrue(AppDriver.waitFor(() -> "赞成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("1", Store.where("feed_zans", "messageId", "4").get(0).optString("uid"));

		// Report first opens a confirm dialog. Only its positive button sends the report, which
		// leaves exactly one feed_reports record for message 4.
		detail.findViewById(R.id.jubao_kuang).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppDriver.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(1, Store.where("feed_reports", "messageId", "4").size());
	}

	@Test
	public void deleteOwnPost() throws Exception {
		// Adds a post by uid 1 that the feed shows first, so six rows load and row 0 is the user's
		// own, which is what makes its delete button visible.
		Store.insert("feed_posts", new JSONObject().put("id", "6").put("uid", "1").put("msg", "我的第一条动态")
				.put("img", "").put("urlLink", "").put("createDate", "2026-12-06 08:00").put("sort", "1"));
		openFeed(6);
		View mine = row(0);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.delete).getVisibility());
		// Delete asks for confirmation. After the positive button the list reloads to five rows,
		// the record leaves the Store, and the former top post is back in row 0.
		mine.findViewById(R.id.delete).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppDriver.waitFor(() -> WeiBoFragment.messagePublicAdapter.getCount() == 5));
		assertNull(Store.find("feed_posts", "id", "6"));
		assertTrue(texts(row(0)), texts(row(0)).contains("中牟县连续降雨"));
	}

	@Test
	public void forwardOwnPostAndSeeTheCount() throws Exception {
		Store.insert("feed_posts", new JSONObject().put("id", "6").put("uid", "1").put("msg", "我的第一条动态")
				.put("img", "").put("urlLink", "").put("createDate", "2026-12-06 08:00").put("sort", "1"));
		openFeed(6);
		// Forward starts the forward screen. Posting there stores the typed text as profile in
		// feed_forwards under itemid 6 and finishes the screen. The feed is then polled until row
		// 0's forward counter reads 1.
		row(0).findViewById(R.id.zhuanfa_kuang).performClick();
		Intent toForward = shadowOf(main).getNextStartedActivity();
		assertEquals(WeiBoZhuafaActivity.class.getName(), toForward.getComponent().getClassName());
		WeiBoZhuafaActivity forward = Robolectric.buildActivity(WeiBoZhuafaActivity.class, toForward).setup().get();
		((EditText) forward.findViewById(R.id.public_content)).setText("大家看看");
		forward.findViewById(R.id.post).performClick();
		assertTrue(AppDriver.waitFor(forward::isFinishing));
		assertEquals("大家看看", Store.find("feed_forwards", "itemid", "6").optString("profile"));
		assertTrue(AppDriver.waitFor(() -> "1".equals(((TextView) row(0).findViewById(R.id.zhuanfa)).getText().toString())));
	}

	@Test
	public void writeAPostWithAPictureAndSeeItInTheFeed() throws Exception {
		openFeed(5);
		// The add button opens a popup, and its llayout05 entry starts the post-writing activity.
		main.onDialogButtonClick(main.findViewById(R.id.button_add));
		PopupWindow plus = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		plus.getContentView().findViewById(R.id.llayout05).performClick();
		Intent toPost = shadowOf(main).getNextStartedActivity();
		assertEquals(FaBiaoActivity.class.getName(), toPost.getComponent().getClassName());
		FaBiaoActivity post = Robolectric.buildActivity(FaBiaoActivity.class, toPost).setup().get();

		File pic = File.createTempFile("field", ".png");
		try (FileOutputStream out = new FileOutputStream(pic)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The picture button starts an activity for a result. The test answers with RESULT_OK and
		// a file Uri pointing at an 8x8 PNG written just before.
		post.findViewById(R.id.fabiao_addpic).performClick();
		Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
		shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
		((EditText) post.findViewById(R.id.fabiao_content)).setText("新栽的桃树开花了");
		post.findViewById(R.id.fabiao_send).performClick();
		assertTrue(AppDriver.waitFor(post::isFinishing));

		// The stored post must belong to uid 1, and its uploaded file must be the same size as the
		// picked one. The feed then reloads to six rows with the new post on top.
		JSONObject stored = Store.find("feed_posts", "msg", "新栽的桃树开花了");
		assertEquals("1", stored.optString("uid"));
		assertEquals(pic.length(), Store.getFile(stored.optString("img")).length);
		assertTrue(AppDriver.waitFor(() -> WeiBoFragment.messagePublicAdapter.getCount() == 6));
		assertTrue(texts(row(0)), texts(row(0)).contains("新栽的桃树开花了"));
	}

	@Test
	public void searchSupplyPostsByKeyword() {
		// Search is opened on its own, without the feed. The first keyword matches exactly one
		// supply post. The second matches nothing, which shows a toast and leaves the list's
		// adapter with zero rows.
		SouSuoContentActivity search = Robolectric.buildActivity(SouSuoContentActivity.class).setup().get();
		((EditText) search.findViewById(R.id.sousuo_text)).setText("鸡蛋");
		search.findViewById(R.id.sousuo_btn).performClick();
		ListView found = search.findViewById(R.id.sousuo_list);
		assertTrue(AppDriver.waitFor(() -> found.getAdapter() != null));
		assertEquals(1, found.getAdapter().getCount());
		assertTrue(texts(found.getAdapter().getView(0, null, found)).contains("出售土鸡蛋"));

		((EditText) search.findViewById(R.id.sousuo_text)).setText("拖拉机");
		search.findViewById(R.id.sousuo_btn).performClick();
		assertTrue(AppDriver.waitFor(() -> "没有找到相关内容".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(0, found.getAdapter().getCount());
	}
}
