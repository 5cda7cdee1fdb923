/*
 * Shows HTML text passed in the "webviewpath" extra inside a WebView, with back handling that
 * steps through WebView history before closing. onCreate opens SCDButil and its select cursor,
 * loads the string and hides the progress layout at once. onStop and onDestroy both close the
 * cursor and the database helper. HelloWebViewClient keeps the host address in the view and sends
 * other links to an external viewer.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.setting.GetHost;
import com.gallavik.ynt.database.SCDButil;

public class SCDetailActivity extends Activity implements View.OnClickListener {
	WebView WebView01;
	SCDButil dbutil;
	private ImageButton shoucang, fenxiang;
	private String isshoucang;
	public static final int GET_WEBVIEW_CONTENT = 1;
	private Cursor cursor;
	private PopupWindow popupWindow; // 更多操作的弹出框
	private RelativeLayout rl;
	private View view;
	private String myurl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mlcxwebview_act);

		rl = (RelativeLayout) findViewById(R.id.webview_pro);

		ImageButton back_bt = (ImageButton) findViewById(R.id.image_btn_left);
		back_bt.setOnClickListener(this);
		TextView tx_tv = (TextView) findViewById(R.id.action_bar_title);

		Intent intent = getIntent();

		initDB();
		myurl = intent.getStringExtra("webviewpath");
		String title = intent.getStringExtra("title");
		tx_tv.setText(title);
		WebView01 = (WebView) findViewById(R.id.WebView01);
		WebView01.loadDataWithBaseURL("file://",myurl,"text/html","UTF-8","about:blank");
		// Hidden right after loading starts, without waiting for the page to finish.
		rl.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Goes one step back in WebView history when there is one, otherwise ends the activity;
		// onKeyDown applies the same rule to the hardware back key.
		if (WebView01.canGoBack()) {
			// shoucang is never assigned here, so it is checked before use.
			if (shoucang != null) {
				shoucang.setVisibility(View.INVISIBLE);
			}
			WebView01.goBack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && WebView01.canGoBack()) {
			if (shoucang != null) {
				shoucang.setVisibility(View.INVISIBLE);
			}
			WebView01.goBack(); // goBack()表示返回WebView的上一页面
			// Returning true consumes the key, so the activity stays open.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initDB() {
		dbutil = new SCDButil(this);
		cursor = dbutil.select();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The isClosed check covers the case where onStop has already closed the cursor.
		if (!cursor.isClosed()) {
			cursor.close();
		}
		dbutil.close();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closing here as well releases the cursor and database as soon as the screen is no longer
		// visible.
		if (!cursor.isClosed()) {
			cursor.close();
		}
		dbutil.close();
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.syso("########myurl:" + url);
			if (url != null && !url.equals(GetHost.getHost())) {
				Uri u = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW, u);
				startActivity(it);
			} else {
				String[] url_str = url.split("://");
				if (url_str[0].equals("news")) {
					url = "http://" + url_str[1];
				}
				view.loadUrl(url);

			}
			// Returns true in both branches, so the WebView never follows a link on its own; each
			// load goes through the code above.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hides the progress layout each time a page finishes loading.
			rl.setVisibility(View.GONE);
		}

	}

}
