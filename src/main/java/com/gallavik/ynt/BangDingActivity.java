/*
 * Logs the user into a module's account and records the binding locally. The caller passes the
 * module name, the login URL and the class name of the activity to return to. onClick checks
 * connectivity and empty fields, then login posts the username and the MD5 of the password on a
 * worker thread, and the result code reaches handler on the main thread. On result 0, handler
 * saves or updates the binding through XNBDUtil, starts the return activity with the server's
 * paras and tokens, and finishes. Entries in the "passwordFile" preferences drive the account
 * autocomplete and the password prefill.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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

public class BangDingActivity extends Activity implements View.OnClickListener{
	private Context context;
	private EditText editText_zh, editText_pw;
	private String paras;// 模块的key
	private String msg;
	/**
	 * Returned by the server on result 0. The worker thread writes it before sending the message
	 * that makes handler read it.
	 */
	private String tokens;
	private Button button_dl;
	/**
	 * Holds the server's result code, or -1 when the request or parsing fails. It is also used as
	 * the message code, so only 0 counts as success.
	 */
	private int result;
	private ProgressDialog pdlogin;
	private String str_zh, str_pw;
	SharedPreferences sp;
	 SharedPreferences sp_mm;
	private String str_MKname;
	private String activity;
	private String url;
	private TextView name;
	private Button button_back;
	/**
	 * The hashed password that is sent to the server and, for a new binding, stored in the
	 * database. The plain password is not sent.
	 */
	private String md5_pw;
	private AutoCompleteTextView cardNumAuto;
	private String TAG = "BangDingActivity";
	private Util util;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = ((SoftApplication) getApplication());
		appState.addActivity(this);
		context = this;
		str_MKname = getIntent().getStringExtra("name");
		activity = getIntent().getStringExtra("activity");
		url = getIntent().getStringExtra("url");
		setContentView(R.layout.activity_denglu_chuangan);
		findViewId();

	}
	private void findViewId() {
		editText_zh=(EditText) findViewById(R.id.edit_zh);
		editText_pw=(EditText) findViewById(R.id.edit_password);
		button_dl=(Button) findViewById(R.id.denglu_btn);
		button_back=(Button) findViewById(R.id.back);
		name = (TextView) findViewById(R.id.name);
		name.setText(str_MKname);
		cardNumAuto = (AutoCompleteTextView) findViewById(R.id.cardNumAuto);
		// sp and sp_mm open the same "passwordFile" preferences, so the flag and the saved
		// credentials come from one file.
		sp = getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
		 sp_mm = getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
		boolean bisjz= sp_mm.getBoolean("isjizhu", false);
		// When "isjizhu" is true, the fields are prefilled from the "zhanghao" and "mima" entries.
		if (bisjz) {
			String zhagnhao = sp.getString("zhanghao", "");
			String mima = sp.getString("mima", "");
			editText_pw.setText(mima);
			cardNumAuto.setText(zhagnhao);
		}
		cardNumAuto.setThreshold(0); // 要开始搜索的字符数
		cardNumAuto.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Rebuilt on every edit from every key currently in the preferences file, so the
				// suggestions include any entries saved since the screen opened.
				String[] ss = new String[sp.getAll().size()];
				String[] allUserName = sp.getAll().keySet()
						.toArray(new String[] {});

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						BangDingActivity.this,
						android.R.layout.simple_dropdown_item_1line,
						allUserName);
				cardNumAuto.setAdapter(adapter);
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Treats the typed account as a preferences key. If a password is stored under it,
				// that password fills the field; otherwise the field is set to "".
				editText_pw.setText(sp.getString(
						cardNumAuto.getText().toString(), ""));
				
			}
		});
		button_dl.setOnClickListener(this);
		button_back.setOnClickListener(this);
	}
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message mssg) {
			// mssg.what carries the result code from login. A value of 0 means success; anything
			// else, including -1 for a failed request, shows msg.
			if (0 == mssg.what) {
				XNBDUtil dbutil =new XNBDUtil(context);
				LogUtil.LogE(TAG, "模块名=="+str_MKname);
				// If XNBDUtil already has a record for this module, only the token is updated.
				// Otherwise a new binding is inserted with paras, the account and the hashed
				// password.
				if(dbutil.getOauth(str_MKname, "url")){
					
					dbutil.updateBangDing(str_MKname, tokens);
				}else{
					dbutil.insertBangDing(str_MKname, tokens, paras, str_zh, md5_pw);
				}
				   
				    util = new Util(context);
					// 返回到模块
					Intent intent = new Intent();
					// The target screen is chosen at runtime from the "activity" extra, so the
					// caller decides which module screen receives the credentials.
					intent.setClassName(context, activity);
					intent.putExtra("paras", paras);
					intent.putExtra("name",str_MKname);
					intent.putExtra("classification", getIntent().getStringExtra("classification"));
					intent.putExtra("uid", str_zh);
					intent.putExtra("tokens", tokens);
					startActivity(intent);
					
                    // Finishing removes this login screen from the back stack, so going back from
                    // the module does not return here.
                    finish();
				
			} else {
				Util.showMsg(BangDingActivity.this, msg);
			}

		}
	};
	@Override
	public void onClick(View arg0) {
		int i=arg0.getId();
		if(i==R.id.denglu_btn){
			ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo isNetWork = cwjManager.getActiveNetworkInfo();
			if (isNetWork != null) {
				str_zh = cardNumAuto.getText().toString();
				str_pw = editText_pw.getText().toString();
				// An empty account or password stops here with a toast, and no request is sent.
				if (str_zh.equals("") || str_pw.equals("")) {
					Toast.makeText(this, "账号密码不能为空！", Toast.LENGTH_SHORT).show();
				} else {
					login(str_zh, str_pw);
				}
			} else {
				Toast.makeText(this, "请检查您的网络是否连接", Toast.LENGTH_SHORT).show();
			}
		}else if(i==R.id.back){
			finish();
		}
		
	}
	private void login(final String uname, final String pwd) {
		pdlogin = new ProgressDialog(this);
		pdlogin.setMessage("请稍后...");
		pdlogin.show();
		new Thread() {
			public void run() {
				result = -1;// 请求或解析失败时不当作登录成功
				Map<String, String> params = new HashMap<String, String>();
				md5_pw = MD5.makeMD5(pwd);
				params.put("username", uname);
				params.put("password", md5_pw);
				
				try {
					// A synchronous POST on this worker thread. The response is parsed as JSON
					// with an integer "result" field.
					String strData = NxtRestClient.httpConnString(
							url, "POST", params);
					JSONObject jsonObject = new JSONObject(strData);
					result = jsonObject.getInt("result");
					if (0 == result) {//登录成功
						paras = jsonObject.getString("paras");
						tokens = jsonObject.getString("tokens");
			
						LogUtil.syso("paras==" + paras);
					} else if (result < 0) {
						// 失败
						msg = jsonObject.getString("msg");

					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// The message is sent in finally, so the UI gets a result on success, on
					// failure and on exceptions, and the dialog is cancelled on each of these
					// paths.
					Message msg = handler.obtainMessage();
					msg.what = result;
					handler.sendMessage(msg);
					pdlogin.cancel();
				}
			}
		}.start();
	}

}
