package com.gallavik.ynt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.common.MD5;
import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClientNew;
import com.gallavik.ynt.utils.Util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录：手机号和密码交给服务器验证，成功后保存用户信息并进入主界面；可转到注册。
 */
public class DengLuActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "DengLuActivity";
	private static final String[] USER_KEYS = { "nickname", "area", "status", "userpic", "gender", "hy", "yn_pay" };
	private EditText et_phone;
	private EditText et_pwd;
	private Util util;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_denglu);
		util = new Util(this);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		((Button) findViewById(R.id.btn_login)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_register)).setOnClickListener(this);
		et_phone.setText(util.getFromSp("phone", ""));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_register) {
			startActivity(new Intent(this, RegisterActivity.class));
			return;
		}
		final String phone = et_phone.getText().toString().trim();
		final String pwd = MD5.makeMD5(et_pwd.getText().toString());
		if (phone.length() == 0 || et_pwd.getText().length() == 0) {
			Util.showMsg(this, "请输入手机号和密码");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uname", phone);
		params.put("pwd", pwd);
		NxtRestClientNew.post("login", params, new HttpCallBack() {
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject data = new JSONObject(getContent(content));
					if (!"0".equals(data.optString("errorcode"))) {
						Util.showMsg(DengLuActivity.this, data.optString("msg"));
						return;
					}
					util.saveToSp("uid", data.getString("uid"));
					util.saveToSp("tokens", data.getString("token"));
					util.saveToSp("name", phone);
					util.saveToSp("phone", phone);
					util.saveToSp("password", pwd);
					for (String key : USER_KEYS) {
						util.saveToSp(key, data.optString(key));
					}
					Util.toMainActivity(DengLuActivity.this);
					finish();
				} catch (Exception e) {
					LogUtil.LogE(TAG, e.toString());
					Util.showMsg(DengLuActivity.this, "登录失败");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Util.showMsg(DengLuActivity.this, "网络不给力啊，检查下网络或者再试一次吧！");
			}
		});
	}
}
