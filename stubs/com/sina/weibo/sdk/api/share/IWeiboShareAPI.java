// Stand-in for the Sina Weibo Android SDK (2.x API), not rebuilt: only the members this app calls; no Weibo client here.
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {
	boolean isWeiboAppInstalled();

	boolean isWeiboAppSupportAPI();

	boolean registerApp();

	void registerWeiboDownloadListener(IWeiboDownloadListener listener);

	boolean sendRequest(SendMultiMessageToWeiboRequest request);
}
