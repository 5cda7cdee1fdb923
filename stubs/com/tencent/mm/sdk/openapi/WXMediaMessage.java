// Stand-in for the old WeChat SDK (libammsdk, com.tencent.mm.sdk.openapi), not rebuilt: only the members this app calls; no WeChat here.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public String title;
	public String description;
	public WXWebpageObject mediaObject;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
