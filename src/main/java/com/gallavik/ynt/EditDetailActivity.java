/*
 * Lets the user edit their nickname. The typed text is posted to the "useredit" endpoint, and the
 * reply is handed from the HTTP callback to the UI-thread handler. On success the handler saves
 * the nickname to shared preferences, updates the profile and "me" tab text views, and closes the
 * screen.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.gallavik.jnb.R;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClientNew;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.fragment.Morefragment;
import com.gallavik.ynt.utils.PublicResult;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class EditDetailActivity extends Activity {
	private static String TAG = "EditDetailActivity";
	private Context context;
	private Util util;
	private EditText et_content;
	private String nickname, uid;
	// 显示消息
	public Handler handler = new Handler() {
		public void handleMessage(final android.os.Message msg) {
			if (msg.obj != null) {
				PublicResult loginfo = (PublicResult) msg.obj;
				// Error code "0" is success: only then is the nickname stored locally and pushed
				// into the profile's and the "me" tab's text views before closing.
				if (loginfo.getErrorcode().equals("0")) {
					util.saveToSp("nickname", nickname);
					PersonalDetailsActivity.nickname.setText(nickname);
					Morefragment.login_username.setText(nickname);
					Util.showMsg(context, loginfo.getMsg());
					finish();
				} else {
					Util.showMsg(context, loginfo.getMsg());
				}
			} else {
				Util.showMsg(context, "修改失败，请检查网路连接是否正常！");
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		util = new Util(context);
		SoftApplication appState = ((SoftApplication) getApplication());
		// Registers this screen with the application object, which keeps its own list of
		// activities.
		appState.addActivity(this);
		setContentView(R.layout.edit_details);
		uid = util.getFromSp("uid", "");
		et_content = (EditText) findViewById(R.id.content);
	}

	/**
	 * Wired from the layout. Cancel closes the screen, and post validates the text and sends it.
	 */
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.cancle) {
			finish();
		} else if (id == R.id.post) {
			// Trimming means input made only of spaces counts as empty and is rejected below.
			nickname = et_content.getText().toString().trim();
			if (null != nickname && nickname.length() > 0) {
				LogUtil.LogI(TAG, uid + "的昵称：" + nickname);

				// The message is taken up front so that either callback can fill in obj and send
				// it. Only one of the two callbacks sends it.
				Message msg = handler.obtainMessage();
				Map<String, String> params = new HashMap<String, String>();
				// Only "nick" is sent. The uid is read in onCreate but is used here only in the
				// log line.
				params.put("nick", nickname);
				NxtRestClientNew.post("useredit", params, new HttpCallBack() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						String content1 = this.getContent(content);
						LogUtil.LogI(TAG, "成功:" + content1);
						PublicResult rs = (PublicResult) JsonPaser
								.getObjectDatas(PublicResult.class, content1);
						msg.obj = rs;
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						String content1 = this.getContent(content);
						LogUtil.LogI(TAG, "失败:" + content1);
						msg.obj = null;
						handler.sendMessage(msg);
					}
				});
			} else {
				Util.showMsg(context, "保存内容不能为空");
			}
		}
	}
}
