// Stand-in for com.qiniu.demo.MyActivity of the Qiniu Android SDK 6.x demo, not rebuilt: only
// downSmallUrl, which gives the download address of an uploaded key. Uploads go to the app's own
// (stub) server through the com.qiniu.io.IO stand-in, so the file is fetched back from there.
package com.qiniu.demo;

import com.gallavik.nxtapp.setting.GetHost;

public class MyActivity {

	public String downSmallUrl(String key) {
		return GetHost.getHost() + "/files/" + key;
	}
}
