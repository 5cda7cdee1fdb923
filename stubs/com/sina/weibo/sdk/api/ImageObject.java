// Stand-in for the Sina Weibo Android SDK (2.x API), not rebuilt: only the members this app calls; no Weibo client here.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
	public Bitmap bitmap;

	public void setImageObject(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
