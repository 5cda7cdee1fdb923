/*
 * Loads weather data for a URL on a background thread and parses it into a TianQiInfo with
 * JsonPaser.getTianQi. A cached copy from CacheData is reused while its per-URL expiry, stored in
 * the "TianQiTime" preferences under "validTime" plus the URL, lies in the future. When that
 * expiry has passed, the network is tried and the stale copy serves as the fallback. Each network
 * attempt resets the expiry to five hours ahead. Only a non-null result reaches BackUIStr.back on
 * the UI thread.
 */
package com.gallavik.ynt.asytask;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.RelativeLayout;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.entity.TianQiInfo;
import com.gallavik.ynt.utils.CacheData;
import com.gallavik.ynt.utils.JsonPaser;

/**
 * 后台task
 * 
 */
public class MyTianQITask extends AsyncTask<String, Void, TianQiInfo> {

	private BackUIStr backUI;
	private Context context;
	private SharedPreferences sf;
	private NetworkInfo isNetWork;
	/**
	 * Network state is sampled once in the constructor, so a task created offline stays offline
	 * even if it runs later.
	 */
	private TianQiInfo info;
	private RelativeLayout view;

	public interface BackUIStr {
		public void back(TianQiInfo result);
	}

	public MyTianQITask(Context context, BackUIStr backUI) {
		this.backUI = backUI;
		this.context = context;
		ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		isNetWork = cwjManager.getActiveNetworkInfo();
	}

	@Override
	protected TianQiInfo doInBackground(String... params) {
		sf = context.getSharedPreferences("TianQiTime", Context.MODE_PRIVATE);
		String jsonString = null;
		String path = params[0];
		LogUtil.syso("path==" + path);
		String jsonStringFromCache = CacheData.getCacheData(path);
		if (jsonStringFromCache != null) {
			long currentTime = System.currentTimeMillis();
			// The key includes the path, so each URL has its own expiry. A missing key defaults to
			// the current time, which is not greater than currentTime, so it counts as expired and
			// triggers a refetch.
			long vaildTime = sf.getLong("validTime" + path, currentTime);
			LogUtil.LogE("123", "vaildTime==" + vaildTime + ",currentTime==" + currentTime);
			if (vaildTime > currentTime) {// 没有超过缓存时间
				jsonString = jsonStringFromCache;// 缓存有效
			} else {// 缓存已过期，从网络获取数据并缓存
				if (isNetWork == null) {
					jsonString = jsonStringFromCache;
				} else {
					if (isNetWork != null) {
						jsonString = JsonPaser.getCOONJsonString(path);
						SharedPreferences.Editor editor = context.getSharedPreferences("TianQiTime", Context.MODE_PRIVATE).edit();
						// 1000*60*60*5 ms = 18,000,000 ms, i.e. five hours.
						long validTime = System.currentTimeMillis() + 1000 * 60 * 60 * 5;// 有效时间
						editor.putLong("validTime" + path, validTime);
						editor.commit();
						if (jsonString != null) {
							CacheData.saveCacheData(jsonString, path);
						} else {
							jsonString = jsonStringFromCache;
						}
					}
				}

			}
		} else {// 没有缓存，从网络获取数据并缓存
			// Nothing cached and no network: null is returned before parsing, so onPostExecute
			// makes no callback.
			if (isNetWork == null) {
				return null;
			} else {
				jsonString = JsonPaser.getCOONJsonString(path);
				SharedPreferences.Editor editor = context.getSharedPreferences("TianQiTime", Context.MODE_PRIVATE).edit();
				long validTime = System.currentTimeMillis() + 1000 * 60 * 60 * 5;// 有效时间
				editor.putLong("validTime" + path, validTime);
				editor.commit();
				if (jsonString != null) {
					CacheData.saveCacheData(jsonString, path);
				}
			}

		}
		// If the request failed without a cached copy, jsonString is null here and the outcome
		// depends on getTianQi; only a non-null TianQiInfo is delivered.
		info = JsonPaser.getTianQi(jsonString);
		return info;
	}

	@Override
	protected void onPostExecute(TianQiInfo result) {
		if (result != null) {
			backUI.back(result);
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
