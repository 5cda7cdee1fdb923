/*
 * Shows the page whose address arrives in the launching intent inside a WebView, under a title
 * also taken from the intent. setWebViewConfig sets up a cancelable progress dialog, a JavaScript
 * bridge and a WebViewClient, then loads the address. When the page finishes, the client removes
 * the dialog and lets network images load. Every link the page tries to follow is handed to
 * WebViewWork instead of being loaded here. Cancelling the dialog finishes the activity.
 */
package com.gallavik.chat.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.gallavik.chat.R;
import com.gallavik.chat.util.WebViewWork;
import com.gallavik.nxtapp.common.LogUtil;

public class LinkActivity extends Activity {
	private String TAG = "LinkActivity";
	private WebView WebView01;
	private TextView tvname;
	private String result;
	private String name;
	private String flag;
	private WebSettings webSettings;
	private ProgressDialog progress; // 进度条对话框
	private Intent intent = null;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_link);
		tvname = (TextView) findViewById(R.id.textview_link);
		WebView01 = (WebView) findViewById(R.id.webview);
		intent = getIntent();
		result = intent.getStringExtra("url");
		name = intent.getStringExtra("title");
		tvname.setText(name);
		flag = intent.getStringExtra("flag");
		// A "gone" flag replaces the title set just above with a fixed heading.
		if (flag != null && flag.equals("gone")) {
			tvname.setText("详细信息");
		}
		setWebViewConfig();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebViewConfig() {
		progress = ProgressDialog.show(this, null, "正在加载...");
		progress.setCancelable(true);
		progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				// 取消对话框时退出activity
				finish();
			}
		});
		// Page scripts reach the bridge's goMarket as window.android.goMarket().
		WebView01.addJavascriptInterface(new AndroidBridge(), "android");
		WebView01.setScrollBarStyle(0);
		WebView01.setWebViewClient(new MyWebViewClient());
		webSettings = WebView01.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 不使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		// Images stay blocked until onPageFinished clears this flag, so the page text appears
		// first.
		webSettings.setBlockNetworkImage(true); // 设置网络图片不加载，等完成后加载
		WebView01.getSettings()
				.setRenderPriority(WebSettings.RenderPriority.HIGH);
		WebView01.reload();
		WebView01.loadUrl(result);
		// pw is a static shared with MyChatActivity and is dismissed here whenever it is non-null.
		if (MyChatActivity.pw != null) {
			MyChatActivity.pw.dismiss();
		}
	}

	/**
	 * 返回
	 */
	public void close(View v) {
		// Going back starts MyChatActivity explicitly before finishing, rather than only
		// finishing.
		Intent intent = new Intent();
		intent.setClass(this, MyChatActivity.class);
		startActivity(intent);
		finish();
	}

	// js接口
	private class AndroidBridge {
		/**
		 * 本地打开ＭＡＲＫＥＴ市场链接
		 */
		@JavascriptInterface
		public void goMarket() {
			// Bridge methods run on a WebView background thread. The Handler was created with the
			// activity, so posting to it starts the market intent on the main thread.
			handler.post(new Runnable() {
				public void run() {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri
							.parse("market://details?id=com.adobe.flashplayer"));
					startActivity(intent);
				}
			});
		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.LogE(TAG, "shouldOverrideUrlLoading" + url);
			WebViewWork.executive(LinkActivity.this, url);
			// Returning true stops the WebView from loading the address itself, so all navigation
			// depends on WebViewWork.executive.
			return true;
		};

		@Override
		public void onPageFinished(WebView view, String url) {
			LogUtil.LogE(TAG, "onPageFinished" + url);
			webSettings.setBlockNetworkImage(false); // 设置网络图片加载
			super.onPageFinished(view, url);
			// onPageFinished may run more than once, so only a dialog still showing is dismissed.
			if (progress.isShowing()) {
				progress.dismiss();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			LogUtil.LogE(TAG, "onPageStarted" + url);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Load errors are only logged before the default handling runs.
			LogUtil.LogE(TAG, "onReceivedError" + failingUrl);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

}
