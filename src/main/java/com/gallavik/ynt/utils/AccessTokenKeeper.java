/*
 * Persists a Weibo OAuth token to a private preferences file, storing the uid, the token string
 * and the expiry time under fixed keys. A null context or token writes nothing. commit writes
 * synchronously and returns only after the write finishes.
 */
package com.gallavik.ynt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存新浪微博授权得到的 Token（uid、access_token、过期时间）。
 */
public class AccessTokenKeeper {
	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		if (context == null || token == null) {
			return;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE).edit();
		editor.putString("uid", token.getUid());
		editor.putString("access_token", token.getToken());
		editor.putLong("expires_in", token.getExpiresTime());
		editor.commit();
	}
}
