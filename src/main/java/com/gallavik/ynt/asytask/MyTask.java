/*
 * Fetches a JSON string for a URL on a background thread, deciding between the on-disk copy from
 * CacheData and a network request through JsonPaser. The cached copy is used whenever the
 * "theflag" preference is "no" or no active network was found. Otherwise the network is tried,
 * with the cached copy as the fallback. Each network attempt writes a "validTime" five hours ahead
 * into the "Time" preferences. A non-null result is handed to BackUI.back on the UI thread.
 */
package com.gallavik.ynt.asytask;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.utils.CacheData;

/**
 * 后台task
 * 
 */
public class MyTask extends AsyncTask<String, Void, String> {

	private BackUI backUI;
	private Context context;
	private SharedPreferences sf;
	private UIPrompt uiPrompt;
	/**
	 * Set only by the two-argument constructor; with the three-argument one it stays null, so an
	 * existing cached copy is always used instead of the network.
	 */
	private NetworkInfo isNetWork;
	private SharedPreferences sf_time;

	public interface BackUI {
		public void back(String result);
	}

	public interface UIPrompt {
		public void show();
	}

	public MyTask(Context context, UIPrompt uiPrompt, BackUI backUI) {
		this.backUI = backUI;
		this.context = context;
		this.uiPrompt = uiPrompt;
	}

	public MyTask(Context context, BackUI backUI) {
		this.backUI = backUI;
		this.context = context;
		ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		isNetWork = cwjManager.getActiveNetworkInfo();
	}

	@Override
	protected String doInBackground(String... params) {
		// Preferences are opened here rather than in a constructor because the first constructor
		// does not touch the context.
		sf = context.getSharedPreferences("cachedate", Context.MODE_PRIVATE);
		sf_time = context.getSharedPreferences("Time", Context.MODE_PRIVATE);

		String jsonString = null;
		String path = params[0];
		LogUtil.LogD("%%%%%%%%%%", path + "");
		String jsonStringFromCache = CacheData.getCacheData(path);
		if (jsonStringFromCache != null) {
			long currentTime = System.currentTimeMillis();
			sf_time.getLong("validTime", currentTime);
			// A missing "theflag" counts as "yes", meaning the network is preferred when
			// available.
			String status = sf.getString("theflag", "yes");// 是否控制缓存
			if (status.equals("no")) {// 只用缓存
				jsonString = jsonStringFromCache;
			} else {
				if (isNetWork == null) {// 只用缓存
					jsonString = jsonStringFromCache;
				} else {// 直接请求url
					if (isNetWork != null) {
						// 从网络获取数据并缓存
						jsonString = JsonPaser.getCOONJsonString(path);
						SharedPreferences.Editor editor = context.getSharedPreferences("Time", Context.MODE_PRIVATE).edit();
						// 1000*60*60*5 = 18,000,000 ms, i.e. five hours from now.
						long validTime = System.currentTimeMillis() + 1000 * 60 * 60 * 5;// 有效时间
						editor.putLong("validTime", validTime);
						editor.commit();
						if (jsonString != null) {
							CacheData.saveCacheData(jsonString, path);
						} else {
							jsonString = jsonStringFromCache;
						}
					}
				}
			}
		} else {// 从网络获取数据并缓存
			// With no cached copy the request runs whatever the network state; a null result is
			// returned as is and is not cached.
			jsonString = JsonPaser.getCOONJsonString(path);
			SharedPreferences.Editor editor = context.getSharedPreferences("Time", Context.MODE_PRIVATE).edit();
			long validTime = System.currentTimeMillis() + 1000 * 60 * 60 * 5;// 有效时间
			editor.putLong("validTime", validTime);
			editor.commit();
			if (jsonString != null) {
				CacheData.saveCacheData(jsonString, path);
			}
		}
		LogUtil.LogD("...", "jsonString===============" + jsonString);
		return jsonString;
	}

	@Override
	protected void onPostExecute(String result) {
		// A null result, meaning no cache and a failed request, reaches no callback at all.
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
