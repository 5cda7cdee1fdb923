/*
 * Shows the page given by the "webviewpath" extra in a WebView, titled by the "title" extra. The
 * "tab" extra picks the layout. If there is no active network, only a toast is shown and nothing
 * loads. Links stay in the same WebView, and a progress layout stays up until a page finishes
 * loading. The back key and back button step back through WebView history before closing the
 * activity.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.ynt.utils.SoftApplication;

public class MyWebViewActivity extends Activity implements View.OnClickListener {

	WebView WebView01;
	private String myurl;
	/**
	 * Set to 1 once any link is followed inside the WebView.
	 */
	int pager = 0;
	private Button back_bt;
	private NetworkInfo isNetWork;

	private RelativeLayout rl;

	private WebSettings webSettings;

	public static final int GET_WEBVIEW_CONTENT = 1;

	@Override
	protected void onRestart() {
		super.onRestart();
		// WebView01 stays null when onCreate found no network, hence the check before clearing and
		// reloading.
		if (WebView01 != null) {
			WebView01.clearCache(true);
			WebView01.clearHistory();
			WebView01.reload();
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SoftApplication appState = ((SoftApplication) this.getApplication());
		appState.addActivity(this);
		// Only the exact extra value "tab" selects the tab layout; a missing or other value uses
		// the plain one.
		if ("tab".equals(getIntent().getStringExtra("tab"))) {
			setContentView(R.layout.mywebview_tab);
		} else {
			setContentView(R.layout.mywebview);
		}

		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// Null when no network is active, which decides below whether anything loads.
		isNetWork = cwjManager.getActiveNetworkInfo();
		back_bt = (Button) findViewById(R.id.news_view_back);
		back_bt.setOnClickListener(MyWebViewActivity.this);

		if (isNetWork != null) {
			rl = (RelativeLayout) findViewById(R.id.webview_pro);
			// The progress layout is only assigned here, so onPageFinished relies on a page only
			// ever loading in this branch.
			rl.setVisibility(View.VISIBLE);
			TextView tx_tv = (TextView) findViewById(R.id.category_title);

			Intent intent = getIntent();

			myurl = intent.getStringExtra("webviewpath");
			String title = intent.getStringExtra("title");
			tx_tv.setText(title);

			// WebView 只能在创建它的主线程上设置和加载
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					WebView01 = (WebView) findViewById(R.id.WebView01);
					WebView01.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
					// No cache and JavaScript on; onRestart also clears the cache before
					// reloading.
					WebView01.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置缓存策略
					WebView01.getSettings().setJavaScriptEnabled(true); // 设置网页支持javascript
					WebView01.setWebViewClient(new HelloWebViewClient());
					// Kept so onPageFinished can change image blocking on the same settings
					// object.
					webSettings = WebView01.getSettings();
					WebView01.reload();
					WebView01.loadUrl(myurl);
					Message msg = new Message();
					msg.what = GET_WEBVIEW_CONTENT;
				}
			});
		} else {
			Toast.makeText(MyWebViewActivity.this, "无网络！", Toast.LENGTH_SHORT).show();
		}
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true after loading the URL here keeps every link inside this WebView
			// instead of passing it to another app.
			WebView01.loadUrl(url);
			pager = 1;
			return true; // 所有链接的跳转都在此WebView中完成
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Network images are allowed once the page has finished.
			webSettings.setBlockNetworkImage(false);
			super.onPageFinished(view, url);
			rl.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 点击返回按钮的时候判断有没有上一页
			// Back steps through page history first and closes the activity only when there is no
			// earlier page.
			if (WebView01 != null && WebView01.canGoBack())
				WebView01.goBack(); // WebView可以回退吗？
			else
				finish();
			return true;
		}
		// Only back is consumed; other keys keep their default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.news_view_back) {
			// Same rule as the back key.
			if (WebView01 != null && WebView01.canGoBack())
				WebView01.goBack(); // WebView可以回退吗？
			else
				finish();
		}
	}
}
