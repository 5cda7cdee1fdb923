package com.gallavik.nxtapp.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * NxtRestClientNew 的回调；getContent 给出应答正文，没有数据时为 null。
 */
public class HttpCallBack extends AsyncHttpResponseHandler {

	@Override
	public void onSuccess(String content) {
	}

	@Override
	public void onFailure(Throwable error, String content) {
	}

	public String getContent(String content) {
		if (content == null || content.trim().length() == 0 || content.trim().equals("null")) {
			return null;
		}
		return content;
	}
}
