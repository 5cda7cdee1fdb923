/*
 * Posts request parameters to a URL on an AsyncTask worker and hands the raw response text to a
 * BackUI callback on the main thread. Network availability is sampled once, in the constructor. If
 * no network was active then, doInBackground skips the request and returns null. Otherwise it
 * blocks on a latch that the response handler releases in onFinish, so the task returns only after
 * the request ends.
 */
package com.gallavik.ynt.gongqiu.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.NxtRestClient;

import java.util.concurrent.CountDownLatch;

/**
 * @function 请求服务器工具类
 */
public class MyPostTask extends AsyncTask<String, Void, String> {	
	private RequestParams rp;
	private BackUI backUI;
	private static String TAG = "MyPostTask";
	private NetworkInfo isNetWork;
	private String jsonResult;
	private Context context;
	public MyPostTask(Context context,RequestParams rp, BackUI backUI){		
		this.rp = rp;
		this.backUI = backUI;
		this.context = context;
		ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		isNetWork = cwjManager.getActiveNetworkInfo();
	}
	
	@Override
	protected String doInBackground(String... params) {
		// The URL is the first execute argument; calling execute with no arguments throws.
		String post_url = params[0];
		if(isNetWork!=null){
			// 等应答到了再返回（本线程没有 Looper，回调在请求线程上执行）
			final CountDownLatch done = new CountDownLatch(1);
			NxtRestClient.post(post_url, rp, new AsyncHttpResponseHandler() {					
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					// Only success writes jsonResult, so after a failure it stays null.
					jsonResult = content;
					LogUtil.LogI(TAG, "请求结果==>"+content);
				}			
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					LogUtil.LogI(TAG, "请求失败:"+error+"  "+content);				
				}
				@Override
				public void onFinish() {
					done.countDown();
				}
				
			});
			try {
				// On interrupt the stack trace is printed, and whatever jsonResult holds, normally
				// null, is returned.
				done.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return jsonResult;
	}
	
	@Override
	protected void onPostExecute(String result) {
		// The result handed on here is null when the device was offline, the request failed or the
		// wait was interrupted.
		backUI.back(result);
		super.onPostExecute(result);
	}

	

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	public interface BackUI {
		public void back(String strObject);
	}
	public interface UIPrompt{
		public void show();
	}
	

}
