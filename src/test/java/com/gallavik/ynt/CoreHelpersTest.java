/*
 * Tests the app's shared helpers under Robolectric against a local stub HTTP server, which the
 * class starts once and gives two routes: a tiny PNG and a JSON echo whose reply can be switched
 * off. The cache, fetch-task and image-loader tests reach those routes by URL and wait for results
 * with AppDriver.waitFor, which keeps idling the main looper. The adapter, gallery, pull-down
 * list, pinyin and URL-constant tests run synchronously on views and static fields. The two static
 * atomics are shared between the echo route and the fetch test, so that test sets the down flag
 * before each request.
 */
package com.gallavik.ynt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavik.nxtapp.listview.PullDownListView;
import com.gallavik.stub.StubServer;
import com.gallavik.ynt.adapter.GalleryTabAdapter;
import com.gallavik.ynt.adapter.WithPicAdapter;
import com.gallavik.ynt.asytask.MyTask;
import com.gallavik.ynt.entity.NewsInfo;
import com.gallavik.ynt.utils.CacheData;
import com.gallavik.ynt.utils.PingYinUtil;
import com.gallavik.ynt.widget.CONST;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/** Shared helpers the screens rest on: cache, cached fetch, list adapters and list widgets, URLs. */
@RunWith(RobolectricTestRunner.class)
public class CoreHelpersTest {
	/**
	 * When true, the echo route hands null to the stub server in place of a body, and the fetch
	 * test treats that as a failing server.
	 */
	static final AtomicBoolean down = new AtomicBoolean();
	/**
	 * Counts echo replies. Each reply carries the next value as n, so two fresh replies for the
	 * same query never match, and that lets the fallback check tell a cached body from a new one.
	 */
	static final AtomicInteger calls = new AtomicInteger();

	@BeforeClass
	public static void server() {
		StubServer.start();
		// Encodes a new 4x3 PNG on every request. The image test waits for width 4, so only the
		// downloaded picture satisfies it.
		StubServer.path("/coreui/pic.png", r -> {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			return out.toByteArray();
		});
		// Echoes the q parameter with the running count. For example, a first call with q=abc
		// yields {"q":"abc","n":1}.
		StubServer.path("/coreui/echo", r -> down.get() ? null : "{\"q\":\"" + r.p("q") + "\",\"n\":" + calls.incrementAndGet() + "}");
	}

	@Test
	public void cacheIsKeyedByUrl() {
		// Two URLs that differ only in their query must get separate entries, and a URL that was
		// never saved reads back as null.
		CacheData.saveCacheData("[1]", "http://127.0.0.1:18080/a?x=1");
		CacheData.saveCacheData("[2]", "http://127.0.0.1:18080/a?x=2");
		assertEquals("[1]", CacheData.getCacheData("http://127.0.0.1:18080/a?x=1"));
		assertEquals("[2]", CacheData.getCacheData("http://127.0.0.1:18080/a?x=2"));
		assertNull(CacheData.getCacheData("http://127.0.0.1:18080/a?x=3"));
	}

	@Test
	public void myTaskFetchesCachesAndFallsBackToCacheWhenServerFails() {
		Application app = RuntimeEnvironment.getApplication();
		String url = app.getString(R.string.host) + "/coreui/echo?q=abc";
		List<String> got = new ArrayList<String>();
		down.set(false);
		// got::add receives the result. With the server up, the asserts show the reply is
		// delivered and is also cached under the full URL.
		new MyTask(app, got::add).execute(url);
		assertTrue(AppDriver.waitFor(() -> got.size() == 1));
		assertTrue(got.get(0).contains("\"q\":\"abc\""));
		assertEquals(got.get(0), CacheData.getCacheData(url));

		// With the route now failing, a second result must still arrive and must equal the first.
		// A fresh reply would carry a larger n, so equality shows it came from the cache.
		down.set(true);
		new MyTask(app, got::add).execute(url);
		assertTrue(AppDriver.waitFor(() -> got.size() == 2));
		assertEquals(got.get(0), got.get(1));
	}

	@Test
	public void imageLoaderShowsPicture() {
		Application app = RuntimeEnvironment.getApplication();
		String url = app.getString(R.string.host) + "/coreui/pic.png";
		ImageView iv = new ImageView(app);
		com.gallavik.ynt.imageutil.ImageLoader.getInstance(app).displayImage(url, iv, R.drawable.news_item_default);
		assertTrue(AppDriver.waitFor(() -> iv.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 4));
	}

	@Test
	public void newsAdapterGetItemMatchesRowWithMoreFooter() {
		Application app = RuntimeEnvironment.getApplication();
		List<NewsInfo> items = new ArrayList<NewsInfo>();
		for (int i = 0; i < 12; i++) {
			NewsInfo n = new NewsInfo();
			n.setTitle("t" + i);
			items.add(n);
		}
		// Twelve items give a count of 13 because the extra last row is a footer. getItem returns
		// null for that row, while positions 0 and 11 map straight onto the list.
		WithPicAdapter adapter = new WithPicAdapter(app, items, null);
		assertEquals(13, adapter.getCount());
		assertEquals("t0", ((NewsInfo) adapter.getItem(0)).getTitle());
		assertEquals("t11", ((NewsInfo) adapter.getItem(11)).getTitle());
		assertNull(adapter.getItem(12));
	}

	@Test
	public void channelStripLaysOutItsTabsAsTextViews() {
		Gallery g = new Gallery(RuntimeEnvironment.getApplication());
		g.setAdapter(new GalleryTabAdapter(RuntimeEnvironment.getApplication(), com.gallavik.ynt.widget.Constans.tab_galls));
		// A detached Gallery adds child views only during layout, so it is measured and laid out
		// by hand before child 0 is read as the first tab.
		g.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		g.layout(0, 0, 1080, 100);
		assertEquals("三农资讯", ((TextView) g.getChildAt(0)).getText().toString());
	}

	@Test
	public void pullDownListPutsDataFromRowOneAndLoadsMoreOnceUntilComplete() {
		Application app = RuntimeEnvironment.getApplication();
		PullDownListView view = new PullDownListView(app);
		AtomicInteger more = new AtomicInteger();
		view.setRefreshListioner(new PullDownListView.OnRefreshListioner() {
			public void onRefresh() {
			}

			public void onLoadMore() {
				more.incrementAndGet();
			}
		});
		// Position 1 holds "a", so adapter index 0 appears one row below the top of the list.
		view.mListView.setAdapter(new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
		assertEquals("a", view.mListView.getItemAtPosition(1));

		// onLoad does nothing until setMore(true). After that, two calls fire onLoadMore only once
		// because a load is pending. onLoadMoreComplete clears the pending load, so the next
		// onLoad fires again and the count reaches 2.
		view.onLoad();
		assertEquals(0, more.get());
		view.setMore(true);
		view.onLoad();
		view.onLoad();
		assertEquals(1, more.get());
		view.onLoadMoreComplete();
		view.onLoad();
		assertEquals(2, more.get());
	}

	@Test
	public void contactNamesTurnIntoPinyinForSorting() {
		// Han characters become toneless pinyin joined without spaces, and a non-Han character
		// such as the digit passes through unchanged.
		assertEquals("zhangsan", PingYinUtil.getPingYin("张三"));
		assertEquals("li4", PingYinUtil.getPingYin("李4"));
	}

	@Test
	public void serverAddressesPointAtTheConfiguredHost() throws Exception {
		String host = RuntimeEnvironment.getApplication().getString(R.string.host) + "/";
		// Reflection checks every public static String field of the four constant classes; other
		// fields are skipped. f.get(null) works because the fields are static, and the assertion
		// message names any field that does not start with the host resource plus a slash.
		for (Class<?> c : new Class<?>[] { com.gallavik.ynt.widget.Constans.class, com.gallavik.ynt.gongqiu.util.Constans.class,
				com.gallavik.ynt.utils.Constans.class, CONST.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && Modifier.isPublic(f.getModifiers()) && f.getType() == String.class) {
					assertTrue(c.getName() + "." + f.getName(), ((String) f.get(null)).startsWith(host));
				}
			}
		}
	}
}
