/*
 * Opens the address passed in the "result" extra in a WebView once a network check passes, with a
 * progress dialog that closes when the page finishes. Any link followed from that page is not
 * loaded in place. Instead it is handed to the system as a VIEW intent, so another app such as the
 * browser opens it.
 */
package com.gallavik.ynt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.weather.util.Util;

public class LinkActivity extends Activity {
	private WebView mWebView;
	private ProgressDialog progress;
	private String result;
	private String TAG = "LinkActivity";
	private Intent intent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.link);
		this.mWebView = (WebView) findViewById(R.id.webView1);
		intent = getIntent();
		result = intent.getStringExtra("result");
		viewInfo();
	}

	/**
	 * 查看信息
	 */
	public void viewInfo() {
		// Without a network only a toast is shown; the WebView stays empty and no dialog appears.
		if (Util.isNetwork(getApplicationContext())) {
			setWebViewConfig();
		} else {
			Toast.makeText(this, "网络不可用，请检查网络设置!", Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebViewConfig() {
		progress = ProgressDialog.show(this, null, "正在加载...");
		WebSettings mWebSettings = mWebView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setLoadWithOverviewMode(true);
		// Starts at 25 percent scale, while the wide viewport and overview mode fit the page to
		// the screen width.
		mWebView.setInitialScale(25);
		mWebView.requestFocus();
		mWebView.loadUrl(result);
		mWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {// 交给外部浏览器打开链接
				LogUtil.LogE(TAG, "shouldOverrideUrlLoading"+url);	
				Intent intent=new Intent(); 
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url); 
				startActivity(intent);
				// Returning true keeps the WebView from loading the URL itself after the external
				// intent has been sent.
				return true;
			}

			public void onPageFinished(WebView view, String url) {// 通知加载完成
				LogUtil.LogE(TAG, "onPageFinished"+url);
				super.onPageFinished(view, url);
				// The check is needed because onPageFinished can fire more than once for one load,
				// and the dialog must be dismissed only while it is showing.
				if (progress.isShowing()) {
					progress.dismiss();
				}
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {// 通知正在加载
				LogUtil.LogE(TAG, "onPageStarted"+url);
				super.onPageStarted(view, url, favicon);
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {// 通知加载错误
				LogUtil.LogE(TAG, "onReceivedError"+failingUrl);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
	}
}
