/*
 * Lets the user type a short text and post it to a server, either as a comment (mode 1) or as a
 * forward (mode 2), picked by the "mode" intent extra. The post button checks the text, then
 * doposttask fills the shared RequestParams and shows a spinner before MyPostTask sends the
 * request. Its callback closes the spinner and parses a ResultInfo. On result 0, it tells
 * WeiBoFragment and closes the screen. Touch dispatch hides the soft keyboard when a press lands
 * outside the focused EditText.
 */
package com.gallavik.ynt.gongqiu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.R;
import com.gallavik.ynt.fragment.WeiBoFragment;
import com.gallavik.ynt.gongqiu.util.Constans;
import com.gallavik.ynt.gongqiu.util.MyPostTask;
import com.gallavik.ynt.gongqiu.util.MyPostTask.BackUI;
import com.gallavik.ynt.gongqiu.util.ResultInfo;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.Util;

public class WeiBoZhuafaActivity extends Activity implements OnClickListener {

	/**
	 * Chosen by the mode switch in doposttask, just before MyPostTask.execute uses it as the
	 * target.
	 */
	private String post_url;
	private Util util;
	private TextView textview_title;
	private EditText edittext;
	/**
	 * Read from the intent with default 0; only the values 1 and 2 lead to a request being sent.
	 */
	private int mode;
	/**
	 * Kept for the life of the activity, so each tap of the post button puts its keys into this
	 * same object.
	 */
	private RequestParams params = new RequestParams();
	private String content;
	public ProgressDialog pdlogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = ((SoftApplication) getApplication());
		appState.addActivity(this);
		setContentView(R.layout.activity_weibo_zhuafa);
		textview_title = (TextView) findViewById(R.id.paper_title);
		textview_title.setText(getIntent().getStringExtra("title"));
		edittext = (EditText) findViewById(R.id.public_content);
		util = new Util(this);
		mode = getIntent().getIntExtra("mode", 0);
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.cancle) {
			finish();
		} else if (id == R.id.post) {
			content = edittext.getText().toString();
			// Only an empty string is refused; text made only of spaces still goes through to
			// doposttask.
			if (content != null && !content.equals("")) {
				doposttask(content);
			} else {
				Util.showMsg(WeiBoZhuafaActivity.this, "内容不能为空！");
			}
		}
	}

	private void doposttask(String content) {
		try {
			pdlogin = new ProgressDialog(this);
			pdlogin.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pdlogin.setCancelable(true);
			pdlogin.setMessage("提交中,请稍后...");
			pdlogin.show();

			// For mode 0 or any other value, the method returns here, after the spinner is shown
			// but before any request is built or sent.
			switch (mode) {
			case 1:
				post_url = Constans.PINGLUN_POST_URL;
				params.put("itemid", getIntent().getStringExtra("itemid"));
				params.put("critics", util.getFromSp("name", null));
				params.put("content", content);
				params.put("siteid", "3742");
				break;
			case 2:
				post_url = Constans.ZHUANFA_POST_URL;
				params.put("itemid", getIntent().getStringExtra("itemid"));
				params.put("sort", "2");
				params.put("profile", content);
				params.put("uname", util.getFromSp("name", null));
				params.put("siteid", "3742");
				break;

			default:
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		MyPostTask myPosttask = new MyPostTask(WeiBoZhuafaActivity.this,
				params, new BackUI() {

					public void back(String result) {
						try {
							pdlogin.cancel();
							ResultInfo resultInfo = JsonPaser
									.getObjectDatas(ResultInfo.class, result);
							if (resultInfo != null) {
								// The result string must parse as an int; a non-numeric value
								// throws, and the catch below shows the failure text.
								switch (Integer.parseInt(resultInfo.getResult())) {
								case 0:
									Util.showMsg(WeiBoZhuafaActivity.this,
											resultInfo.getMsg());
									WeiBoFragment.sendMsg();
									finish();
									break;
								default:
									Util.showMsg(WeiBoZhuafaActivity.this,
											resultInfo.getMsg());
									break;
								}
							} else {
								// When parsing gives null, the success text is shown, but the
								// screen stays open and WeiBoFragment is not told.
								Util.showMsg(WeiBoZhuafaActivity.this, "操作成功！");
							}
						} catch (Exception e) {
							e.printStackTrace();
							Util.showMsg(WeiBoZhuafaActivity.this, "操作失败！");
						}
					}
				});
		myPosttask.execute(post_url);
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a finger-down can hide the keyboard; the event is always passed on through super,
		// so the tap still reaches its view.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				hideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	// 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
	private boolean isShouldHideInput(View v, MotionEvent event) {
		// Example: an EditText at (20,100) sized 200x50 spans x 20..220 and y 100..150; a tap at
		// (50,120) gives false, and a tap at (50,200) gives true. The comparisons are strict, so a
		// tap exactly on an edge counts as outside.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	// 获取InputMethodManager，隐藏软键盘
	private void hideSoftInput(IBinder token) {
		// A view that is not attached has no window token, so nothing is hidden then.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
