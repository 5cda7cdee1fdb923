// Stand-in for the Sina Weibo Android SDK (2.x API), not rebuilt: only the members this app calls; no Weibo client here.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public ImageObject imageObject;
	public WebpageObject mediaObject;
}
