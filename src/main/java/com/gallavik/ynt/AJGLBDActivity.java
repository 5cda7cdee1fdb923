/*
 * Shows a login screen for a module whose name, target activity class and server URL arrive as
 * intent extras, and pre-fills remembered credentials from the "passwordFile" preferences. The
 * login button checks for an active network and non-empty fields. A background thread then POSTs
 * the credentials and parses the JSON reply into shared fields (result, paras, tokens, msg). The
 * thread posts the result code to the handler from its finally block; on code 0 the handler stores
 * the binding locally, opens the target activity and finishes this one.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.common.MD5;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.ynt.database.XNBDUtil;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.Util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AJGLBDActivity extends Activity implements OnClickListener {
	private String TAG = "BangDingActivity";
	private Button button_dl, button_back;
	private EditText editText_zh, editText_pw;
	private AutoCompleteTextView cardNumAuto;
	private String str_zh, str_pw, result;
	/**
	 * Written by the worker thread and sent as the message code: 0 is success, -1 a rejected
	 * username or password, and any other value shows msg.
	 */
	private int results;
	private ProgressDialog pdlogin;
	private Context context;
	SharedPreferences sp, sp_mm;
	private TextView name;
	private String str_MKname;
	/**
	 * paras and tokens are set only when the reply's result is 0, msg only otherwise; the handler
	 * reads them after the thread posts its message.
	 */
	private String url, tokens, paras, msg;
	private String md5_pw;
	private String homebutton;
	private String activity;
	private Util util;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = (SoftApplication) getApplication();
		appState.addActivity(this);
		context = this;
		str_MKname = this.getIntent().getStringExtra("name");
		activity = this.getIntent().getStringExtra("activity");
		url = this.getIntent().getStringExtra("url");
		// The layout must be inflated before findViewId looks up its views.
		setContentView(R.layout.activity_denglu_henanzhifa);
		findViewId();
	}

	private void findViewId() {
		editText_zh = (EditText) findViewById(R.id.edit_zh);
		editText_pw = (EditText) findViewById(R.id.edit_password);
		button_dl = (Button) findViewById(R.id.denglu_btn);
		button_back = (Button) findViewById(R.id.back);
		name = (TextView) findViewById(R.id.name);
		name.setText(str_MKname);
		cardNumAuto = (AutoCompleteTextView) findViewById(R.id.cardNumAuto);
		sp = getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
		sp_mm = getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
		// Saved "zhanghao" and "mima" values are restored only when the "isjizhu" flag is true.
		Boolean ischeck = sp_mm.getBoolean("isjizhu", false);
		if (ischeck) {
			String zhagnhao = sp.getString("zhanghao", "");
			String mima = sp.getString("mima", "");
			editText_pw.setText(mima);
			cardNumAuto.setText(zhagnhao);
		}
		cardNumAuto.setThreshold(0);
		cardNumAuto.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String userName[] = new String[sp.getAll().size()];
				// The dropdown lists every key stored in passwordFile, not only usernames, and is
				// rebuilt on each text change.
				String[] allUserName = sp.getAll().keySet()
						.toArray(new String[0]);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						AJGLBDActivity.this,
						android.R.layout.simple_dropdown_item_1line,
						allUserName);
				cardNumAuto.setAdapter(adapter);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Looks up the password stored under the typed text as its key; an unknown name clears
			// the password field with "".
			public void afterTextChanged(Editable s) {
				// 将指定用户的密码显示出来。
				editText_pw.setText(sp.getString(cardNumAuto.getText()
						.toString(), ""));
			}
		});
		button_dl.setOnClickListener(this);
		button_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.denglu_btn:
			ConnectivityManager cwjManager = (ConnectivityManager) this
					.getSystemService(CONNECTIVITY_SERVICE);
			// A null active network means no connection, so no request is made.
			if (cwjManager.getActiveNetworkInfo() != null) {
				str_zh = cardNumAuto.getText().toString();
				str_pw = editText_pw.getText().toString();
				if (!str_zh.equals("") && !str_pw.equals("")) {
					login(str_zh, str_pw);
				} else
					Toast.makeText(this, "账号密码不能为空！", Toast.LENGTH_SHORT)
							.show();
			} else {
				Toast.makeText(this, "请检查您的网络是否连接", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.back:
			finish();
			break;
		}
	}

	/** 输入合格且有网络后登录 **/
	private void login(final String uname, final String pwd) {
		pdlogin = new ProgressDialog(this);
		pdlogin.setMessage("请稍后...");
		pdlogin.show();
		// 访问服务平台，获取paras和tokens
		new Thread() {
			// Runs off the UI thread so the network call does not block the screen.
			public void run() {
				results = -2;// 请求或解析失败时不当作登录成功
				Map<String, String> params = new HashMap<String, String>();
				md5_pw = MD5.makeMD5(pwd);
				params.put("username", uname);
				params.put("password", pwd);
				params.put("__globalAppEmbedVer", "1.0");
				try {
					String strData = NxtRestClient.httpConnString(
							url, "POST", params);
					LogUtil.LogI("返回登录信息", strData);
					JSONObject jsonObject = new JSONObject(strData);
					result = jsonObject.getString("result");
					results = Integer.parseInt(result);
					// On success paras and tokens are read; otherwise msg is kept for the
					// handler's generic message branch.
					if (results == 0) {
						paras = jsonObject.getString("paras");
						tokens = jsonObject.getString("tokens");
						LogUtil.syso("paras==" + paras);
					} else {
						msg = jsonObject.getString("msg");
					}
				} catch (IOException e) {
					e.printStackTrace();
					return;
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				} finally {
					Message msg = handler.obtainMessage();
					msg.what = results;
					handler.sendMessage(msg);
					pdlogin.cancel();
				}
			}
		}.start();
	}

	/**
	 * Created on the main thread as a field initializer, so handleMessage runs on the UI thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message mssg) {
			if (mssg.what == 0) {
				XNBDUtil dbutil = new XNBDUtil(context);
				LogUtil.LogE(TAG, "模块名==" + str_MKname);
				// When the module already has a stored entry only its token is updated; otherwise
				// tokens, paras, account and the MD5 of the password are inserted.
				if (dbutil.getOauth(str_MKname, "url")) {
					dbutil.updateBangDing(str_MKname, tokens);
				} else {
					dbutil.insertBangDing(str_MKname, tokens,
							paras, str_zh, md5_pw);
				}
				util = new Util(context);
				// Keeps the latest tokens and paras in preferences under the ajgl keys.
				util.saveToSp("ajgltokens", tokens);
				util.saveToSp("ajglparas", paras);
				Intent intent = new Intent();
				// activity holds a class name passed in by the launching intent.
				intent.setClassName(context, activity);
				intent.putExtra("paras", paras);
				intent.putExtra("name", str_MKname);
				intent.putExtra("uid", str_zh);
				intent.putExtra("tokens", tokens);
				startActivity(intent);
				// Finishing removes the login screen so Back does not return to it.
				finish();
			} else if (mssg.what == -1) {
				Toast.makeText(getApplicationContext(), "用户名或密码不正确！", Toast.LENGTH_SHORT).show();
			} else {
				Util.showMsg(AJGLBDActivity.this, msg);
			}
		}
	};
}
