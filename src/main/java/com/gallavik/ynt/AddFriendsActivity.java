/*
 * Screen for finding new contacts: the search button posts the trimmed account number to the
 * "searchmember" endpoint and, when the parsed reply's error code is "0", opens the user detail
 * screen with that reply. The other buttons open the contacts screen, the code scanner or another
 * listing, or close this screen. The layout topic_newsest_pro acts as a busy indicator, shown when
 * search is tapped and hidden again on empty input, after a parsed reply or on failure.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.gallavik.chat.model.Contracts;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClientNew;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.capture.CaptureActivity;
import com.gallavik.ynt.faxian.dingzhi.DingzhiActivity;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class AddFriendsActivity extends Activity {

	private static String TAG = "AddFriendsActivity";
	private RelativeLayout layout_2;
	private EditText edit;
	private Context mContext = null;
	private Util util;
	private String number;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		SoftApplication appState = (SoftApplication) getApplication();
		appState.addActivity(this);
		setContentView(R.layout.addfriends);
		layout_2 = (RelativeLayout) findViewById(R.id.topic_newsest_pro);
		edit = (EditText) findViewById(R.id.edittext);
		util = new Util(mContext);
	}

	/**
	 * Dispatches on the tapped view's id; the search request is asynchronous, so its result
	 * arrives in the callback after this method has returned.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn:
			layout_2.setVisibility(View.VISIBLE);
			number = edit.getText().toString().trim();
			// Because the text is trimmed first, whitespace-only input counts as empty and no
			// request is sent.
			if (number.equals("") || number == null) {
				layout_2.setVisibility(View.INVISIBLE);
				Util.showMsg(mContext, "账号不能为空");
			} else {
				Map<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("number", number);
				NxtRestClientNew.post("searchmember", paramsMap,
						new HttpCallBack() {
							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								// The raw reply goes through getContent before being parsed into
								// Contracts, whose errorcode picks the branch below.
								String content1 = getContent(content);
								LogUtil.LogI(TAG, "73行:" + content1);
								Contracts rootdata = (Contracts) JsonPaser
										.getObjectDatas(Contracts.class,
										content1);
								LogUtil.LogI(TAG, "rootdata1:" + rootdata);
								// On "0" the whole parsed object travels to UserDetailActivity as
								// the serializable extra "findinfo"; otherwise the server's msg is
								// shown.
								if (rootdata.getErrorcode().equals("0")) {
									Intent search = new Intent(mContext,
											UserDetailActivity.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("findinfo",
											rootdata);
									search.putExtras(bundle);
									startActivity(search);
								} else {
									Util.showMsg(mContext, rootdata.getMsg());
								}
								// Runs after either branch, so the indicator clears after every
								// parsed reply.
								layout_2.setVisibility(View.INVISIBLE);
							}

							@Override
							public void onFailure(Throwable error, String content) {
								super.onFailure(error, content);
								String content1 = getContent(content);
								LogUtil.LogI(TAG, "onFailure：" + content1);
								// On a failed request the indicator is hidden and a generic retry
								// message is shown.
								layout_2.setVisibility(View.INVISIBLE);
								Util.showMsg(AddFriendsActivity.this,
										"网络不给力啊，检查下网络或者再试一次吧！");
							}
						});
			}
			break;
		case R.id.ll_add_lianxiren:
			Intent intent = new Intent(mContext, ContactsActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_saoyisao:
			Intent sao = new Intent(mContext, CaptureActivity.class);
			startActivity(sao);
			break;
		case R.id.ll_see_gongzhonghao:
			startActivity(new Intent(mContext, DingzhiActivity.class));
			break;
		case R.id.news_view_back:
			finish();
		default:
			break;
		}

	}

}
