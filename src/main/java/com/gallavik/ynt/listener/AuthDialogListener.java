/*
 * Handles the result of a Weibo OAuth flow. It parses the token from the returned Bundle and
 * stores it through AccessTokenKeeper when the session is valid. It then fetches the user's
 * profile on a new thread and prints the parsed User. Cancellation and errors are ignored.
 */
package com.gallavik.ynt.listener;

import android.app.Activity;
import android.os.Bundle;

import com.gallavik.ynt.utils.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.User;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AuthDialogListener implements WeiboAuthListener{
	private Oauth2AccessToken accessToken;
	private Activity content;
	
	public AuthDialogListener(Activity content) {
		this.content = content;
	}

	@Override
	public void onComplete(Bundle values) {
		// 从 Bundle 中解析 Token
		accessToken = Oauth2AccessToken.parseAccessToken(values);
		// An invalid session stops here, so nothing is saved and no profile request is made.
		if (!accessToken.isSessionValid()) {
			return;
		}
		// 获取用户id
		final long uid = Long.parseLong(accessToken.getUid());
		
		if (accessToken.isSessionValid()) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			String date = format.format(new Date(accessToken
					.getExpiresTime()));
			// 保存 Token 到 SharedPreferences
			AccessTokenKeeper.writeAccessToken(content, accessToken);
		}
		// The profile lookup runs on a separate thread, and its response comes back through
		// SinaRequestListener.
		new Thread(new Runnable() {

			@Override
			public void run() {
				
				UsersAPI usersAPI = new UsersAPI(accessToken);
		        //根据用户ID获取用户信息
				usersAPI.show(uid, new SinaRequestListener());
			}
		}).start();

	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onWeiboException(WeiboException e) {
	}
	 /**
	  * Receives the profile response as a JSON string and parses it into a User; a failed request
	  * is dropped without any action.
	  */
	 private class SinaRequestListener implements RequestListener {
			
		
			@Override
			public void onComplete(String arg0) {
				
				//调用 User#parse 将JSON串解析成User对象
	            User user = User.parse(arg0);
	            System.out.println("@@@@@@@@@@user:"+user);
	            
	            
				
			}

			@Override
			public void onWeiboException(WeiboException e) {
			}
		}
}
