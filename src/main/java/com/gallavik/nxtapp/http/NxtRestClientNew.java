package com.gallavik.nxtapp.http;

import com.loopj.android.http.RequestParams;

import java.util.Map;

/**
 * 按方法名调用服务器接口（ServerAPI.url + 方法名），公共参数由 NxtRestClient 加上。
 */
public class NxtRestClientNew {
	public static void post(String method, Map<String, String> params, HttpCallBack callBack) {
		NxtRestClient.post(ServerAPI.url + method,
				params == null ? new RequestParams() : new RequestParams(params), callBack);
	}
}
