/*
 * Posts the given request parameters to the group-chat creation endpoint off the UI thread, then,
 * back on the UI thread, extracts a group id from the reply and reports it to
 * ChartChooseActivity.ccaHandler. The response field is written by whichever of the two callbacks
 * fires and is read by doInBackground only after the latch is released. A missing or empty id is
 * reported as an empty message with what 1.
 */
package com.gallavik.ynt.gongqiu.expertchat.thread;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import java.util.concurrent.CountDownLatch;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.gallavik.chat.util.Contants;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.ynt.ChartChooseActivity;
import com.gallavik.ynt.gongqiu.expertchat.util.ParseJson;

/**
 * 异步线程创建聊天组
 */
public class CreatGroupTask extends AsyncTask<String, Void, String> {
	private Context context;
	private static String TAG="CreatGroupTask";
    private RequestParams rp;
    private String response;
	public CreatGroupTask(Context context, RequestParams rp) {
		super();
		this.context = context;
		this.rp = rp;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		// The handler sets response, and this waits for the handler before passing it to
		// onPostExecute; result may still be null.
		final CountDownLatch latch = new CountDownLatch(1);
		NxtRestClient.post(Contants.CREATEGROUPCHAT, rp,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						response = content;
						latch.countDown();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						response = content;
						latch.countDown();
					}
				});
		try {
			latch.await();
		} catch (InterruptedException e) {
			// The interrupt flag is restored and the method carries on, so response may still be
			// null; parseGroupChat(null) then yields null and the failure message is sent.
			Thread.currentThread().interrupt();
		}
		LogUtil.LogI(TAG, "上传结果："+response);
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		//解析聊天组ID，失败时为null
		Message msg = ChartChooseActivity.ccaHandler.obtainMessage();
		String groupid = ParseJson.parseGroupChat(result);
		// Both null and an empty string count as failure, so a reply of {"groupid":""} is treated
		// like a parse error.
		if(groupid == null||"".equals(groupid)){
			ChartChooseActivity.ccaHandler.sendEmptyMessage(1);
		}else{
			//传递聊天组ID
			Bundle bundle = new Bundle();
			bundle.putString("groupid", groupid);
			msg.setData(bundle);
			// The success message is sent with the what value that obtainMessage() set, with the
			// id carried under the "groupid" key.
			ChartChooseActivity.ccaHandler.sendMessage(msg);
		}
	}
}
