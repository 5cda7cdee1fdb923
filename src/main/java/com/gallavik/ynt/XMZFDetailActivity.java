/*
 * Shows one web page whose address and heading arrive in the launching intent, with the address
 * under the extra "lid" and the heading under "title". onCreate loads the page into the WebView
 * only when an active network exists; otherwise it shows a short toast and loads nothing. While a
 * page loads, the progress layout is visible and network images are blocked. MyWebViewClient keeps
 * link navigation inside the same WebView, and when a page finishes it clears the image block and
 * hides the progress layout.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.utils.Util;

public class XMZFDetailActivity extends Activity implements View.OnClickListener {
	private String mUrl;
	private RelativeLayout rl;
	private TextView jycz_title;
	private String zftitle;
	private Context context;
	private Util util;

	private static String TAG="XMZFDetailActivity";
	private NetworkInfo isNetWork;
	public WebView mWebView;
	ProgressDialog progressBar;
	private WebSettings webSettings;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xinxifxwebview);

		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, and the null check below
		// decides whether anything is loaded at all.
		isNetWork = cwjManager.getActiveNetworkInfo();
		context=this;
		util=new Util(context);
		jycz_title = (TextView) findViewById(R.id.fxtitle);
		rl = (RelativeLayout) findViewById(R.id.webview_pro);

		Intent intent = getIntent();
		// The extra named "lid" carries the URL that is passed to loadUrl.
		mUrl= intent.getStringExtra("lid");
		zftitle = intent.getStringExtra("title");

		LogUtil.LogE(TAG, "mURL = "+zftitle+"  ="+mUrl);
		jycz_title.setText(zftitle);
		mWebView = (WebView) findViewById(R.id.WebView01);
		if (isNetWork != null) {
			rl.setVisibility(View.VISIBLE);

			mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			mWebView.setWebViewClient(new MyWebViewClient());
			webSettings = mWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
			// Network images stay blocked until onPageFinished clears this flag, so page text can
			// render before the images are fetched.
			webSettings.setBlockNetworkImage(true);
			// 去拿数据
			mWebView.loadUrl(mUrl);
		} else {
			Toast.makeText(this, "无网络！", Toast.LENGTH_SHORT).show();
		}
	}
	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			super.shouldOverrideUrlLoading(view, url);
			// Loading the URL in the same view and returning true keeps navigation inside this
			// WebView instead of handing it to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// webSettings is set only in the network branch of onCreate, which is also the only
			// place this client is installed, so it is already assigned when this runs.
			webSettings.setBlockNetworkImage(false);
			rl.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_view_back:
			this.finish();
			break;
		}
	}
}
