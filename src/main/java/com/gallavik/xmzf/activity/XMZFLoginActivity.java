/*
 * Signs a user in against the xmzf login service and opens the home screen on success. onClick
 * checks for an active network and non-empty fields before calling login. login shows a
 * non-cancelable spinner and posts the stored token, username and password from a background
 * thread. That thread stores the returned values in fields and always hands an error code to
 * handler. handler runs on the activity's thread and either saves the account to preferences and
 * moves on, or shows an error message.
 */
package com.gallavik.xmzf.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.ynt.R;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.Util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XMZFLoginActivity extends Activity implements View.OnClickListener {

	private ProgressDialog pdlogin;
	private Context mContext;
	private EditText editText_zh;
	private EditText editText_pw;
	private String str_zh;
	private String str_pw;
	private Util mUtil;
	private SoftApplication appState;
	private static String TAG = "XMZFLoginActivity";
	private Util util;
	private String oauth;
	private String tokens;
	private String uid;
	private String username;
	private String password;
	/**
	 * Created with the activity, so it is bound to the main thread's looper; only code 1 counts as
	 * success, and -1, left when the request or parsing fails or the reply has no error key, falls
	 * to the message branch.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				util.saveToSp("bangdinguid", uid);
				util.saveToSp("bangdingusername", username);
				// The token sent with the request is read from the "tokens" preference, but the
				// returned value is saved under "oauth" here.
				util.saveToSp("oauth", tokens);
				
				
				Intent intent = new   Intent(XMZFLoginActivity.this,XMZFHomeActivity.class);
				intent.putExtra("uid", uid);
				intent.putExtra("username", username);
				intent.putExtra("tokens", tokens);
				startActivity(intent);
				finish();
			} else {
				Util.showMsg(XMZFLoginActivity.this, "用户名或密码错误");
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmzflogin_activity);
		mContext = this;
		mUtil = new Util(mContext);
		util = new Util(mContext);

		editText_zh = (EditText) findViewById(R.id.et_xmusername);
		editText_pw = (EditText) findViewById(R.id.et_xmpassword);
		appState = ((SoftApplication) getApplication());
		appState.addActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_xmlogin:

			ConnectivityManager cwjManager = (ConnectivityManager) XMZFLoginActivity.this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cwjManager.getActiveNetworkInfo() != null) {
				str_zh = editText_zh.getText().toString();
				str_pw = editText_pw.getText().toString();
				if (str_zh.equals("") || str_pw.equals("")) {
					Toast.makeText(mContext, "账号密码不能为空！", Toast.LENGTH_SHORT)
							.show();
				} else {
					login(str_zh, str_pw);
				}
			} else {
				Toast.makeText(XMZFLoginActivity.this, "请检查网络是否连接！",
						Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}

	}


	public void login(final String uname, final String pwd) {
		pdlogin = new ProgressDialog(mContext);
		pdlogin.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdlogin.setCancelable(false);
		pdlogin.setMessage("登录中,请稍后...");
		pdlogin.show();
		new Thread() {
			public void run() {

				int error = -1;
				Map<String, String> params = new HashMap<String, String>();
				params.put("token", util.getFromSp("tokens", ""));
				params.put("username", uname);
				params.put("password", pwd);
				try {
					
					String strData = NxtRestClient
							.httpConnString(
									getString(R.string.host_xmzf_login) + "/svn/mobile/branch/release_1_0/json/xmydzf/login.json",
									"POST", params);
					LogUtil.LogI("返回登录信息", strData);
					// The reply must be a JSON array and only its first object is read; if any of
					// the five strings or the integer error is missing, a JSONException skips the
					// remaining reads and error stays -1.
					JSONObject jsonObject = new JSONArray(strData)
							.getJSONObject(0);
					if (jsonObject.has("error")) {
						uid = jsonObject.getString("uid");
						username = jsonObject.getString("username");
						password = jsonObject.getString("password");
						tokens = jsonObject.getString("tokens");
						oauth = jsonObject.getString("oauth");
						error = jsonObject.getInt("error");
						LogUtil.syso("uid== " + uid + ";" + "username==" + username);
					}

				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// Runs on every path, so handler is notified once per attempt and the spinner
					// is dismissed even after an exception.
					Message msg = handler.obtainMessage();
					msg.what = error;
					handler.sendMessage(msg);
					pdlogin.cancel();
				}

			};
		}.start();
	}

}
