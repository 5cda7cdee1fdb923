// Stand-in for the Sina Weibo Android SDK (2.x API), not rebuilt: only the members this app calls; no Weibo client here.
package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class UsersAPI {
	public UsersAPI(Oauth2AccessToken token) {
	}

	/** The Weibo open API is not reachable from this build. */
	public void show(long uid, RequestListener listener) {
		listener.onWeiboException(new WeiboException("微博接口不可用（SDK 替身）"));
	}
}
