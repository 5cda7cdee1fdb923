/*
 * Shows a page in a WebView with a title bar, taking the address, title and module name from the
 * launching intent. Loading starts only if an active network was found at creation; otherwise a
 * toast is shown and nothing loads. The progress layout stays visible and network images stay
 * blocked until MyWebViewClient reports that the page has finished.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.Util;

public class AJGLDetailActivity  extends Activity implements OnClickListener {

	private static String TAG = "AJGLDetailActivity";
	private TextView jycz_title;
	private String jycztitle,str_MKname;
	private WebSettings webSettings;
	private RelativeLayout rl;
	private Context context;
	private String mUrl;
	private Util util;
	/**
	 * Read once in onCreate; a network change while the screen is open does not update it.
	 */
	private NetworkInfo isNetWork;
	ProgressDialog progressBar;
	/** 通用的内容显示页面 */
	public WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = (SoftApplication) getApplication();
		// Registers this screen with the application object, just as the main screen does.
		appState.addActivity(this);
		setContentView(R.layout.xinxifxwebview);
		ConnectivityManager cwjManager = (ConnectivityManager) this
				.getSystemService(CONNECTIVITY_SERVICE);
		isNetWork = cwjManager.getActiveNetworkInfo();
		context = this;
		util = new Util(context); 
		jycz_title = (TextView) findViewById(R.id.fxtitle);
		rl = (RelativeLayout) findViewById(R.id.webview_pro);
		// 得到上一页面传过来的url和title和str_MKname
		Intent intent = getIntent();
		// The "lid" extra carries the full address, which the main screen builds with the tokens
		// query already added.
		mUrl = intent.getStringExtra("lid");
		jycztitle = intent.getStringExtra("title");
		str_MKname = intent.getStringExtra("name");
		LogUtil.LogE(TAG, "接收的url链接    url = " + mUrl
				+"   jycztitle  title = " + jycztitle  + "str_MKname name = " + str_MKname  );
		jycz_title.setText(jycztitle);  
		mWebView = (WebView) findViewById(R.id.WebView01);
		// With no active network, rl and the WebView are left as the layout defines them and only
		// the toast appears.
		if (isNetWork != null) {
			rl.setVisibility(View.VISIBLE);
			mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			mWebView.setWebViewClient(new MyWebViewClient());
			// 允许使用JavaScript
			webSettings = mWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			// The page is always fetched from the network and never served from the WebView cache.
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			// Network images stay blocked while the text loads; onPageFinished lifts the block.
			webSettings.setBlockNetworkImage(true);
			mWebView.loadUrl(mUrl);
		} else {
			Toast.makeText(this, "无网络！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button's id is handled, and it closes the screen; any other id does
		// nothing.
		switch (v.getId()) {
		case R.id.news_view_back:
			finish();
			break;
		default:
			break;
		}
	}

	public class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			super.shouldOverrideUrlLoading(view, url);
			// Every link opens in this same WebView, and returning true tells the WebView the
			// navigation is already handled.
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
			// Runs for each page that finishes: it lets images load and hides the progress layout.
			webSettings.setBlockNetworkImage(false);
			rl.setVisibility(View.GONE);
		}
	}
}
