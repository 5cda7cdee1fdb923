// Stand-in for the old WeChat SDK (libammsdk, com.tencent.mm.sdk.openapi), not rebuilt: only the members this app calls; no WeChat here.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;
}
