/*
 * Stand-in for the Baidu POI search SDK (not rebuilt here). The places come from the app's
 * stub server (GetHost.host + /baidu/place/search and /baidu/place/detail, answered from its
 * data); the answer is handed to the listener on the main looper, as the SDK does.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.gallavik.nxtapp.setting.GetHost;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class PoiSearch {
	private static final int PAGE_SIZE = 10;
	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;
	private boolean destroyed;

	private PoiSearch() {}

	public static PoiSearch newInstance() { return new PoiSearch(); }

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener l) { listener = l; }

	public boolean searchNearby(PoiNearbySearchOption o) {
		LatLng l = o.location;
		search("query=" + enc(o.keyword) + "&location=" + (l == null ? "" : l.latitude + "," + l.longitude)
				+ "&radius=" + o.radius + "&page_num=" + o.pageNum);
		return true;
	}

	public boolean searchInCity(PoiCitySearchOption o) {
		search("query=" + enc(o.keyword) + "&region=" + enc(o.city) + "&page_num=" + o.pageNum);
		return true;
	}

	public boolean searchPoiDetail(final PoiDetailSearchOption o) {
		new Thread(new Runnable() {
			public void run() {
				final PoiDetailResult r = new PoiDetailResult();
				try {
					JSONObject j = new JSONObject(get("/baidu/place/detail?uid=" + enc(o.uid)));
					JSONObject p = j.optJSONObject("result");
					if (p == null) {
						r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
					} else {
						r.name = p.optString("name");
						r.address = p.optString("address");
					}
				} catch (Exception e) {
					r.error = SearchResult.ERRORNO.NETWORK_ERROR;
				}
				deliver(new Runnable() {
					public void run() { listener.onGetPoiDetailResult(r); }
				});
			}
		}).start();
		return true;
	}

	public void destroy() { destroyed = true; }

	private void search(final String query) {
		new Thread(new Runnable() {
			public void run() {
				final PoiResult r = new PoiResult();
				try {
					JSONArray a = new JSONObject(get("/baidu/place/search?" + query + "&page_size=" + PAGE_SIZE))
							.getJSONArray("results");
					for (int i = 0; i < a.length(); i++) {
						JSONObject p = a.getJSONObject(i);
						PoiInfo info = new PoiInfo();
						info.name = p.optString("name");
						info.uid = p.optString("uid");
						info.address = p.optString("address");
						info.city = p.optString("city");
						info.phoneNum = p.optString("telephone");
						JSONObject loc = p.getJSONObject("location");
						info.location = new LatLng(loc.getDouble("lat"), loc.getDouble("lng"));
						info.hasCaterDetails = "1".equals(p.optString("detail"));
						r.pois.add(info);
					}
					if (r.pois.isEmpty()) r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				} catch (Exception e) {
					r.error = SearchResult.ERRORNO.NETWORK_ERROR;
				}
				deliver(new Runnable() {
					public void run() { listener.onGetPoiResult(r); }
				});
			}
		}).start();
	}

	private void deliver(final Runnable r) {
		main.post(new Runnable() {
			public void run() {
				if (!destroyed && listener != null) r.run();
			}
		});
	}

	private static String get(String pathAndQuery) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(GetHost.host + pathAndQuery).openConnection();
		c.setConnectTimeout(10000);
		c.setReadTimeout(10000);
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		in.close();
		return out.toString("UTF-8");
	}

	private static String enc(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
