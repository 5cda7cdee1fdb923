/*
 * Loads a JSON string for a URL in the background, choosing between a local cache and a fresh
 * network fetch, and hands the result to a BackUI callback on the UI thread. doInBackground picks
 * the source and writes any fresh result back to the cache. getGQData blocks until the HTTP client
 * reports that the request has finished.
 */
package com.gallavik.ynt.gongqiu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.ynt.utils.CacheData;

import java.util.concurrent.CountDownLatch;

public class GQTask extends AsyncTask<String, Void, String> {
	private BackUI backUI;
	private Context context;
	private UIPrompt uiPrompt;
	private String jsonString;
	/**
	 * Captured when the task is built, not when it runs.
	 */
	private NetworkInfo isNetWork;
	private SharedPreferences sf;
	private static String TAG = "GQTask";

	public interface BackUI {
		public void back(String msg);
	}

	public interface UIPrompt {
		public void show();
	}

	public GQTask(Context context, UIPrompt uiPrompt, BackUI backUI) {
		this.backUI = backUI;
		this.context = context;
		this.uiPrompt = uiPrompt;
		ConnectivityManager cwjManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		isNetWork = cwjManager.getActiveNetworkInfo();
	}
	public GQTask(Context context, BackUI backUI) {
		this.backUI = backUI;
		this.context = context;
		ConnectivityManager cwjManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		isNetWork = cwjManager.getActiveNetworkInfo();
	}

	@Override
	protected String doInBackground(String... params) {
		sf = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
		String path = params[0];
		LogUtil.LogI(TAG, "供求信息地址:"+path);
		String cacheData = CacheData.getCacheData(path);
		LogUtil.LogI(TAG, "缓存:"+cacheData);
		if (cacheData != null) {
			// 先判断是否设置为省流量模式
			if (sf.getString("yes", "yes").equals("no")) {
				jsonString = cacheData;

			} else {
				// 判断网是否连通
				if (isNetWork == null) {
					jsonString = cacheData;
				} else {
					if (isNetWork != null) {
						// 取得服务器最新的文件
						getGQData(path);
						LogUtil.LogI(TAG, "网络获取最新:"+jsonString);
						// 判断是否获取到了新的文件
						if (jsonString != null) {
							CacheData.saveCacheData(jsonString, path);
						} else {
							// 没有获取最新的文件 使用缓存文件
							jsonString = cacheData;
						}
					}
				}
			}
		} else {
			// With no cache, a failed fetch leaves null, and null is what back receives.
			getGQData(path);
			LogUtil.LogI(TAG, "缓存为空");
			if (jsonString != null) {
				CacheData.saveCacheData(jsonString, path);
			}

		}
		return jsonString;
	}

	@Override
	protected void onPostExecute(String result) {
		// Runs on the UI thread, so the callback may touch views.
		backUI.back(result);

		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * 获得服务端数据
	 * @param path
	 */
	public void getGQData(String path) {
		RequestParams rp = new RequestParams();
		// 等应答到了再返回（在后台线程调用，回调在请求线程上执行）
		final CountDownLatch done = new CountDownLatch(1);
		NxtRestClient.get(path, rp, new AsyncHttpResponseHandler(){
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.LogE(TAG, content);
				jsonString = content;
			}
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				jsonString = null;
			};
			public void onFinish() {
				done.countDown();
			}
				
		});
		try {
			// countDown in onFinish and this await give a happens-before edge, so jsonString
			// written in a callback is visible afterwards. An interrupt returns early with
			// whatever jsonString held. The await blocks the calling thread, so this method must
			// not run on the UI thread.
			done.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
