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

	private int loadTimes;

	/** 请求失败后重发同一方法，最多重发两次；返回 3 表示不再重发。 */
	public int AutoLoading(String action, java.util.Map<String, String> params, HttpCallBack callBack) {
		if (++loadTimes >= 3) {
			return 3;
		}
		NxtRestClientNew.post(action, params, callBack);
		return loadTimes;
	}
}
