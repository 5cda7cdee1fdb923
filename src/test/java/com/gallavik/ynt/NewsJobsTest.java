/*
 * Robolectric tests that drive the app's news screens against the local stub server and the stub
 * Store, then check adapter rows, started intents, toasts and stored records. The @Before method
 * starts the server, empties Store and saves a signed-in user, so every test starts from the
 * seeded data alone. Each test builds an activity, waits with AppDriver.waitFor for its background
 * loads, and then reads adapters directly instead of relying on laid-out views. ShadowTabs stands
 * in for LocalActivityManager, so tab hosts get real child activities. The helpers flatten view
 * text with "|" separators, which lets assertions match substrings.
 */
package com.gallavik.ynt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.gallavik.stub.Store;
import com.gallavik.stub.StubServer;
import com.gallavik.ynt.database.SCDButil;
import com.gallavik.ynt.entity.XNBmsg;
import com.gallavik.ynt.gongqiu.ZhuanfaActivity;
import com.gallavik.ynt.fragment.AnHuiHomeFragment;
import com.gallavik.ynt.indicator.TabPageIndicator;
import com.gallavik.ynt.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** News: channel lists and paging, category tab hosts, the channel pager, article page, find tab. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {
	/**
	 * Stub server URL for article pages; a test appends the article id, then compares started
	 * intents' "webviewpath" extras and loaded pages against DETAIL plus that id.
	 */
	private static final String DETAIL = "http://127.0.0.1:18080/meilisannong/server/index.php/category_interface/getDetail_1?articleid=";
	private Application app;

	@Before
	public void signedIn() {
		StubServer.start();
		Store.reset();
		app = RuntimeEnvironment.getApplication();
		Util util = new Util(app);
		util.saveToSp("uid", "1");
		util.saveToSp("name", "13800000000");
		util.saveToSp("status", "1");
		// 图片加载器由启动流程（引导页）初始化
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
		}
		// The session cookie is set for the stub server's origin, so WebViews and requests made
		// there carry it.
		CookieManager.getInstance().setCookie("http://127.0.0.1:18080/", "sid=1");
	}

	/** Robolectric cannot launch LocalActivityManager children: build them as the tab hosts ask. */
	@Implements(LocalActivityManager.class)
	public static class ShadowTabs {
		/**
		 * Children keyed by tab id. A child is reused only while its intent is filterEquals to the
		 * new one, so tapping the same tab again returns the same activity, while a changed intent
		 * under the same id builds a fresh one.
		 */
		private final Map<String, Activity> started = new HashMap<String, Activity>();
		/**
		 * The child last handed out by startActivity; it stays null until the host starts its
		 * first tab.
		 */
		private Activity current;

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			Activity a = started.get(id);
			if (a == null || !a.getIntent().filterEquals(intent)) {
				// Taken through resume, so the child's onCreate and onResume run and start their
				// loads, just as a shown tab would.
				a = Robolectric.buildActivity(activityClass(intent), intent).create().start().postCreate(null).resume().get();
				started.put(id, a);
			}
			current = a;
			return a.getWindow();
		}

		@SuppressWarnings("unchecked")
		private static Class<? extends Activity> activityClass(Intent intent) {
			try {
				// The class comes from the intent's explicit component; an intent without a
				// component makes getComponent() return null and this line throw
				// NullPointerException.
				return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current;
		}
	}

	/**
	 * Joins in traversal order every text that AppDriver.texts collects under v, so assertions
	 * such as "本地要闻|三农快讯" depend on that order.
	 */
	private static String texts(View v) {
		List<String> out = new ArrayList<String>();
		AppDriver.texts(v, out);
		return String.join("|", out);
	}

	private static String row(ListView lv, int pos) {
		// Passes a null convertView, so the adapter builds a fresh row; this works for positions
		// that are not on screen.
		return texts(lv.getAdapter().getView(pos, null, lv));
	}

	private static String rows(ListView lv) {
		// Each row is followed by "|". A list without an adapter gives an empty string instead of
		// throwing.
		StringBuilder b = new StringBuilder();
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			b.append(row(lv, i)).append('|');
		}
		return b.toString();
	}

	private static void click(ListView lv, int pos) {
		// Positions count header rows, as ListView positions do; in the topic list, 0 and 1 are
		// headers, so 3 is the second article.
		lv.performItemClick(null, pos, lv.getItemIdAtPosition(pos));
	}

	@Test
	public void topicListShowsArticlesAndMorePagesOn() {
		Intent i = new Intent(app, TabTopicActivity.class).putExtra("url", 455).putExtra("title", "三农快讯");
		TabTopicActivity a = Robolectric.buildActivity(TabTopicActivity.class, i).setup().get();
		ViewSwitcher vs = a.findViewById(R.id.viewswitcher_newsest_topic);
		final ListView lv = (ListView) vs.getChildAt(0);
		// two header rows, ten articles, the "more" footer
		assertTrue(AppDriver.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 13));
		assertTrue(row(lv, 2).contains("冬小麦田间管理要点"));
		// the picture gallery above the list holds the topic's focus pictures
		final Gallery gallery = (Gallery) lv.getAdapter().getView(1, null, lv).findViewById(R.id.home_gallery);
		assertTrue(AppDriver.waitFor(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 4));
		click(lv, 1); // the gallery's caption opens nothing
		assertNull(shadowOf(a).getNextStartedActivity());
		// Position 12 is the footer at this point, and clicking it loads the next page.
		click(lv, 12);
		assertTrue(AppDriver.waitFor(() -> lv.getAdapter().getCount() == 20));
		// the second page starts with the eleventh article, none skipped
		assertTrue(row(lv, 12).contains("家庭农场认定办法解读"));
		// Position 3 is the second article, so the started detail URL ends in its id, 1002.
		click(lv, 3);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(NJLDetails.class.getName(), next.getComponent().getClassName());
		assertEquals(DETAIL + "1002", next.getStringExtra("webviewpath"));
	}

	@Test
	@Config(shadows = ShadowTabs.class)
	public void categoryHostOpensItsTabAndSwitches() {
		Intent i = new Intent(app, SortMainActivity.class).putExtra("indexFlag", 1);
		final SortMainActivity host = Robolectric.buildActivity(SortMainActivity.class, i).setup().get();
		// The host can start its first tab after setup returns, so this waits until ShadowTabs has
		// a current child.
		assertTrue(AppDriver.waitFor(() -> host.getLocalActivityManager().getCurrentActivity() != null));
		Activity child = host.getLocalActivityManager().getCurrentActivity();
		// indexFlag 1 selects the tab whose child gets tid "102".
		assertEquals("102", child.getIntent().getStringExtra("tid"));
		assertEquals("0", child.getIntent().getStringExtra("lid"));

		// The click starts the fruit tab through ShadowTabs; a new intent means a new child, which
		// then becomes the current activity.
		host.findViewById(R.id.tv_title_bar_shuiguo).performClick();
		final Activity fruit = host.getLocalActivityManager().getCurrentActivity();
		assertEquals("103", fruit.getIntent().getStringExtra("tid"));
		ViewSwitcher vs = fruit.findViewById(R.id.viewswitcher_news_top);
		// The list is child 0 of the ViewSwitcher.
		final ListView lv = (ListView) vs.getChildAt(0);
		assertTrue(AppDriver.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1));
		assertTrue(row(lv, 1).contains("苹果树冬季修剪"));
	}

	@Test
	public void channelPagerShowsItsChannels() {
		final XNBMSGActivity a = Robolectric.buildActivity(XNBMSGActivity.class, seedChannels()).setup().get();
		// Runs the tasks posted to the main looper, so the indicator has built its tabs before
		// they are read.
		shadowOf(Looper.getMainLooper()).idle();
		TabPageIndicator tabs = a.findViewById(R.id.myindicator);
		// The tab labels are the tname values of seedChannels' tidkind entries, in order.
		assertEquals("本地要闻|三农快讯", texts(tabs));
		final ViewPager pager = a.findViewById(R.id.mypager);
		// the first channel lists its articles from the stub
		assertTrue(AppDriver.waitFor(() -> texts(pager).contains("合作社年终分红")));
		((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
		// The indicator's first child holds the tab views, so its child 1 is the second channel
		// (tid 455), and the click moves the pager to page 1.
		assertEquals(1, pager.getCurrentItem());
		assertTrue(AppDriver.waitFor(() -> texts(pager).contains("冬小麦田间管理要点")));
	}

	@Test
	public void articlePageCommentsAndFavourites() {
		Intent i = new Intent(app, NJLDetails.class).putExtra("webviewpath", DETAIL + "1001").putExtra("vid", "1001");
		// 触摸模式如同手机：没有哪个控件自己取得焦点
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		final NJLDetails a = Robolectric.buildActivity(NJLDetails.class, i).setup().get();
		TextView title = a.findViewById(R.id.category_title);
		// The title arrives after the stub's reply to article 1001, so it is polled.
		assertTrue(AppDriver.waitFor(() -> "冬小麦田间管理要点".equals(title.getText().toString())));

		((EditText) a.findViewById(R.id.et_pinglun)).setText("写得好");
		a.findViewById(R.id.tv_send).performClick();
		// Sending writes one news_comment record for item 1001 in Store, and its uname is the name
		// saved in @Before.
		assertTrue(AppDriver.waitFor(() -> Store.where("news_comment", "itemid", "1001").size() == 1));
		assertEquals("13800000000", Store.where("news_comment", "itemid", "1001").get(0).optString("uname"));

		a.findViewById(R.id.iv_collection).performClick();
		final SCDButil db = new SCDButil(a);
		// The favourite goes to the app's local database through SCDButil, which is read back here
		// with no filter.
		assertTrue(AppDriver.waitFor(() -> db.getShouCang(null, null).size() == 1));
		assertTrue(db.getShouCang(null, null).get(0).getContent().contains("冬小麦田间管理要点"));
		// a page that does not come is not kept, and the screen says so
		NJLDetails gone = Robolectric.buildActivity(NJLDetails.class,
				new Intent(app, NJLDetails.class).putExtra("webviewpath", DETAIL + "9999").putExtra("vid", "9999")).setup().get();
		// The stub has no article 9999, so collecting it fails, shows the network toast, and
		// leaves the favourite count at 1.
		gone.findViewById(R.id.iv_collection).performClick();
		assertTrue(AppDriver.waitFor(() -> "收藏失败，请检查网络".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(1, db.getShouCang(null, null).size());

		// 分享要评论框有焦点；Robolectric 的 getCurrentFocus 只读自己的记录，交给它窗口的焦点
		shadowOf(a).setCurrentFocus(a.getWindow().getCurrentFocus());
		a.findViewById(R.id.iv_share).performClick();
		// The share button opens a PopupWindow, and its share_wx cell is clicked next.
		PopupWindow share = shadowOf(app).getLatestPopupWindow();
		share.getContentView().findViewById(R.id.share_wx).performClick();
		// The share target app is not installed under Robolectric, so the share ends in this
		// toast.
		assertEquals("未安装微信或微信版本过低", ShadowToast.getTextOfLatestToast());

		// without a network the page has no menu, and its button does nothing
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		NJLDetails offline = Robolectric.buildActivity(NJLDetails.class, i).setup().get();
		offline.findViewById(R.id.button_add).performClick();
		// No new popup opened, so the latest is still the share popup from above.
		assertSame(share, shadowOf(app).getLatestPopupWindow());
	}

	@Test
	public void homeGridAndInfoPageOpenInTheirHost() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		XinXiNJLDetails info = new XinXiNJLDetails();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, info).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		WebView page = info.getView().findViewById(R.id.WebView01);
		// The info fragment loads a fixed page on the stub server as soon as its view is created.
		assertEquals("http://127.0.0.1:18080/12316tel.html", shadowOf(page).getLastLoadedUrl());

		AnHuiHomeFragment home = AnHuiHomeFragment.newInstance(0, 720);
		host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, home).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		GridView grid = home.getView().findViewById(R.id.anhui_homegridview);
		// Grid cell 0 starts TabTopicActivity; the assertions below check its class and its "url"
		// extra 511.
		grid.performItemClick(null, 0, 0);
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(TabTopicActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(511, next.getIntExtra("url", 0));

		// without a network the page has no menu, and its button does nothing
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		XinXiNJLDetails offline = new XinXiNJLDetails();
		host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, offline).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		offline.getView().findViewById(R.id.button_add).performClick();
		// Robolectric gives each test a new application, and no popup was opened in this test, so
		// the latest is null.
		assertNull(shadowOf(app).getLatestPopupWindow());
	}

	@Test
	public void commentsAreListedUnderTheirOwnArticle() {
		ZhuanfaActivity list = comment("1001", "写得好");
		// a second comment sent from the list itself comes back in the refreshed list
		((EditText) list.findViewById(R.id.pinglun_text)).setText("再补充一句");
		list.findViewById(R.id.send).performClick();
		// The list reloads after sending, so it now shows two comments on article 1001.
		assertTrue(AppDriver.waitFor(() -> ZhuanfaActivity.messagePublicAdapter.getCount() == 2));
		assertTrue(texts(ZhuanfaActivity.messagePublicAdapter.getView(1, null, null)).startsWith("演示用户|再补充一句"));

		comment("1002", "蔬菜技术很实用");
		// Article 1002's list shows only its own comment, so the lists are split by itemid.
		assertEquals(1, ZhuanfaActivity.messagePublicAdapter.getCount());
	}

	/** Comments on the article from its page and returns the comment list that opens, once it shows. */
	private ZhuanfaActivity comment(String vid, String text) {
		NJLDetails page = Robolectric.buildActivity(NJLDetails.class,
				new Intent(app, NJLDetails.class).putExtra("webviewpath", DETAIL + vid).putExtra("vid", vid)).setup().get();
		((EditText) page.findViewById(R.id.et_pinglun)).setText(text);
		page.findViewById(R.id.tv_send).performClick();
		assertTrue(AppDriver.waitFor(() -> Store.where("news_comment", "itemid", vid).size() == 1));
		// messagePublicAdapter is static. Clearing it makes the wait below detect the new
		// activity's adapter rather than one left by an earlier list.
		ZhuanfaActivity.messagePublicAdapter = null;
		ZhuanfaActivity list = Robolectric.buildActivity(ZhuanfaActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
		assertTrue(AppDriver.waitFor(() -> ZhuanfaActivity.messagePublicAdapter != null));
		assertTrue(texts(ZhuanfaActivity.messagePublicAdapter.getView(0, null, null)).startsWith("演示用户|" + text));
		return list;
	}

	@Test
	public void headlineColumnAndJointRowsOpenTheirLists() {
		final XNBMSGActivity a = Robolectric.buildActivity(XNBMSGActivity.class, seedChannels()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((ViewPager) a.findViewById(R.id.mypager)).setCurrentItem(1);
		// Pager pages have no ids, so the list is found by searching the pager for rows that
		// contain the text.
		final ListView lv = listShowing(a.findViewById(R.id.mypager), "冬小麦田间管理要点");
		// scrolled to the end, the headlines' second page holds the column and the joint broadcast
		lv.setSelection(lv.getCount() - 1);
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		((AbsListView.OnScrollListener) lv).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(AppDriver.waitFor(() -> rows(lv).contains("专题：粮油专栏")));
		click(lv, 1); // the gallery's caption
		click(lv, lv.getCount() - 1); // the 加载更多 row
		// Neither the caption nor the footer started an activity.
		assertNull(shadowOf(a).getNextStartedActivity());
		click(lv, 17); // two header rows, then the sixteenth headline
		Intent column = shadowOf(a).getNextStartedActivity();
		// The headline row opens a column screen, with the column name passed as "title".
		assertEquals("粮油专栏", column.getStringExtra("title"));
		ZhuanLanActivity shown = Robolectric.buildActivity(ZhuanLanActivity.class, column).setup().get();
		assertTrue(AppDriver.waitFor(() -> texts(shown.findViewById(R.id.sreach_list)).contains("粮油专栏：专栏文章一")));
		click(lv, 18);
		Intent joint = shadowOf(a).getNextStartedActivity();
		// The joint broadcast row passes zlid "9001", which is the lid of the 本地要闻 channel in
		// seedChannels.
		assertEquals("9001", joint.getStringExtra("zlid"));
		ZhuanLanActivity local = Robolectric.buildActivity(ZhuanLanActivity.class, joint).setup().get();
		assertTrue(AppDriver.waitFor(() -> texts(local.findViewById(R.id.sreach_list)).contains("本地要闻：合作社年终分红")));
	}

	/** The seed message's news account (res/raw/xnbmsg.json): 本地要闻 and 三农快讯. */
	private Intent seedChannels() {
		// Two tidkind entries make two tabs. The second has tid 455, the same channel the topic
		// test opens by "url".
		String params = "{\"name\":\"农业资讯\",\"type\":\"news\",\"lid\":\"9000\",\"tidkind\":[{\"tname\":\"本地要闻\",\"type\":\"list\",\"lid\":\"9001\",\"tid\":\"9001\"},{\"tname\":\"三农快讯\",\"type\":\"DZ_Headline_pictures_text\",\"lid\":\"0\",\"tid\":\"455\"}]}";
		XNBmsg msg = new XNBmsg();
		msg.setUname("农业资讯");
		msg.setType("news");
		msg.setParam(params);
		return new Intent(app, XNBMSGActivity.class).putExtra("params", params).putExtra("GZ", msg);
	}

	/** The list under v whose rows come to show the text. */
	private static ListView listShowing(View v, String text) {
		// A one-slot array lets the lambda store the list it finds, since locals captured by a
		// lambda must be effectively final.
		final ListView[] found = new ListView[1];
		assertTrue(AppDriver.waitFor(() -> (found[0] = find(v, text)) != null));
		return found[0];
	}

	private static ListView find(View v, String text) {
		// Depth-first: a node is checked before its children, the first match in child order wins,
		// and null means nothing under v shows the text yet.
		if (v instanceof ListView && ((ListView) v).getAdapter() != null && rows((ListView) v).contains(text)) {
			return (ListView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView lv = find(((ViewGroup) v).getChildAt(i), text);
			if (lv != null) {
				return lv;
			}
		}
		return null;
	}

	@Test
	@Config(shadows = ShadowTabs.class)
	public void homeGalleryAndMarketNewsShowTheirArticles() {
		JNBMainActivity main = Robolectric.buildActivity(JNBMainActivity.class).setup().get();
		final Gallery home = main.findViewById(R.id.home_gallery);
		// The home gallery fills in asynchronously, and three pictures are expected.
		assertTrue(AppDriver.waitFor(() -> home.getAdapter() != null && home.getAdapter().getCount() == 3));

		ShichangMainActivity market = Robolectric.buildActivity(ShichangMainActivity.class,
				new Intent().putExtra("id", 4).putExtra("indexFlag", 0)).setup().get();
		// There is no wait here; listShowing below polls until the child's list shows the text.
		Activity news = market.getLocalActivityManager().getCurrentActivity();
		ListView lv = listShowing(news.getWindow().getDecorView(), "本周生猪价格小幅上涨");
		assertTrue(rows(lv).contains("鸡蛋价格节前走高"));
		// Header row 1 holds the focus-picture gallery, which loads on its own and gets two
		// pictures.
		final Gallery focus = (Gallery) lv.getAdapter().getView(1, null, lv).findViewById(R.id.home_gallery);
		assertTrue(AppDriver.waitFor(() -> focus.getAdapter() != null && focus.getAdapter().getCount() == 2));
	}

	@Test
	public void articleCommentsPageLoadsItsNextPage() throws Exception {
		// The comment is seeded before the page opens, so the first load already contains it.
		Store.insert("news_comment", new JSONObject().put("itemid", "1001").put("uname", "老王").put("content", "写得好")
				.put("time", "2026-12-01 10:00").put("imgsrc", ""));
		ZhuanfaActivity page = Robolectric.buildActivity(ZhuanfaActivity.class,
				new Intent().putExtra("mode", 1).putExtra("vid", "1001").putExtra("title", "评论")).setup().get();
		ListView list = switcherList(page, R.id.viewswitcher_news_top);
		// More than one child means the comment row is laid out and not only a header.
		assertTrue(AppDriver.waitFor(() -> list.getChildCount() > 1)); // the comment row is on screen
		page.getPinglun(); // what scrolling to the last row asks for
		// With limit -1, trailing pieces are kept, so length 3 means exactly two occurrences of
		// "写得好": the next-page call added a second copy of the row.
		assertTrue(AppDriver.waitFor(() -> rows(list).split("写得好", -1).length == 3));
	}

	@Test
	public void findTabOpensItsPages() {
		JNBMainActivity main = Robolectric.buildActivity(JNBMainActivity.class).setup().get();
		main.findViewById(R.id.tab3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The find tab's view exists only after tab3 is clicked and the looper has run.
		main.findViewById(R.id.ll_jnb).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(NJLDetails.class.getName(), next.getComponent().getClassName());
		NJLDetails page = Robolectric.buildActivity(NJLDetails.class, next).setup().get();
		String loaded = shadowOf((WebView) page.findViewById(R.id.WebView01)).getLastLoadedUrl();
		// The uid in the URL is the "1" saved in @Before; the URL is also the failure message.
		assertTrue(loaded, loaded.startsWith("http://127.0.0.1:18080/meilisannong/server/index.php/page/fxjnb?uid=1&"));
	}

	private static ListView switcherList(Activity a, int id) {
		// Assumes the switcher's first child is the list; any other view makes this throw
		// ClassCastException.
		return (ListView) ((ViewSwitcher) a.findViewById(id)).getChildAt(0);
	}

	@Test
	public void rankAndNewspaperListsOpenTheirArticles() {
		TabRankActivity rank = Robolectric.buildActivity(TabRankActivity.class).setup().get();
		final ListView ranked = switcherList(rank, R.id.viewswitcher_news_top);
		// Position 0 is a header, so row 1 is the most-read article.
		assertTrue(AppDriver.waitFor(() -> ranked.getAdapter() != null && ranked.getAdapter().getCount() > 10));
		// most read first
		assertTrue(row(ranked, 1).contains("冬小麦田间管理要点"));

		Intent i = new Intent(app, HeNanKeJiMainActivity.class).putExtra("ttitle", "河南科技报");
		HeNanKeJiMainActivity paper = Robolectric.buildActivity(HeNanKeJiMainActivity.class, i).setup().get();
		final ListView issues = switcherList(paper, R.id.viewswitcher_news_top);
		// Row 1 is the first issue, and the date passed to the issue screen is the one in that
		// row's title.
		assertTrue(AppDriver.waitFor(() -> issues.getAdapter() != null && issues.getAdapter().getCount() == 4));
		assertTrue(row(issues, 1).contains("河南科技报2026-12-10期"));
		click(issues, 1);
		Intent next = shadowOf(paper).getNextStartedActivity();
		assertEquals("2026-12-10", next.getStringExtra("date"));
		HeNanKeJiActivity issue = Robolectric.buildActivity(HeNanKeJiActivity.class, next).setup().get();
		final ListView articles = switcherList(issue, R.id.viewswitcher_news_top);
		assertTrue(AppDriver.waitFor(() -> articles.getAdapter() != null && articles.getAdapter().getCount() == 4));
		assertTrue(row(articles, 1).contains("头版：冬季农业生产形势"));
	}

	@Test
	public void gridMenuCellsOpenTheirScreens() {
		TabMenuActivity menu = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
		GridView grid = menu.findViewById(R.id.main_gv);
		// The menu adapter holds 13 cells; indexes 2, 11 and 12 are checked below.
		assertEquals(13, grid.getAdapter().getCount());
		grid.performItemClick(null, 2, 2);
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(ZhengcMainActivity.class.getName(), next.getComponent().getClassName());
		// The policy host is asked to open tab 1 first.
		assertEquals(1, next.getIntExtra("indexFlag", -1));
		grid.performItemClick(null, 11, 11);
		next = shadowOf(menu).getNextStartedActivity();
		assertEquals(MyWebViewActivity.class.getName(), next.getComponent().getClassName());
		// the page is loaded on the main thread, where its WebView lives
		MyWebViewActivity web = Robolectric.buildActivity(MyWebViewActivity.class, next).setup().get();
		assertEquals("http://www.jsnw.gov.cn/", shadowOf((WebView) web.findViewById(R.id.WebView01)).getLastLoadedUrl());
		// 快捷发布 posts as supply, the choice shown first
		grid.performItemClick(null, 12, 12);
		ShiChangFaBuActivity quick = Robolectric.buildActivity(ShiChangFaBuActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		// The supply choice is checked by default, so posting without touching it gives type "1"
		// in Store.
		assertTrue(((RadioButton) quick.findViewById(R.id.radioButton1)).isChecked());
		((EditText) quick.findViewById(R.id.biaoti_exittext)).setText("收购玉米");
		((EditText) quick.findViewById(R.id.content_editText)).setText("长期收购玉米");
		quick.findViewById(R.id.fabu_button).performClick();
		assertTrue(AppDriver.waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("1", Store.find("news_buysell", "title", "收购玉米").optString("type"));
	}

	@Test
	public void columnListOpensAColumnThatCanBeSubscribed() {
		XXTColumnActivity columns = Robolectric.buildActivity(XXTColumnActivity.class).setup().get();
		final ListView groups = columns.findViewById(R.id.lv_sort);
		// Two column groups, each with its own grid of column cells.
		assertTrue(AppDriver.waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2));
		View group = groups.getAdapter().getView(0, null, groups);
		GridView cells = group.findViewById(R.id.sort_gridview);
		TextView cell = (TextView) cells.getAdapter().getView(0, null, cells).findViewById(R.id.gridview_item_button);
		assertEquals("粮油", cell.getText().toString());
		cell.performClick();
		Intent next = shadowOf(columns).getNextStartedActivity();
		assertEquals("701", next.getStringExtra("zlid"));

		final ZhuanLanActivity column = Robolectric.buildActivity(ZhuanLanActivity.class, next).setup().get();
		assertTrue(AppDriver.waitFor(() -> texts(column.findViewById(R.id.sreach_list)).contains("粮油专栏：专栏文章一")));
		column.findViewById(R.id.iv_dingzhi).performClick();
		Util util = new Util(app);
		// The subscribed-column preference may hold spaces and commas; once these are stripped,
		// only 701 must remain.
		assertEquals("701", util.getFromSp("COLUMNID1", "").replace(" ", "").replace(",", ""));
		assertTrue(util.getFromSp("RD", "").contains("701"));
	}

	/** Starts a tab host and returns the list of the child it shows first. */
	private ListView firstTab(Class<? extends Activity> host, Intent i, String cls, String listKey, String shows) {
		// setClass changes the passed intent itself, then the host starts with it.
		final Activity a = Robolectric.buildActivity(host, i.setClass(app, host)).setup().get();
		assertTrue(AppDriver.waitFor(() -> ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity() != null));
		Activity child = ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity();
		assertEquals(cls, child.getClass().getSimpleName());
		// Only listKey "topic" selects the topic switcher; any other key selects the news
		// switcher.
		int id = listKey.equals("topic") ? R.id.viewswitcher_newsest_topic : R.id.viewswitcher_news_top;
		final ListView lv = switcherList(child, id);
		// Polls until the child's list shows the expected row, then returns the list for more
		// checks.
		assertTrue(AppDriver.waitFor(() -> rows(lv).contains(shows)));
		return lv;
	}

	@Test
	@Config(shadows = ShadowTabs.class)
	public void otherCategoryHostsShowTheirTabs() {
		// 办事指南 adds the fixed telephone page above the stub's list
		ListView guide = firstTab(ZhengcMainActivity.class, new Intent().putExtra("indexFlag", 2),
				"TabNewsTopNopictureActivity", "news", "农民专业合作社登记办法");
		// The fixed telephone entry shows in the same list as the stub's rows.
		assertTrue(rows(guide).contains("农业生产生活常用电话"));
		firstTab(ShenghuoMainActivity.class, new Intent().putExtra("indexFlag", 1), "TabNewsTopNopictureActivity", "news",
				"冬季养生小常识");
		firstTab(ChuangyeMainActivity.class, new Intent(), "TabNewsTopForCandMActivity", "news", "案例：返乡青年养鸡致富");
		firstTab(MeiliMainActivity.class, new Intent(), "TabNewsTopForCandMActivity", "news", "特产：山区土蜂蜜");
		// the 庙会 tab tapped a second time shows its page again
		ActivityGroup host = Robolectric.buildActivity(MeiliMainActivity.class).setup().get();
		host.findViewById(R.id.layout_miaohui).performClick();
		// Under ShadowTabs, the second tap with an equal intent returns the same child, so the
		// host still shows the 庙会 page.
		host.findViewById(R.id.layout_miaohui).performClick();
		assertEquals("TabNewsTopNopictureActivity",
				host.getLocalActivityManager().getCurrentActivity().getClass().getSimpleName());
		firstTab(ShouJiBaoMainActivity.class, new Intent(), "TabTopicnoTitleActivity", "topic", "农村手机报（政务版）第一期");
	}
}
