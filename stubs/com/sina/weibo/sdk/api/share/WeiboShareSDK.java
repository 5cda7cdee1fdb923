// Stand-in for the Sina Weibo Android SDK (2.x API), not rebuilt: only the members this app calls; no Weibo client here.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {
	/** No Weibo client is installed here: the API says so and sends nothing. */
	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			public boolean isWeiboAppInstalled() {
				return false;
			}

			public boolean isWeiboAppSupportAPI() {
				return false;
			}

			public boolean registerApp() {
				return false;
			}

			public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
			}

			public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
				return false;
			}
		};
	}
}
