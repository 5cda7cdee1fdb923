// Stand-in for the Sina Weibo Android SDK (2.x API), not rebuilt: only the members this app calls; no Weibo client here.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
	public SsoHandler(Activity activity, WeiboAuth auth) {
	}

	/** No Weibo client or web login in this build: the listener is told at once. */
	public void authorize(WeiboAuthListener listener) {
		listener.onWeiboException(new WeiboException("微博授权不可用（SDK 替身）"));
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
