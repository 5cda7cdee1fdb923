/*
 * Registers a new account by phone number in two network steps. Tapping the code button checks the
 * number with isHandset and posts it to registermobile. On errorcode "0" it keeps the returned
 * num, enables the register button and starts a two-minute TimeCount that locks the code button.
 * Tapping register compares the typed code with num and calls register, which posts site id, name,
 * hashed password and area to register. The parsed LoginInfo is passed to handler, which stores
 * the account fields through util and opens the main screen.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.gallavik.jnb.R;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.common.MD5;
import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClientNew;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.entity.LoginInfo;
import com.gallavik.ynt.utils.CustomProgressDialog;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener {
	private static String TAG = RegisterActivity.class.getSimpleName();
	private EditText phone, pwd, et_yzm;
	private Button btn_reg, btn_yzm;
	/**
	 * num holds the code returned by registermobile; it stays null until that request succeeds
	 * with errorcode "0".
	 */
	private String usernameStr, pwdStr, areaStr,num;
	private Context context;
	private Util util;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		SoftApplication appState= (SoftApplication) getApplication();
		appState.addActivity(this);
		setContentView(R.layout.register);
		util = new Util(context);
		// 2 * 60 * 1000 = 120000 ms in total, ticking every 1000 ms; it is built here and started
		// only after a code request succeeds.
		time = new TimeCount(2 * 60 * 1000, 1000);
		phone = (EditText) findViewById(R.id.et_phone);
		pwd = (EditText) findViewById(R.id.et_password);
		et_yzm = (EditText) findViewById(R.id.et_yzm);
		btn_yzm = (Button) findViewById(R.id.bt_yzm);
		btn_reg = (Button) findViewById(R.id.reg);
		// Register stays unclickable until the code request's onSuccess enables it.
		btn_reg.setClickable(false);
	}

	private CustomProgressDialog pdlogin;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.register_back:
			finish();
			break;

		case R.id.reg:
			// The typed code must equal num exactly; on a match, register runs its own empty-field
			// and phone checks again.
			if (!num.equals(et_yzm.getText().toString())) {
				Util.showMsg(context, "验证码错误，请重新输入!");
			} else {
				register();
			}
			break;

		case R.id.bt_yzm:
			usernameStr = phone.getText().toString();
			if (usernameStr.equals("")) {
				Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
			} else if (isHandset(usernameStr)) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("phone", usernameStr);

				NxtRestClientNew.post("registermobile", params,
						new HttpCallBack() {
							@Override
							public void onSuccess(String content) {// 返回json解析
								String datas = getContent(content);
								try {
									JSONObject data = new JSONObject(datas);

									LogUtil.LogD("短信验证码@@@@@@@@@@@@@",
											data.toString());

									String loginmsg = data.optString(
											"errorcode", "");

									// Any errorcode other than "0", including a missing one
									// (optString falls back to ""), shows the server's msg and
									// leaves register locked.
									if (!loginmsg.equals("0")) {
										Util.showMsg(RegisterActivity.this,
												data.optString("msg", ""));
									} else {
										// Success enables register, starts the countdown that
										// disables this button, and keeps num for the check in
										// onClick.
										btn_reg.setClickable(true);
										btn_reg.setBackgroundResource(R.drawable.submit);
										time.start();
										num = data.optString("num", "");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								super.onFailure(error, content);
								LogUtil.syso("onFailure：" + content);
								Util.showMsg(RegisterActivity.this,
										"网络不给力啊，检查下网络或者再试一次吧！");
							}
						});

			} else {
				Util.showMsg(this, "手机号格式不正确！");
			}
			break;
		}

	}

	/**
	 * Receives the LoginInfo that register's onSuccess posts; a null object is ignored. On
	 * errorcode "0" it saves uid, token and status from the server, the entered name as both name
	 * and nickname, the area, and the hashed password, then opens the main screen and finishes.
	 * Otherwise it shows the server's msg.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			LoginInfo data = (LoginInfo) msg.obj;
			if (data != null) {
				if (data.getErrorcode() != null
						&& data.getErrorcode().equals("0")) {
					util.saveToSp("uid", data.getUid());
					util.saveToSp("name", usernameStr);
					util.saveToSp("nickname", usernameStr);
					util.saveToSp("password", MD5.makeMD5(pwdStr));
					util.saveToSp("area", areaStr);
					util.saveToSp("tokens", data.getToken());
					util.saveToSp("status", data.getStatus());
					util.saveToSp("userpic", "");
					util.saveToSp("yn_pay", "0");

					Util.showMsg(context, "注册成功");
					Util.toMainActivity(context);
					finish();
				} else {
					Util.showMsg(context, data.getMsg());
				}
			}
		};
	};

	private void register() {

		usernameStr = phone.getText().toString();
		pwdStr = pwd.getText().toString();
		// Read here so the handler saves the same area that is sent in params.
		areaStr = SoftApplication.area;
		if (usernameStr == null || "".equals(usernameStr) || pwdStr == null|| "".equals(pwdStr)) {
			Util.showMsg(context, "有用户信息未填写!");
			return;
		}

		if (isHandset(usernameStr)) {
			// The dialog cannot be dismissed by the user; both callbacks cancel it.
			pdlogin = new CustomProgressDialog(this, R.anim.loadingframe);
			pdlogin.setCancelable(false);
			pdlogin.setMessage("请稍后...");
			pdlogin.show();

			Map<String, String> params = new HashMap<String, String>();
			params.put("siteid", getResources().getString(R.string.siteid));
			params.put("uname", usernameStr);
			// The password is sent as MD5.makeMD5 of the typed text, the same value the handler
			// later stores.
			params.put("pwd", MD5.makeMD5(pwdStr));
			params.put("area", SoftApplication.area);
			params.put("status", "1");
			NxtRestClientNew.post("register", params, new HttpCallBack() {

				@Override
				public void onSuccess(String content) {
					String datas = getContent(content);
					LogUtil.syso(datas);
					LoginInfo rootdata = (LoginInfo) JsonPaser.getObjectDatas(
							LoginInfo.class, datas);
					LogUtil.syso("rootdata:" + rootdata);
					LogUtil.syso("======注册成功！返回的rootdata.toString = "
							+ rootdata.toString());
					// The result is queued to handler instead of being handled here, and pdlogin
					// is cancelled after the message is sent.
					Message msg = handler.obtainMessage();
					msg.obj = rootdata;
					handler.sendMessage(msg);
					pdlogin.cancel();

				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					LogUtil.syso("onFailure：" + content);
					pdlogin.cancel();
					Util.showMsg(RegisterActivity.this, "网络不给力啊，检查下网络或者再试一次吧！");
				}
			});

		} else {
			Util.showMsg(context, "请输入正确的手机号!");
		}

	}

	// 验证手机格式
	public static boolean isHandset(String handset) {
		// For example, "13800000000" passes, while "23800000000" or a 10-digit "1380000000"
		// returns false.
		if (handset != null && handset.length() == 11) {
			if (handset.substring(0, 1).equals("1")) {
				return true;
			}
		}
		return false;

	}

	private TimeCount time;

	/**
	 * Locks the code button while the countdown runs and re-enables it with a retry label when it
	 * ends.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_yzm.setText("重新验证");
			btn_yzm.setBackgroundResource(R.drawable.register_denglu_selector);
			btn_yzm.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_yzm.setClickable(false);
			// Integer division truncates, so 119500 ms remaining shows as 119 seconds.
			btn_yzm.setText("剩余" + millisUntilFinished / 1000 + "秒");
		}
	}
}
