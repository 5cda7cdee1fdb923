// Stand-in for the old WeChat SDK (libammsdk, com.tencent.mm.sdk.openapi), not rebuilt: only the members this app calls; no WeChat here.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	/** WeChat is not installed here: registering and sending answer false. */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return false;
			}

			public boolean sendReq(BaseReq req) {
				return false;
			}
		};
	}
}
