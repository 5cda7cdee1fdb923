// Stand-in for the Qiniu Android SDK 6.x (com.qiniu.auth.JSONObjectRet), not rebuilt: only what the app calls.
package com.qiniu.auth;

import com.qiniu.utils.QiniuException;

import org.json.JSONObject;

public abstract class JSONObjectRet {
	public abstract void onSuccess(JSONObject resp);

	public abstract void onFailure(QiniuException ex);
}
