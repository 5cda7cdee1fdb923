// Stand-in for the old WeChat SDK (libammsdk, com.tencent.mm.sdk.openapi), not rebuilt: only the members this app calls; no WeChat here.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;
		public WXMediaMessage message;
		public int scene;
	}
}
