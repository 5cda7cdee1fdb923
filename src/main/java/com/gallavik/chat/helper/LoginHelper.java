/*
 * Logs in to and registers with the chat server through XmppService over the shared
 * XmppConnection. On success both methods store the account in XmppApplication.user. Outcomes are
 * reported as a boolean plus log lines, and an exception during login is caught and printed, so
 * the caller just sees false.
 */
package com.gallavik.chat.helper;

import android.content.Context;

import com.gallavik.chat.service.XmppApplication;
import com.gallavik.chat.service.XmppConnection;
import com.gallavik.chat.service.XmppService;
import com.gallavik.chat.util.Util;
import com.gallavik.nxtapp.common.LogUtil;

import org.jivesoftware.smack.packet.IQ;

/**
 * 封装登录相关操作的类
 * 
 */

public class LoginHelper {
	private Context context;

	public LoginHelper(Context context) {
		this.context = context;
		// getConnection is called only for its effect; the returned connection is not kept.
		XmppConnection.getConnection();
	}

	/**
	 * This constructor leaves context null, and loginChatService later hands that context to Util
	 * to read the saved password.
	 */
	public LoginHelper() {

	}

	/**
	 * 用户登录聊天服务，使用本地保存的密码
	 * 
	 * @param account 账号
	 * @param u_pwd 未使用
	 * @return 是否登录成功
	 */
	public boolean loginChatService(String account, String u_pwd) {
		// The password is read from shared preferences under "password", defaulting to empty, so
		// with nothing saved the method stops at the empty check below.
		String password = new Util(this.context).getFromSp("password", "");
		boolean result = false;
		try {
			// When not connected, no login is tried and result stays false.
			if (XmppConnection.isConnected()) {

				if (account.length() == 0 || password.length() == 0) {
					LogUtil.LogD("Login", "帐号或密码不能为空");
				} else {
					if (XmppService.login(account, password)) {
						XmppApplication.user = account;
						result = true;
					} else {
						LogUtil.LogD("Login", "登陆失败！账号或者密码错误");
						return false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 注册用户聊天服务
	 * 
	 * @param account 账号
	 * @param pwd 密码
	 * @param email 邮箱
	 * @param nickname 昵称
	 * @return 是否注册成功
	 */
	public boolean registerChatService(String account, String pwd,
			String email, String nickname) {
		boolean result = false;
		if (!XmppConnection.isConnected()) {

			LogUtil.LogD("Login", "未连接");

		} else {
			IQ anwser = XmppService.regist(account, pwd, email, nickname);

			if (account.length() == 0 || pwd.length() == 0) {

				LogUtil.LogD("Login", "亲！帐号或密码不能为空哦");

			} else if (anwser == null) {

				LogUtil.LogD("Login", "服务器忙，请稍候");

			} else if (anwser.getType() == IQ.Type.ERROR) {

				// The server's error text "conflict(409)" marks an account name that is already
				// taken; any other error is logged as a plain failure.
				if (anwser.getError().toString().equalsIgnoreCase("conflict(409)")) {
					LogUtil.LogD("Login", "这个账号已经存在");
				} else {
					LogUtil.LogD("Login", "注册失败");
				}

			} else if (anwser.getType() == IQ.Type.RESULT) {
				LogUtil.LogD("Login", "恭喜，注册成功");
				// A RESULT reply logs the new account in at once; result becomes true whatever
				// this login returns.
				XmppService.login(account, pwd);
				XmppApplication.user = account;
				result = true;

			}
		}
		return result;
	}

}
