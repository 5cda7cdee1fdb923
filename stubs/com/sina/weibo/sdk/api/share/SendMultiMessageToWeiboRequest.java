// Stand-in for the Sina Weibo Android SDK (2.x API), not rebuilt: only the members this app calls; no Weibo client here.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {
	public String transaction;
	public WeiboMultiMessage multiMessage;
}
