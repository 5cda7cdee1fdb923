/*
 * Drives field screens under Robolectric against the stub server: expert questions, weather,
 * nearby places and routes, pond device control and readings, a readings chart, a disease lookup,
 * a QR name card, two tab hosts and a video list. Before each test, setup resets the Store, clears
 * two static handlers and runs the work posted on the main looper. Tests follow started intents
 * with next, wait on asynchronous loads with AppDriver.waitFor, and compare the text gathered by
 * texts or the rows the Store holds.
 */
package com.gallavik.ynt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavik.chat.model.Contracts;
import com.gallavik.nxtapp.listview.PullDownListView;
import com.gallavik.stub.Store;
import com.gallavik.stub.StubServer;
import com.gallavik.ynt.capture.CaptureActivity;
import com.gallavik.ynt.entity.DynamicMsgListContent;
import com.gallavik.ynt.entity.NearbyData;
import com.gallavik.ynt.fragment.TQYBFragment;
import com.gallavik.ynt.fragment.WeiBoFragment;
import com.gallavik.ynt.gongqiu.ExpertListActivity;
import com.gallavik.ynt.utils.Util;
import com.gallavik.ynt.weather.selectarea.AreaSelectActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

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

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Experts, weather, nearby places, pond devices, pig diseases and the QR name card against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class FieldJobsTest {
	/**
	 * Nulling the static handlers drops any that an earlier test's activities left set, so the
	 * weather screens under test start from a clean state.
	 */
	@Before
	public void located() {
		StubServer.start();
		Store.reset();
		TQYBFragment.tqHandler = null;
		AreaSelectActivity.asaHandler = null;
		// the application's location client delivers its fix (setting baidu_stub_location) on the main looper
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Joins the texts that AppDriver.texts collects under a view with |. One assertion can then
	 * match several columns of a row at once, in their order, such as name|time|value.
	 */
	private static String texts(View v) {
		List<String> out = new ArrayList<String>();
		AppDriver.texts(v, out);
		return String.join("|", out);
	}

	/**
	 * Takes the next intent the activity started, asserts that it targets cls, then builds and
	 * sets up that activity from it. Robolectric removes each intent as it is taken, so an intent
	 * can be followed only once.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/**
	 * A question asked from the list screen must be stored and listed first in a fresh list. Then
	 * the list's paging is checked with more rows.
	 */
	@Test
	public void askedQuestionIsKeptAndListedFirst() {
		ZJQandAActivity list = Robolectric.buildActivity(ZJQandAActivity.class).setup().get();
		list.findViewById(R.id.zj_question).performClick();
		ZJclassroomActivity ask = next(list, ZJclassroomActivity.class);
		((EditText) ask.findViewById(R.id.zj_classroom_wenti)).setText("鱼塘缺氧怎么办？");
		ask.findViewById(R.id.select_submit).performClick();
		assertTrue(AppDriver.waitFor(() -> Store.find("experts_problem", "problemtitle", "鱼塘缺氧怎么办？") != null));

		ZJQandAActivity again = Robolectric.buildActivity(ZJQandAActivity.class).setup().get();
		ListView lv = again.findViewById(R.id.listView_zj_qanda);
		// Asking for at least four rows lets the wait end only after the fresh list has loaded,
		// and row 0 must show the new title.
		assertTrue(AppDriver.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 4));
		assertTrue(texts(lv.getAdapter().getView(0, null, lv)).contains("鱼塘缺氧怎么办？"));

		// eleven questions: the more row after the first ten brings the eleventh alone
		for (int i = 1; i <= 7; i++) {
			// Seven more questions are stored. The fresh list then shows ten questions plus the
			// more row, a count of 11. Clicking position 10, the more row, grows the count to 12.
			Store.insert("experts_problem", new JSONObject(Map.of("problemtitle", "问题" + i, "answer", "")));
		}
		ZJQandAActivity paged = Robolectric.buildActivity(ZJQandAActivity.class).setup().get();
		ListView pages = paged.findViewById(R.id.listView_zj_qanda);
		assertTrue(AppDriver.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 11));
		pages.performItemClick(pages.getAdapter().getView(10, null, pages), 10, pages.getAdapter().getItemId(10));
		assertTrue(AppDriver.waitFor(() -> pages.getAdapter().getCount() > 11));
		// One more idle lets any later append land, so the exact count of 12 also rules out a
		// second, duplicate page.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(12, pages.getAdapter().getCount());
	}

	@Test
	public void expertsQuestionTabListsOnlyQuestions() {
		// Clearing the static adapter first makes the wait end only on an adapter filled by this
		// activity, not on one left by another test.
		WeiBoFragment.messagePublicAdapter = null;
		Robolectric.buildActivity(ExpertListActivity.class).setup();
		assertTrue(AppDriver.waitFor(() -> WeiBoFragment.messagePublicAdapter != null
				&& WeiBoFragment.messagePublicAdapter.getCount() > 0));
		// Only one entry, a question, is listed.
		assertEquals(1, WeiBoFragment.messagePublicAdapter.getCount());
		assertEquals("请问蛋鸡冬天产蛋率下降怎么办？",
				((DynamicMsgListContent) WeiBoFragment.messagePublicAdapter.getItem(0)).getMsg());
	}

	@Test
	public void weatherOfTheLocatedCity() {
		// the location (黄浦区, 上海市) became weather city 0 (上海) through WeaLocUtil
		Context app = RuntimeEnvironment.getApplication();
		assertEquals("上海", app.getSharedPreferences("area", 0).getString("city0", ""));
		// a slot without a city yet still lets the batch finish
		app.getSharedPreferences("area", 0).edit().putString("city2", "").commit();
		// Pressing update refreshes the weather. The wait ends once 多云 shows anywhere on the
		// screen.
		Activity a = Robolectric.buildActivity(NongYeQiXiangActivity.class).setup().get();
		a.findViewById(R.id.iv_update).performClick();
		assertTrue(AppDriver.waitFor(() -> texts(a.getWindow().getDecorView()).contains("多云")));
		// The data for slot 0 is saved in preferences named 0, with temperature 8.
		assertEquals("8", app.getSharedPreferences("0", 0).getString("temperature", ""));
		// Three weather fragments exist after the refresh. The area label shows the located
		// district 黄浦区 rather than the city name.
		assertEquals(3, TQYBFragment.mFragments.size());
		assertEquals("黄浦区", TQYBFragment.tv_area.getText().toString());
	}

	@Test
	public void nearbyBanksAndTheRouteToOne() {
		// A NearbyData whose name and parameter are both 银行 makes the search screen look up banks.
		// The stub answers with two places.
		NearbyData bank = new NearbyData();
		bank.setAppname("银行");
		bank.setParamater("银行");
		SearchbaidumapActivity a = Robolectric.buildActivity(SearchbaidumapActivity.class,
				new Intent().putExtra("GZ", bank)).setup().get();
		assertTrue(AppDriver.waitFor(() -> a.poiInfoList.size() == 2));
		assertEquals("中国工商银行人民广场支行", a.poiInfoList.get(0).name);
		// The pull-down list wraps its adapter in a HeaderViewListAdapter, so the row view is
		// built from the wrapped adapter.
		ListView lv = ((PullDownListView) a.findViewById(R.id.sreach_list)).mListView;
		android.widget.ListAdapter ad = ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		// The dail button of the first row starts route planning to that bank.
		ad.getView(0, null, lv).findViewById(R.id.dail).performClick();
		RoutePlanDemo route = next(a, RoutePlanDemo.class);
		TextView end = route.findViewById(R.id.route_end);
		assertTrue(AppDriver.waitFor(() -> end.getText().toString().contains("公里")));
		// The route text lists the destination, the total distance and each step. The 282 metre
		// step is shown as a total of about 0.3 km.
		assertEquals("终点：中国工商银行人民广场支行\n全程约0.3公里\n1. 从起点向东北方向出发，行驶282米，到达终点", end.getText().toString());
	}

	/**
	 * The first remote row starts off: it shows 开启 and the state off. Toggling it must flip the
	 * row to 停止 and on. The stub's device 5001 must then store switch on and the frame it last
	 * received.
	 */
	@Test
	public void switchingADeviceOnComesBackOn() throws Exception {
		WuLianDetailActivity a = Robolectric.buildActivity(WuLianDetailActivity.class,
				new Intent().putExtra("id", "101").putExtra("ctname", "一号塘")).setup().get();
		// The list may not exist yet when the wait begins, so the wait checks for the view before
		// it counts the rows.
		assertTrue(AppDriver.waitFor(() -> a.findViewById(R.id.mylistView_yuancheng) != null
				&& ((ListView) a.findViewById(R.id.mylistView_yuancheng)).getCount() == 2));
		ListView remote = a.findViewById(R.id.mylistView_yuancheng);
		View row = remote.getAdapter().getView(0, null, remote);
		assertTrue(texts(row).contains("增氧机1号|开启|off"));
		row.findViewById(R.id.togglebutton).performClick();
		assertTrue(AppDriver.waitFor(() -> texts(remote.getAdapter().getView(0, null, remote)).contains("增氧机1号|停止|on")));
		JSONObject d = Store.find("device", "eq_id", "5001");
		assertEquals("on", d.getString("switch"));
		assertEquals("010300960010A42A", d.getString("lastframe"));
	}

	@Test
	public void realTimeReadingsOfAPondShowTheirRows() {
		WuLianDetailActivity a = Robolectric.buildActivity(WuLianDetailActivity.class,
				new Intent().putExtra("id", "101").putExtra("ctname", "一号塘")).setup().get();
		// the rows that the list lays out on the screen, not the adapter's
		assertTrue(AppDriver.waitFor(() -> a.findViewById(R.id.mylistView_all) != null
				&& ((ListView) a.findViewById(R.id.mylistView_all)).getChildCount() == 5));
		// The first laid-out row shows the collector, the time and three readings, joined by
		// texts.
		View row = ((ListView) a.findViewById(R.id.mylistView_all)).getChildAt(0);
		assertTrue(row.getHeight() > 0);
		assertEquals("采集器1|06:00|5.9|17.8|7.3", texts(row));
	}

	/**
	 * One remote device is switched to automatic. Then the automatic row's start time is tapped,
	 * times and thresholds are set, and the pond screen is checked on return.
	 */
	@Test
	public void automaticScheduleAndThresholdsComeBackInThePondsList() {
		ActivityController<WuLianDetailActivity> pond = Robolectric.buildActivity(WuLianDetailActivity.class,
				new Intent().putExtra("id", "101").putExtra("ctname", "一号塘")).setup();
		WuLianDetailActivity a = pond.get();
		assertTrue(AppDriver.waitFor(() -> a.findViewById(R.id.mylistView_zidong) != null
				&& ((ListView) a.findViewById(R.id.mylistView_zidong)).getChildCount() == 1));
		ListView auto = a.findViewById(R.id.mylistView_zidong);
		// the remote devices are first switched to automatic too
		ListView remote = a.findViewById(R.id.mylistView_yuancheng);
		remote.getChildAt(0).findViewById(R.id.qiehuan_btn).performClick();
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppDriver.waitFor(() -> "auto".equals(Store.find("device", "eq_name", "投饵机").optString("cstatus"))));
		// a finger on the row's start time, as a person taps it; the row also holds a button
		View time = auto.getChildAt(0).findViewById(R.id.time_qian);
		// The touch lands 5 px inside the view's top-left corner, in window coordinates. Down and
		// up go to the decor view, so the touch is routed through the layout as a real tap instead
		// of calling the view's click directly.
		int[] at = new int[2];
		time.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		View window = a.getWindow().getDecorView();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
		// Idling one second runs the click work posted after the up event, which starts the
		// settings screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ZiDongCaoZuoActivity set = next(a, ZiDongCaoZuoActivity.class);
		pickTime(set, R.id.time1_et, 7, 5);
		pickTime(set, R.id.time2_et, 18, 30);
		((EditText) set.findViewById(R.id.fz_et)).setText("3");
		EditText high = set.findViewById(R.id.fz_et2);
		for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("7.5".toCharArray())) {
			high.dispatchKeyEvent(key); // the threshold takes whole numbers only
		}
		// Typing 7.5 leaves 75 in the field, because the dot is dropped.
		assertEquals("75", high.getText().toString());
		set.findViewById(R.id.tijiao_btn).performClick();
		pond.pause().resume(); // back on the pond's screen, which sends the two frames and reloads
		// After the return there are three automatic rows, with the new one last. Thresholds show
		// two decimals, so 3 becomes 3.00 and 75 becomes 75.00.
		assertTrue(AppDriver.waitFor(() -> auto.getAdapter().getCount() == 3
				&& texts(auto.getAdapter().getView(2, null, auto)).contains("增氧机2号|07:05|18:30|3.00|75.00")));
		// the last of the three rows opens its own settings
		auto.performItemClick(auto.getAdapter().getView(2, null, auto), 2, 2);
		// The settings screen opened from the row receives the row's device name as sbname.
		assertEquals("增氧机2号", next(a, ZiDongCaoZuoActivity.class).getIntent().getStringExtra("sbname"));
	}

	/**
	 * Clicks the field, then sets and confirms the time on the TimePickerDialog that the click
	 * showed. The cast needs that dialog to be the latest one shown.
	 */
	private static void pickTime(Activity a, int field, int hour, int minute) {
		a.findViewById(field).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void boundPortalSwitchesADeviceFromItsPage() {
		ChuanGanActivity first = Robolectric.buildActivity(ChuanGanActivity.class,
				new Intent().putExtra("name", "塘口监控").putExtra("classification", "1")).setup().get();
		BangDingActivity bind = next(first, BangDingActivity.class);
		((EditText) bind.findViewById(R.id.cardNumAuto)).setText("yz001");
		((EditText) bind.findViewById(R.id.edit_password)).setText("123456");
		bind.findViewById(R.id.denglu_btn).performClick();
		// Login is asynchronous, so peeking without taking the intent waits for the start; next
		// then takes that intent.
		assertTrue(AppDriver.waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null));
		ChuanGanActivity portal = next(bind, ChuanGanActivity.class);
		WebView web = portal.findViewById(R.id.WebView01);
		// The page the WebView last loaded is fetched again through JsonPaser, so the link can be
		// found in its HTML.
		String page = com.gallavik.nxtapp.json.JsonPaser.getCOONJsonString(shadowOf(web).getLastLoadedUrl());
		java.util.regex.Matcher link = java.util.regex.Pattern.compile("wulian://off//5001//[^\"]*").matcher(page);
		assertTrue(page, link.find());
		// Passing the link to the WebViewClient acts like tapping it on the page. The wait then
		// checks that device 5001 reads on in the Store.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group());
		assertTrue(AppDriver.waitFor(() -> "on".equals(Store.find("device", "eq_id", "5001").optString("switch"))));
	}

	@Test
	public void statisticsChartDrawsTheCurveOfTwoCollectors() throws Exception {
		// Five readings are added for a second collector in pond 101, so the chart has two
		// collectors to draw.
		for (String[] r : new String[][] { { "06:00", "18.2" }, { "09:00", "19.0" }, { "12:00", "22.4" }, { "15:00", "21.9" }, { "18:00", "20.0" } }) {
			Store.insert("device_reading", new JSONObject().put("pond_id", "101").put("collec", "采集器2").put("time", r[0])
					.put("water", r[1]).put("dissolvedOxygen", "6.0").put("ph", "7.4"));
		}
		WuLianDetailActivity a = Robolectric.buildActivity(WuLianDetailActivity.class,
				new Intent().putExtra("id", "101").putExtra("ctname", "一号塘")).setup().get();
		assertTrue(AppDriver.waitFor(() -> a.findViewById(R.id.content_linearlayout) != null
				&& ((ViewGroup) a.findViewById(R.id.content_linearlayout)).getChildCount() > 0));
		View chart = ((ViewGroup) a.findViewById(R.id.content_linearlayout)).getChildAt(0);
		List<Float> points = new ArrayList<Float>();
		List<String> labels = new ArrayList<String>();
		// A Canvas subclass records the y of each circle and each text drawn, so the chart's
		// geometry can be checked without reading pixels.
		chart.draw(new Canvas(Bitmap.createBitmap(720, 600, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawCircle(float x, float y, float radius, Paint paint) {
				points.add(y);
			}

			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				labels.add(text);
			}
		});
		assertTrue(labels.toString(), labels.contains("06:00:00")); // the x axis: the readings' times
		// the first collector's five readings (17.8 … 20.8), on the y axis from 0 (y 400) to 22.4 (y 12)
		assertEquals(10, points.size()); // two circles a point
		// There are two circles per point, so index 6 belongs to the fourth point. It is a higher
		// reading than the first point, so it must sit higher on the screen, at a smaller y, and
		// stay within 12 to 400.
		assertTrue(points.toString(), points.get(6) < points.get(0) && points.get(6) >= 12 && points.get(0) < 400);
	}

	@Test
	public void pigDiseaseLookup() {
		ChaZhuBingActivity a = Robolectric.buildActivity(ChaZhuBingActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.listfind);
		// The lookup lists three diseases. Typing 丹毒 filters the list to one entry, whose detail
		// screen must mention 青霉素.
		assertTrue(AppDriver.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3));
		((EditText) a.findViewById(R.id.txtfind)).setText("丹毒");
		assertTrue(AppDriver.waitFor(() -> lv.getAdapter().getCount() == 1));
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		ZhuBingInfoDetailActivity d = next(a, ZhuBingInfoDetailActivity.class);
		assertTrue(((TextView) d.findViewById(R.id.yz)).getText().toString().contains("青霉素"));
	}

	@Test
	public void scanningOwnNameCardOpensThatUsersPage() throws Exception {
		new Util(RuntimeEnvironment.getApplication()).saveToSp("name", "13800000000");
		NamecardActivity card = Robolectric.buildActivity(NamecardActivity.class).setup().get();
		Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_qr_image)).getDrawable()).getBitmap();
		// the camera stand-in's frame: the card held in front of the lens, as a grey PGM picture
		int w = qr.getWidth(), h = qr.getHeight();
		// The low byte of each ARGB pixel, its blue channel, is taken as the grey value, row by
		// row.
		byte[] grey = new byte[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				grey[y * w + x] = (byte) (qr.getPixel(x, y) & 0xff);
			}
		}
		File frame = new File(card.getFilesDir(), card.getString(R.string.capture_frame_file));
		try (FileOutputStream out = new FileOutputStream(frame)) {
			// The binary PGM header holds P5, the width and height, and the maximum value 255.
			// After it comes one byte per pixel.
			out.write(("P5\n" + w + " " + h + "\n255\n").getBytes("US-ASCII"));
			out.write(grey);
		}
		CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		// The scanner finishes itself after decoding the frame. It then starts the user page for
		// the name on the card.
		assertTrue(AppDriver.waitFor(scan::isFinishing));
		Intent toUser = shadowOf(scan).getNextStartedActivity();
		assertEquals(UserDetailActivity.class.getName(), toUser.getComponent().getClassName());
		assertEquals("13800000000", ((Contracts) toUser.getSerializableExtra("findinfo")).getUname());

		// any other code shows its text
		CaptureActivity other = Robolectric.buildActivity(CaptureActivity.class).create().get();
		// Calling handleDecode directly with a plain text skips the camera. It must show that text
		// on the result screen.
		other.handleDecode(new Result("http://example.org/a", null, null, BarcodeFormat.QR_CODE));
		ScanResultActivity result = next(other, ScanResultActivity.class);
		assertEquals("http://example.org/a", ((TextView) result.findViewById(R.id.result)).getText().toString());
	}

	@Test
	@Config(shadows = NewsJobsTest.ShadowTabs.class)
	public void expertAndMonitoringHostsSwitchTheirTabs() {
		ZhuanjiaMainActivity experts = Robolectric.buildActivity(ZhuanjiaMainActivity.class).setup().get();
		// The expert host opens on the question tab. Clicking layout_ketang must switch it to the
		// classroom activity.
		assertTrue(AppDriver.waitFor(() -> experts.getLocalActivityManager().getCurrentActivity() instanceof ZJQandAActivity));
		experts.findViewById(R.id.layout_ketang).performClick();
		assertTrue(experts.getLocalActivityManager().getCurrentActivity() instanceof ZJ1ClassRoomActivity);

		SiQingJianCeMainActivity monitor = Robolectric.buildActivity(SiQingJianCeMainActivity.class,
				new Intent().putExtra("title", "四情监测")).setup().get();
		assertTrue(AppDriver.waitFor(() -> monitor.getLocalActivityManager().getCurrentActivity() != null));
		monitor.findViewById(R.id.layout_jiankang).performClick();
		// After the jiankang tab is clicked, the monitoring host's current activity must carry tid
		// 516 in its intent.
		assertEquals(516, monitor.getLocalActivityManager().getCurrentActivity().getIntent().getIntExtra("tid", 0));
	}

	@Test
	public void videoListPlaysTheDecryptedStreamAddress() {
		// The list URL is fetched through JsonPaser from the host's /json/videolist and passed in
		// as the URL extra.
		String list = com.gallavik.nxtapp.json.JsonPaser.getCOONJsonString(
				RuntimeEnvironment.getApplication().getString(R.string.host) + "/json/videolist");
		VideoListActivity1 videos = Robolectric.buildActivity(VideoListActivity1.class,
				new Intent().putExtra("URL", list).putExtra("title", "视频")).setup().get();
		ListView lv = ((PullDownListView) videos.findViewById(R.id.sreach_list)).mListView;
		android.widget.ListAdapter ad = lv.getAdapter();
		// The adapter is unwrapped only when it is a HeaderViewListAdapter, because the list may
		// hold it either way.
		if (ad instanceof android.widget.HeaderViewListAdapter) {
			ad = ((android.widget.HeaderViewListAdapter) ad).getWrappedAdapter();
		}
		ad.getView(0, null, lv).findViewById(R.id.video_item).performClick();
		Intent play = shadowOf(videos).getNextStartedActivity();
		assertEquals(PlayerVideoActivity.class.getName(), play.getComponent().getClassName());
		// The player gets the stream address that the app derives from the list entry, not the
		// entry's raw value.
		assertEquals("rtsp://127.0.0.1:18554/pond1", play.getStringExtra("URL"));
	}
}
