/*
 * Drives the app's market screens end to end under Robolectric, the way a user would. Each test
 * builds an activity, types into its fields and clicks its views, then builds the next screen from
 * the intent the click started. It checks the texts on screen, the toasts, and the records Store
 * holds after the server calls. Every test starts from the state set in server(). The private
 * helpers walk view trees to gather text, find rows, lists or views by their text, or find a price
 * page by date. PickedImages answers picture lookups with the test's own file.
 */
package com.gallavik.ynt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavik.chat.activity.MyChatActivity;
import com.gallavik.nxtapp.listview.PullDownListView;
import com.gallavik.stub.Store;
import com.gallavik.stub.StubServer;
import com.gallavik.ynt.database.SCDButil;
import com.gallavik.ynt.database.XNBDUtil;
import com.gallavik.ynt.entity.XNBmsg;
import com.gallavik.ynt.faxian.dingzhi.DingzhiActivity;
import com.gallavik.ynt.faxian.dingzhi.GZActivity;
import com.gallavik.ynt.faxian.dingzhi.SearchGZHActivity;
import com.gallavik.ynt.fragment.FaBuMenuFragment;
import com.gallavik.ynt.fragment.ShoppingFragment;
import com.gallavik.ynt.gongqiu.ExpertListActivity;
import com.gallavik.ynt.gongqiu.GongQiuActivity;
import com.gallavik.ynt.gongqiu.WeiBoZhuafaActivity;
import com.gallavik.ynt.gongqiu.util.FileUtil;
import com.gallavik.ynt.utils.Util;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Market: dated prices, varieties, city picker, price tabs, publishing, livestock directories, public accounts, supply and
 * demand, experts, saved favourites, shopping page. */
@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest {

	/**
	 * Runs before every test, so each one sees only the Store records it writes itself. The
	 * ImageLoader singleton outlives a single test, so init is called only while it has no
	 * configuration yet. Screens that draw pictures, such as the supply list in
	 * publishSupplyWithPictureThenListed, need it configured.
	 */
	@Before
	public void server() {
		StubServer.start();
		Store.reset();
		if (!ImageLoader.getInstance().isInited()) { // done by the start (guide page)
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		}
	}

	/**
	 * Shows the price page for 2026-12-13. It has ten rows plus a footer, and load-more adds
	 * exactly one row. It then opens the region prices from a row's region label.
	 */
	@Test
	public void datedPricesPageByDateLoadMoreAndRegions() {
		ShiChangJiaGeActivity a = Robolectric.buildActivity(ShiChangJiaGeActivity.class).setup().get();
		TextView date = a.findViewById(R.id.data_tv);
		// Both conditions are polled together because the date label can change before the pager's
		// page for that date has an adapter with rows.
		assertTrue(AppDriver.waitFor(() -> "26年12月13日".equals(date.getText().toString()) && page(a, "20261213") != null));
		ListView day = page(a, "20261213");
		assertEquals(11, day.getAdapter().getCount()); // 10 rows and the load-more footer
		assertTrue(rows(day).contains("2.4")); // 小麦 at its stored price, not halved
		// Pressing the footer's load text must take the count from 11 to 12, so the next page
		// brings exactly one more row (花生).
		day.findViewById(R.id.tv_load).performClick();
		assertTrue(AppDriver.waitFor(() -> day.getAdapter().getCount() == 12));
		assertTrue(rows(day).contains("花生"));

		// getView with a null convertView inflates a new row for position 0, and clicking its
		// region label starts the region screen, which the shadow records.
		day.getAdapter().getView(0, null, day).findViewById(R.id.diqu_tv).performClick();
		Intent toRegions = shadowOf(a).getNextStartedActivity();
		// Building from the recorded intent hands the region screen the same extras the price page
		// put there.
		ShiChangJiaGeDiQuActivity r = Robolectric.buildActivity(ShiChangJiaGeDiQuActivity.class, toRegions).setup().get();
		ListView regions = r.findViewById(R.id.listView_all);
		// The region list is polled because its adapter is only set once the data has arrived.
		assertTrue(AppDriver.waitFor(() -> regions.getAdapter() != null));
		assertEquals("郑州市农产品价格", ((TextView) r.findViewById(R.id.jiage_title_tv)).getText().toString());
		// rows flattens every text of every row into one list, so a city name and a price can be
		// checked in the same call.
		assertTrue(rows(regions).containsAll(List.of("洛阳市", "开封市", "2.5")));
	}

	@Test
	@Config(shadows = NewsJobsTest.ShadowTabs.class)
	public void varietyTapReloadsPricesInMarketHost() {
		// The host is built first because the tap happens in a separate varieties screen, and its
		// effect is seen as the host's embedded current activity switching to the price screen.
		ShichangMainActivity host = Robolectric.buildActivity(ShichangMainActivity.class,
				new Intent().putExtra("id", 4).putExtra("indexFlag", 0)).setup().get();
		ActivityController<ShiChangPinZhongActivity> screen = Robolectric.buildActivity(ShiChangPinZhongActivity.class).setup();
		ShiChangPinZhongActivity varieties = screen.get();
		assertTrue(AppDriver.waitFor(() -> texts(varieties).contains("玉米")));
		// find returns the first list with an adapter whose rows show the text; row 1 of that list
		// is then clicked.
		ListView lv = find(varieties.getWindow().getDecorView(), "玉米");
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		assertTrue(AppDriver.waitFor(() -> host.getLocalActivityManager().getCurrentActivity() instanceof ShiChangJiaGeActivity));
		// tv_front is a static field of the host, so it can be read without going through the host
		// instance.
		assertEquals("价格", ShichangMainActivity.tv_front.getText().toString());
		// left and closed, the screen keeps no receiver
		screen.pause().resume().pause().stop().destroy();
		// Asks the shadow application which registered receivers would still match that action
		// once the screen is destroyed; an empty result means the screen unregistered.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("com.yinong.BROADCASEHOME")).isEmpty());
	}

	@Test
	public void marketPriceTabsShowEachFeed() {
		// The tabbed price screen is given the title 蔬菜 and must show a market, a county and a
		// national average price, each from its own feed.
		SchqViewPagerActivity a = Robolectric.buildActivity(SchqViewPagerActivity.class,
				new Intent().putExtra("title", "蔬菜")).setup().get();
		assertTrue(AppDriver.waitFor(() -> texts(a).containsAll(List.of("郑州万邦批发市场", "中牟县", "全国均价"))));
		// Checked after the wait, since the 区县价格 label is only asserted once the feed rows are
		// present.
		assertTrue(texts(a).contains("区县价格"));

		// A single-feed price screen shows the title it was given (粮油) next to the column header
		// and a market row.
		SchqCaiJiaActivity one = Robolectric.buildActivity(SchqCaiJiaActivity.class, new Intent().putExtra("title", "粮油")).setup().get();
		assertTrue(AppDriver.waitFor(() -> texts(one).containsAll(List.of("鹤壁农贸市场", "小麦", "品种 / 价格 / 市场", "粮油"))));
	}

	@Test
	@Config(shadows = NewsJobsTest.ShadowTabs.class)
	public void cityPickerTapReloadsPricesAndListsCities() throws Exception {
		ShichangMainActivity host = Robolectric.buildActivity(ShichangMainActivity.class,
				new Intent().putExtra("id", 4).putExtra("indexFlag", 0)).setup().get();
		ShiChangDiQuActivity picker = Robolectric.buildActivity(ShiChangDiQuActivity.class).setup().get();
		ExpandableListView provinces = picker.findViewById(R.id.listView_all);
		// texts only reads rows the expandable list's adapter currently reports, so while every
		// group is collapsed only provinces are seen and 郑州市 is absent.
		assertTrue(texts(picker).containsAll(List.of("北京市", "河南省", "安徽省", "山东省")));
		assertFalse(texts(picker).contains("郑州市"));
		provinces.expandGroup(1);
		assertTrue(texts(picker).containsAll(List.of("河南省", "郑州市", "洛阳市", "开封市")));
		// getFlatListPosition turns the packed (group 1, child 2) position into the flat adapter
		// position that performItemClick and getView expect.
		int luoyang = provinces.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 2)); // child 0 is the province
		provinces.performItemClick(provinces.getAdapter().getView(luoyang, null, provinces), luoyang, luoyang);
		// The city tap, like the variety tap, is seen through the host's embedded current activity
		// becoming the price screen.
		assertTrue(AppDriver.waitFor(() -> host.getLocalActivityManager().getCurrentActivity() instanceof ShiChangJiaGeActivity));

		// Entry 1 of the city.txt asset array holds a child string of cities, passed as the
		// "child" extra exactly as the child-city screen expects it.
		String henan = new JSONArray(new String(picker.getAssets().open("city.txt").readAllBytes(), "UTF-8")).getJSONObject(1).getString("child");
		Activity cities = Robolectric.buildActivity(ShiChangDiQuChildActivity.class, new Intent().putExtra("child", henan)).setup().get();
		assertTrue(texts(cities).containsAll(List.of("郑州市", "洛阳市", "开封市")));
	}

	@Test
	@Config(shadows = NewsJobsTest.ShadowTabs.class)
	public void publishSupplyWithPictureThenListed() throws Exception {
		// Writes a 5 by 3 PNG so the listed row can later be told apart by its bitmap width of 5.
		File pic = File.createTempFile("wheat", ".png");
		try (FileOutputStream out = new FileOutputStream(pic)) {
			Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// path is set before the provider is registered, because every query answers with whatever
		// path holds at that moment.
		PickedImages.path = pic.getPath();
		Robolectric.setupContentProvider(PickedImages.class, "media");
		ShichangMainActivity host = Robolectric.buildActivity(ShichangMainActivity.class,
				new Intent().putExtra("id", 4).putExtra("indexFlag", 0)).setup().get();
		// The publish tab swaps the host's embedded activity, and the form is read back from the
		// local activity manager.
		host.findViewById(R.id.layout_fabu).performClick();
		Activity form = host.getLocalActivityManager().getCurrentActivity();
		((EditText) form.findViewById(R.id.biaoti_exittext)).setText("出售新麦");
		((EditText) form.findViewById(R.id.content_editText)).setText("优质新麦十吨");
		form.findViewById(R.id.charutupian_button1).performClick();
		// Answers the picker intent the button started with RESULT_OK and a media URI; the form
		// resolves that URI through PickedImages to the temp file.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		form.findViewById(R.id.fabu_button).performClick();
		assertTrue(AppDriver.waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast())));
		// The stored record marks a supply post with type "1". Its pic field is "/files/<name>",
		// and stripping the prefix gives the name that Store.getFile takes. The bytes must equal
		// the PNG written above.
		JSONObject kept = Store.find("news_buysell", "title", "出售新麦");
		assertEquals("1", kept.getString("type"));
		assertArrayEquals(Files.readAllBytes(pic.toPath()), Store.getFile(kept.getString("pic").substring("/files/".length())));

		// Switching to the supply tab replaces the form, so the list is fetched again from the
		// host's current activity.
		host.findViewById(R.id.layout_gongqiu).performClick();
		Activity list = host.getLocalActivityManager().getCurrentActivity();
		assertTrue(AppDriver.waitFor(() -> texts(list).contains("出售新麦")));
		ImageView shown = row(list, "出售新麦").findViewById(R.id.news_lv_items_iv); // the uploaded picture
		// Polled because the picture is loaded asynchronously; a BitmapDrawable 5 pixels wide can
		// only be the uploaded image.
		assertTrue(AppDriver.waitFor(() -> shown.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 5));
	}

	@Test
	@Config(shadows = NewsJobsTest.ShadowTabs.class)
	public void merchantPublishedInMarketIsListedUnderMerchantsAndOpens() {
		ShichangMainActivity host = Robolectric.buildActivity(ShichangMainActivity.class,
				new Intent().putExtra("id", 4).putExtra("indexFlag", 0)).setup().get();
		host.findViewById(R.id.layout_fabu).performClick();
		Activity form = host.getLocalActivityManager().getCurrentActivity();
		((EditText) form.findViewById(R.id.biaoti_exittext)).setText("淇滨农资门市");
		((EditText) form.findViewById(R.id.content_editText)).setText("化肥种子批发零售");
		// Choosing the merchant radio button before sending is what makes the post show up under
		// the merchants tab rather than the supply list.
		form.findViewById(R.id.radioButton_shangjia).performClick();
		form.findViewById(R.id.fabu_button).performClick();
		assertTrue(AppDriver.waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast())));

		host.findViewById(R.id.layout_diqu).performClick();
		Activity merchants = host.getLocalActivityManager().getCurrentActivity();
		assertTrue(AppDriver.waitFor(() -> texts(merchants).contains("淇滨农资门市")));
		ListView lv = find(merchants.getWindow().getDecorView(), "淇滨农资门市");
		// Passing a null view is enough here, because the click is handled from the position and
		// the adapter's item id.
		lv.performItemClick(null, 1, lv.getAdapter().getItemId(1)); // row 1: below the pull header
		Intent open = shadowOf(merchants).getNextStartedActivity();
		assertEquals("行情供求", open.getStringExtra("title"));
		// The opened page's path ends with the id Store gave the merchant post, which ties the
		// listed row to the kept record.
		assertTrue(open.getStringExtra("webviewpath").endsWith("articleid=" + Store.find("news_buysell", "title", "淇滨农资门市").optString("id")));
	}

	@Test
	public void livestockKeywordsOpenSuppliersAndBrokers() {
		// The "flag" extra selects which keyword grid the search screen shows; yangzhichanghu
		// gives the farm keywords, including 猪.
		Activity farms = Robolectric.buildActivity(XMWCCSearchActivity.class, new Intent().putExtra("flag", "yangzhichanghu")).setup().get();
		withText(farms.getWindow().getDecorView(), "猪").performClick();
		// The farm list is built from the intent the keyword started, so the keyword reaches it
		// only through that intent's extras.
		FactoryActivity pigs = Robolectric.buildActivity(FactoryActivity.class, shadowOf(farms).getNextStartedActivity()).setup().get();
		assertTrue(AppDriver.waitFor(() -> texts(pigs).contains("鹤壁大用养殖场")));
		assertFalse(texts(pigs).contains("淇县肉牛养殖场")); // cattle, not pigs
		assertFalse(texts(pigs).contains("浚县永达饲料厂"));

		// With flag jingxiaoshang, the same search screen shows dealer keywords instead.
		Activity dealers = Robolectric.buildActivity(XMWCCSearchActivity.class, new Intent().putExtra("flag", "jingxiaoshang")).setup().get();
		withText(dealers.getWindow().getDecorView(), "畜禽经纪人").performClick();
		Factory_jingjirenActivity brokers = Robolectric.buildActivity(Factory_jingjirenActivity.class,
				shadowOf(dealers).getNextStartedActivity()).setup().get();
		assertTrue(AppDriver.waitFor(() -> texts(brokers).containsAll(List.of("赵经纪", "钱经纪"))));
		// The broker list's title mirrors the keyword that was tapped.
		assertEquals("畜禽经纪人", ((TextView) brokers.findViewById(R.id.category_title)).getText().toString());
	}

	@Test
	public void publishWithoutTitleIsRefusedAndNothingKept() {
		// Only the content is filled, so the form must refuse with a toast instead of calling the
		// server.
		ShiChangFaBuAllActivity form = Robolectric.buildActivity(ShiChangFaBuAllActivity.class,
				new Intent().putExtra("my_id", "meili")).setup().get();
		((EditText) form.findViewById(R.id.content_editText)).setText("只有内容");
		form.findViewById(R.id.fabu_button).performClick();
		assertTrue(AppDriver.waitFor(() -> "发送数据不能为空".equals(ShadowToast.getTextOfLatestToast())));
		// The typed content would be kept in the record's digest field, so finding no such record
		// shows that nothing was sent.
		assertEquals(null, Store.find("news_buysell", "digest", "只有内容"));
	}

	@Test
	public void publishMenusOpenTheCategoryOrActivationFirst() {
		Util util = new Util(RuntimeEnvironment.getApplication());
		// A saved uid makes the main screen treat the user as signed in before the publish menu is
		// opened.
		util.saveToSp("uid", "201");
		JNBMainActivity main = Robolectric.buildActivity(JNBMainActivity.class).setup().get();
		main.findViewById(R.id.tab3).performClick();
		// Idling the main looper runs the work posted by the tab switch, so the publish button is
		// in place before it is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.ll_fabu).performClick();
		FX_FaBuActivity menu = Robolectric.buildActivity(FX_FaBuActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		GridView grid = menu.findViewById(R.id.main_gv);
		grid.performItemClick(null, 1, 1); // 供求, activated
		FaBiaoActivity post = Robolectric.buildActivity(FaBiaoActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		assertEquals("供求信息", ((TextView) post.findViewById(R.id.paper_title)).getText().toString());
		((EditText) post.findViewById(R.id.fabiao_content)).setText("出售小尾寒羊二十只");
		post.findViewById(R.id.fabiao_send).performClick();
		// Polled because the post is sent asynchronously; the 供求 menu item files it under sort
		// "3".
		assertTrue(AppDriver.waitFor(() -> Store.find("feed_posts", "msg", "出售小尾寒羊二十只") != null));
		assertEquals("3", Store.find("feed_posts", "msg", "出售小尾寒羊二十只").optString("sort"));

		util.saveToSp("status", "0"); // not activated: the fragment's 专家问答 asks for activation first
		// Position 3 of these five labels is 专家问答, the item clicked below.
		FaBuMenuFragment fragment = FaBuMenuFragment.newInstance(null, new String[] {"动态", "供求", "农情", "专家问答", "农机交易"});
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Fragment commits run later on the main looper, so idling is needed before getView
		// returns the grid.
		shadowOf(Looper.getMainLooper()).idle();
		((GridView) fragment.getView().findViewById(R.id.main_gv)).performItemClick(null, 3, 3);
		// Instead of the question form, the fragment starts the activation screen and passes the
		// module key and sort "2" along.
		Intent activate = shadowOf(host).getNextStartedActivity();
		assertEquals(JiHuoActivity.class.getName(), activate.getComponent().getClassName());
		assertEquals("zhanjiawenda", activate.getStringExtra("jihuo"));
		assertEquals("2", activate.getStringExtra("sort"));

		util.saveToSp("name", "860000000000001");
		// The same value saved as name and imei marks a guest. The menu's grid reads this at click
		// time, so the same grid now refuses with a toast and starts nothing.
		util.saveToSp("imei", "860000000000001"); // a guest
		grid.performItemClick(null, 0, 0);
		assertEquals("游客不可发表内容，请先登录或注册", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void subscribeToPublicAccountIsKeptThenCancelled() {
		// The uid saved here is the one the subscription is kept under on the server.
		new Util(RuntimeEnvironment.getApplication()).saveToSp("uid", "7");
		FragmentActivity host = Robolectric.buildActivity(DingzhiActivity.class).setup().get();
		assertTrue(AppDriver.waitFor(() -> texts(host).contains("市场行情早报")));
		// row returns the row's rl_dz_item child when present, so the click reaches the listener
		// set on that child.
		row(host, "市场行情早报").performClick();
		Intent toAccount = shadowOf(host).getNextStartedActivity();
		GZActivity account = Robolectric.buildActivity(GZActivity.class, toAccount).setup().get();
		TextView button = account.findViewById(R.id.btn_gz);
		// The button texts include runs of spaces, and the comparison needs them exactly.
		assertEquals("订      阅", button.getText().toString());
		button.performClick();
		// Polled because subscribing goes through the server; the kept subscription is keyed by
		// the account's lid 502.
		assertTrue(AppDriver.waitFor(() -> "取      消".equals(button.getText().toString())));
		assertNotNull(Store.find("market_subscription", "lid", "502"));

		FragmentActivity again = Robolectric.buildActivity(DingzhiActivity.class).setup().get();
		assertTrue(AppDriver.waitFor(() -> texts(again).contains("市场行情早报")));
		// A fresh list screen marks the subscribed account by making its tv_dy label visible.
		assertEquals(View.VISIBLE, row(again, "市场行情早报").findViewById(R.id.tv_dy).getVisibility());

		button.performClick();
		assertTrue(AppDriver.waitFor(() -> "订      阅".equals(button.getText().toString())));
		// The second press cancels, and the server record for lid 502 is removed.
		assertEquals(null, Store.find("market_subscription", "lid", "502"));
	}

	@Test
	public void searchPublicAccountsThenOpenOne() {
		FragmentActivity host = Robolectric.buildActivity(DingzhiActivity.class).setup().get();
		((EditText) host.findViewById(R.id.et_gzh)).setText("行情");
		// The search text travels in the started intent, so the result screen is built from that
		// intent.
		host.findViewById(R.id.btn_search_gzh).performClick();
		Activity found = Robolectric.buildActivity(SearchGZHActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		assertTrue(AppDriver.waitFor(() -> texts(found).contains("市场行情早报")));
		assertFalse(texts(found).contains("农技推广"));
		row(found, "市场行情早报").performClick();
		// Opening a result passes the whole account as a serialized XNBmsg under "GZ", and its lid
		// identifies the account.
		assertEquals("502", ((XNBmsg) shadowOf(found).getNextStartedActivity().getSerializableExtra("GZ")).getLid());

		// Built straight from an intent with a term that matches nothing, to check the
		// empty-result toast.
		Robolectric.buildActivity(SearchGZHActivity.class, new Intent().putExtra("content", "渔业")).setup();
		assertTrue(AppDriver.waitFor(() -> "没有找到相关公众号".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void serviceAccountIsSubscribedOnThePhoneAndOpensItsService() {
		FragmentActivity host = Robolectric.buildActivity(DingzhiActivity.class).setup().get();
		// tv_fw switches the list to service accounts.
		host.findViewById(R.id.tv_fw).performClick();
		assertTrue(AppDriver.waitFor(() -> texts(host).contains("12316热线")));
		row(host, "12316热线").performClick();
		GZActivity account = Robolectric.buildActivity(GZActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		TextView button = account.findViewById(R.id.btn_gz);
		button.performClick();
		// Not polled, unlike the public account, because this subscription is written at once to
		// the phone's database.
		assertEquals("取      消", button.getText().toString());
		XNBDUtil phone = new XNBDUtil(RuntimeEnvironment.getApplication());
		String[] name = {"name"}, service = {"12316热线"};
		// getMsgs looks up entries whose name column equals the account; the first match is
		// flagged as subscribed.
		assertEquals("true", phone.getMsgs(name, service, false, false).get(0).getDyflag()); // kept on the phone
		account.findViewById(R.id.rl_gz_history).performClick();
		// The history row of this account opens the call screen instead of a message history.
		assertEquals(ZJcallActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
		button.performClick();
		assertEquals("订      阅", button.getText().toString());
		// Cancelling deletes the local entry, so the same lookup returns nothing.
		assertTrue(phone.getMsgs(name, service, false, false).isEmpty());
	}

	@Test
	public void officeServiceAccountsOpenTheirModules() {
		new Util(RuntimeEnvironment.getApplication()).saveToSp("uid", "1");
		FragmentActivity host = Robolectric.buildActivity(DingzhiActivity.class).setup().get();
		host.findViewById(R.id.tv_fw).performClick();
		assertTrue(AppDriver.waitFor(() -> texts(host).contains("塘口物联")));
		// account, module, and the office account a module not yet bound is bound with before it opens
		String[][] modules = {{"山东移动动监", "com.gallavik.jycz.activity.JYCZMainActivity", "dj001"},
				{"河南省畜牧兽医案件管理系统", AJGLMainActivity.class.getName(), "aj001"},
				{"河南省畜牧兽医执法监管系统", ZHZFMainActivity.class.getName(), "zf001"},
				{"外勤助手", GongShiActivity.class.getName(), "gs001"},
				{"塘口物联", ChuanGanActivity.class.getName(), "yz001"},
				{"河南畜牧兽医行政执法", "com.gallavik.xmzf.activity.XZZFMainActivity", null},
				{"畜牧执法取证", "com.gallavik.xmzf.activity.XMZFLoginActivity", null}};
		// Each entry holds the account name, the class its history row must open, and the card
		// number to bind with, or null when the module opens without binding.
		for (String[] m : modules) {
			row(host, m[0]).performClick();
			// Each pass builds a new account screen from the row's intent, subscribes, then opens
			// the module.
			GZActivity account = Robolectric.buildActivity(GZActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
			account.findViewById(R.id.btn_gz).performClick();
			account.findViewById(R.id.rl_gz_history).performClick();
			Intent open = shadowOf(account).getNextStartedActivity();
			assertEquals(m[1], open.getComponent().getClassName());
			assertEquals(m[0], open.getStringExtra("name"));
			// The classification extra is "1" only for 塘口物联 and "0" for every other module.
			assertEquals(m[0].equals("塘口物联") ? "1" : "0", open.getStringExtra("classification")); // the pond portal's links
			Activity module = start(open);
			// A module with a card number starts its bind screen first. Submitting card number and
			// password there must start the module class itself.
			if (m[2] != null) {
				Activity bind = start(shadowOf(module).getNextStartedActivity());
				((EditText) bind.findViewById(R.id.cardNumAuto)).setText(m[2]);
				((EditText) bind.findViewById(R.id.edit_password)).setText("123456");
				bind.findViewById(R.id.denglu_btn).performClick();
				// peekNextStartedActivity leaves the intent queued, so the next line can still
				// take it; the account name labels a failure.
				assertTrue(m[0], AppDriver.waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null));
				assertEquals(m[1], shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
				// Reads the binding the phone kept for this account to check what was stored as
				// its password.
				assertFalse(m[0], "123456".equals(new XNBDUtil(host).getBangDing(m[0], "url").getPassword())); // kept hashed
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static Activity start(Intent i) {
		try {
			return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void serviceAccountChatOfASignedInUserShowsItsMenu() {
		new Util(RuntimeEnvironment.getApplication()).saveToSp("uid", "1");
		FragmentActivity host = Robolectric.buildActivity(DingzhiActivity.class).setup().get();
		host.findViewById(R.id.tv_fw).performClick();
		// Listed under the account's user name rather than a display title, so row looks it up by
		// that name.
		assertTrue(AppDriver.waitFor(() -> texts(host).contains("nongzi"))); // the list shows the account's user name
		row(host, "nongzi").performClick();
		GZActivity account = Robolectric.buildActivity(GZActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		account.findViewById(R.id.btn_gz).performClick();
		account.findViewById(R.id.rl_gz_history).performClick();
		// After subscribing, the history row opens the chat screen for this account.
		MyChatActivity chat = Robolectric.buildActivity(MyChatActivity.class, shadowOf(account).getNextStartedActivity()).setup().get();
		GridView menu = chat.findViewById(R.id.main_gv);
		// Polled because the chat menu is fetched after the screen starts; a signed-in user gets
		// exactly two menu items.
		assertTrue(AppDriver.waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 2));
	}

	@Test
	public void ownSupplyPostFromTheBoardIsListedFirst() {
		new Util(RuntimeEnvironment.getApplication()).saveToSp("uid", "1");
		GongQiuActivity board = Robolectric.buildActivity(GongQiuActivity.class, new Intent().putExtra("flag", "sell")).setup().get();
		// messagePublicAdapter is a static field the board fills once it has loaded, so the test
		// waits for it rather than for a view.
		assertTrue(AppDriver.waitFor(() -> GongQiuActivity.messagePublicAdapter != null));
		GongQiuActivity.messagePublicAdapter.getView(0, null, null).performClick(); // the board's 供求发布 header
		Activity post = start(shadowOf(board).getNextStartedActivity());
		((EditText) post.findViewById(R.id.fabiao_content)).setText("出售自家红薯三千斤");
		post.findViewById(R.id.fabiao_send).performClick();
		assertTrue(AppDriver.waitFor(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast())));

		// Cleared so that the wait below observes the new board's adapter, not the one left over
		// from the first board.
		GongQiuActivity.messagePublicAdapter = null;
		GongQiuActivity again = Robolectric.buildActivity(GongQiuActivity.class, new Intent().putExtra("flag", "sell")).setup().get();
		assertTrue(AppDriver.waitFor(() -> GongQiuActivity.messagePublicAdapter != null));
		// Position 0 is the publish header, so position 1 is the newest post, which must be the
		// user's own.
		View first = GongQiuActivity.messagePublicAdapter.getView(1, null, null);
		List<String> shown = new ArrayList<>();
		AppDriver.texts(first, shown);
		assertTrue(shown.toString(), shown.containsAll(List.of("出售自家红薯三千斤", "演示用户")));

		// the first comment on the post, which has none yet, shows in its list
		first.findViewById(R.id.huida).performClick();
		// The comment screen's class is read from the intent, so start is used to build it.
		Activity comments = start(shadowOf(again).getNextStartedActivity());
		((EditText) comments.findViewById(R.id.pinglun_text)).setText("几块钱一斤？");
		comments.findViewById(R.id.but_send).performClick();
		// the next post's comments, opened before that answer, keep only their own
		GongQiuActivity.messagePublicAdapter.getView(2, null, null).findViewById(R.id.huida).performClick();
		Activity next = start(shadowOf(again).getNextStartedActivity());
		// The comments live in the inner list that PullDownListView exposes as mListView.
		ListView listed = ((PullDownListView) comments.findViewById(R.id.pinglun_list)).mListView;
		assertTrue(AppDriver.waitFor(() -> listed.getAdapter() != null && rows(listed).contains("几块钱一斤？")));
		((EditText) next.findViewById(R.id.pinglun_text)).setText("有货吗？");
		next.findViewById(R.id.but_send).performClick();
		ListView nextListed = ((PullDownListView) next.findViewById(R.id.pinglun_list)).mListView;
		assertTrue(AppDriver.waitFor(() -> nextListed.getAdapter() != null && rows(nextListed).contains("有货吗？")));
		// The second post's comments must not pick up the answer sent on the first post's screen.
		assertFalse(rows(nextListed).contains("几块钱一斤？"));
	}

	@Test
	public void savedFavouriteOpensItsPage() {
		// Saves a favourite with a title, its HTML, a link, the current time, a type and a
		// category; the category later becomes the detail screen's title.
		new SCDButil(RuntimeEnvironment.getApplication()).insert("冬小麦田间管理要点", "<html><body><h1>冬小麦田间管理要点</h1></body></html>",
				"http://127.0.0.1:18080/a", FileUtil.getCurrentTime(0), "html", "农业资讯");
		Activity saved = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
		ListView lv = saved.findViewById(R.id.listView_paper);
		// Row 0 is the only saved entry, and clicking it starts the detail screen.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		SCDetailActivity page = Robolectric.buildActivity(SCDetailActivity.class, shadowOf(saved).getNextStartedActivity()).setup().get();
		assertEquals("农业资讯", ((TextView) page.findViewById(R.id.action_bar_title)).getText().toString());
		// The detail page is shown from the saved HTML through loadDataWithBaseURL, not by loading
		// the link.
		assertTrue(shadowOf((WebView) page.findViewById(R.id.WebView01)).getLastLoadDataWithBaseURL().data.contains("<h1>冬小麦田间管理要点</h1>"));
		page.findViewById(R.id.image_btn_left).performClick();
		// The left action-bar button closes the detail screen.
		assertTrue(page.isFinishing());
	}

	@Test
	public void shoppingPageCarriesTheUsersPlaceAndKeepsLinksInside() {
		Util util = new Util(RuntimeEnvironment.getApplication());
		util.saveToSp("uid", "7");
		String shop = "http://127.0.0.1:18080/meilisannong/server/index.php/page/fxjnb";
		// The shop URL reaches the fragment as its "webview" argument.
		ShoppingFragment page = new ShoppingFragment();
		Bundle args = new Bundle();
		args.putString("webview", shop);
		page.setArguments(args);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
		// Runs the pending fragment commit so the fragment's view exists.
		shadowOf(Looper.getMainLooper()).idle();
		WebView web = (WebView) ((ViewGroup) ((ViewGroup) page.getView()).getChildAt(0)).getChildAt(0); // in support-v4's frame
		String loaded = shadowOf(web).getLastLoadedUrl();
		// The loaded URL adds the saved uid, then the saved longitude and, at its end, the saved
		// address as query parameters.
		assertTrue(loaded, loaded.startsWith(shop + "?uid=7&lng=" + util.getFromSp("longitude", "") + "&")
				&& loaded.endsWith("&address=" + util.getFromSp("address", ""))); // the located place
		// Calling the client's onPageFinished must dismiss the loading dialog the page showed.
		shadowOf(web).getWebViewClient().onPageFinished(web, loaded);
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
		// A link handed to the client is loaded in the same WebView, so it becomes the last loaded
		// URL.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, shop + "?page=2");
		assertEquals(shop + "?page=2", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void supplyBoardShowsOnlySellPostsAndPagesOn() {
		// The "flag" extra "sell" restricts the board to sell posts, so the buy post 求购玉米二十吨 must
		// not appear.
		GongQiuActivity a = Robolectric.buildActivity(GongQiuActivity.class, new Intent().putExtra("flag", "sell")).setup().get();
		assertTrue(AppDriver.waitFor(() -> texts(a).contains("出售散养土鸡蛋")));
		assertTrue(texts(a).contains("出售优质小麦种子五吨"));
		assertFalse(texts(a).contains("求购玉米二十吨"));
		assertEquals(11, GongQiuActivity.datas_result.size()); // header row and the first ten sell posts
		assertFalse(texts(a).contains("出售富士苹果")); // the eleventh
		ListView lv = ((PullDownListView) a.findViewById(R.id.sreach_list)).mListView;
		// The last adapter item is the footer, and its 更多 text is what triggers the next page.
		withText(lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv), "更多").performClick();
		// Advances the main looper clock by 1.5 seconds so that work posted with a delay runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(AppDriver.waitFor(() -> texts(a).contains("出售富士苹果"))); // the next page starts right after the first
	}

	@Test
	public void forwardIsReportedWithTheServersAnswer() {
		// A saved name is the identity the forward is sent with.
		new Util(RuntimeEnvironment.getApplication()).saveToSp("name", "13800000000");
		WeiBoZhuafaActivity forward = Robolectric.buildActivity(WeiBoZhuafaActivity.class,
				new Intent().putExtra("mode", 2).putExtra("itemid", "2")).setup().get();
		((EditText) forward.findViewById(R.id.public_content)).setText("有需要的看看");
		forward.findViewById(R.id.post).performClick();
		assertTrue(AppDriver.waitFor(() -> "转发成功".equals(ShadowToast.getTextOfLatestToast()))); // the reply's message
		// The screen closes after it reports the server's answer.
		assertTrue(forward.isFinishing());
		// The forward is kept with the typed text as its profile field.
		assertEquals("有需要的看看", Store.find("feed_forwards", "itemid", "2").optString("profile"));
	}

	@Test
	public void expertTeamListThenFilterByTrade() {
		// The first load shows only the expert team, so 吴刚 stays out until the trade filter is
		// used.
		ExpertListActivity a = Robolectric.buildActivity(ExpertListActivity.class).setup().get();
		assertTrue(AppDriver.waitFor(() -> texts(a).contains("陈明")));
		assertTrue(texts(a).contains("刘志华"));
		assertFalse(texts(a).contains("吴刚")); // not in the expert team
		// a page asked for just before the filter is picked stays with the team's list
		ListView team = ((PullDownListView) a.findViewById(R.id.sreach_list)).mListView;
		// The last item is the footer, and its 更多 asks for the team's next page before the filter
		// changes.
		withText(team.getAdapter().getView(team.getAdapter().getCount() - 1, null, team), "更多").performClick();
		a.findViewById(R.id.zhuanjiawenda).performClick(); // the filter bar (hidden by the app)
		assertTrue(AppDriver.waitFor(() -> texts(a).contains("所有领域")));
		withText(a.findViewById(R.id.expandtab_view), "所有领域").performClick();
		ListView trades = find(a.findViewById(R.id.expandtab_view), "农机");
		// Item 3 of the trade list is the trade the filter is set to, and it lists 吴刚 but not 陈明.
		trades.performItemClick(trades.getAdapter().getView(3, null, trades), 3, 3);
		assertTrue(AppDriver.waitFor(() -> texts(a).contains("吴刚") && !texts(a).contains("陈明")));
		// Lets the delayed next-page request finish. Its answer must end in the no-more-data toast
		// and must not add 陈明 back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(AppDriver.waitFor(() -> "没有更多的数据！".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(texts(a).contains("陈明"));
	}


	/** The price page (list) whose rows are of the given date. */
	private static ListView page(ShiChangJiaGeActivity a, String date) {
		// Walks each pager page and takes its listView_all. A page matches when its adapter is
		// non-empty and item 0 has the given date, compared in the yyyyMMdd form. Returns null
		// when no page matches yet, which is why callers poll it.
		ViewGroup pager = a.findViewById(R.id.viewPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView lv = pager.getChildAt(i).findViewById(R.id.listView_all);
			ListAdapter ad = lv == null ? null : lv.getAdapter();
			if (ad != null && ad.getCount() > 0 && date.equals(((com.gallavik.ynt.entity.JiaGeData) ad.getItem(0)).getTime())) {
				return lv;
			}
		}
		return null;
	}

	/** Texts of every row of the list's adapter. */
	private static List<String> rows(ListView lv) {
		List<String> out = new ArrayList<>();
		// The count includes header and footer items, so their texts, such as the load-more label,
		// are collected too.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			AppDriver.texts(lv.getAdapter().getView(i, null, lv), out);
		}
		return out;
	}

	/** Texts the screen shows, rows of its lists included. */
	private static List<String> texts(Activity a) {
		List<String> out = new ArrayList<>();
		collect(a.getWindow().getDecorView(), out);
		return out;
	}

	/**
	 * Gathers text depth-first. A ListView with an adapter contributes its adapter rows in place
	 * of its attached children, so rows not laid out are included and laid-out rows are not added
	 * twice. Since ListView is a ViewGroup, the else-if is what keeps it from also being walked. A
	 * ListView without an adapter is walked like any other group.
	 */
	private static void collect(View v, List<String> out) {
		if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
			out.addAll(rows((ListView) v));
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
		if (v instanceof TextView) {
			AppDriver.texts(v, out);
		}
	}

	/** A list row (as drawn by its adapter) that shows the text. */
	private static View row(Activity a, String text) {
		// Lists are searched in depth-first order and their rows by position, so the first row
		// that shows the text wins. Returns null when none does.
		List<ListView> lists = new ArrayList<>();
		lists(a.getWindow().getDecorView(), lists);
		for (ListView lv : lists) {
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				View r = lv.getAdapter().getView(i, null, lv);
				List<String> t = new ArrayList<>();
				AppDriver.texts(r, t);
				if (t.contains(text)) {
					// Rows that have an rl_dz_item child give that child, because the click
					// listener sits on it.
					return r.findViewById(R.id.rl_dz_item) != null ? r.findViewById(R.id.rl_dz_item) : r;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first adapter-backed ListView in depth-first order whose rows show the text, or
	 * null.
	 */
	private static ListView find(View root, String text) {
		List<ListView> lists = new ArrayList<>();
		lists(root, lists);
		for (ListView lv : lists) {
			if (rows(lv).contains(text)) {
				return lv;
			}
		}
		return null;
	}

	/**
	 * Depth-first search for a TextView, buttons included, whose whole text equals the given text.
	 * It returns the first match and null when there is none, so a partial text never matches.
	 */
	private static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Collects adapter-backed ListViews in depth-first order without looking inside them. A
	 * ListView with no adapter is searched like any other group.
	 */
	private static void lists(View v, List<ListView> out) {
		if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
			out.add((ListView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				lists(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The phone's picture store: every picked image is the test's file. */
	public static class PickedImages extends ContentProvider {
		/**
		 * Static, because Robolectric creates the provider instance itself; the test sets it
		 * before the provider is registered.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The _data column carries the file path. Every query returns this one row, whatever
			// URI, projection or selection is asked for.
			MatrixCursor c = new MatrixCursor(new String[] {"_data"});
			c.addRow(new Object[] {path});
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes do nothing: insert returns null, and delete and update report zero rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
