/*
 * Loads a class list page, built from Constans.ROOT_URL plus a fixed path, into a WebView, but
 * only when an active network exists; otherwise it shows a toast. A progress layout stays visible
 * until a page finishes loading. Links containing .3gp, .mp4 or .flv go to an external viewer, and
 * any other link loads in the same WebView. Returning to the screen clears the cache and history
 * and reloads.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.widget.Constans;

public class ZJ1ClassRoomActivity extends Activity {
	WebView WebView01;
	public static final int GET_WEBVIEW_CONTENT = 1;
	private RelativeLayout webview_layout, rl;
	private String myurl;
	private NetworkInfo isNetWork;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = ((SoftApplication) getApplication());
		appState.addActivity(this);
		this.setContentView(R.layout.classroom);
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		// A null result means no active network, so the WebView is never configured and WebView01
		// stays null, which onRestart checks.
		isNetWork = cwjManager.getActiveNetworkInfo();
		if (isNetWork != null) {
			rl = (RelativeLayout) findViewById(R.id.webview_pro);
			rl.setVisibility(View.VISIBLE);
			myurl = Constans.ROOT_URL + "index.php/category_interface/getClass";
			// onCreate already runs on the UI thread, so runOnUiThread runs this block
			// immediately.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					WebView01 = (WebView) findViewById(R.id.WebView01);
					WebView01.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
					WebView01.getSettings().setCacheMode(
							WebSettings.LOAD_NO_CACHE);
					WebView01.getSettings().setPluginState(PluginState.ON);
					WebView01.getSettings().setJavaScriptEnabled(true);
					WebView01.setWebViewClient(new HelloWebViewClient());
					WebView01.loadUrl(myurl);
					Message msg = new Message();
					msg.what = GET_WEBVIEW_CONTENT;
				}
			});
		} else {
			Toast.makeText(this, "无网络！", Toast.LENGTH_SHORT).show();
		}
	}

	protected void onRestart() {
		super.onRestart();
		if (WebView01 != null) {
			// Clearing the cache with history before reload keeps the restarted page from showing
			// stale content or letting back go to earlier pages.
			WebView01.clearCache(true);
			WebView01.clearHistory();
			WebView01.reload();
		}
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The match is a plain substring test anywhere in the url, so "v.mp4?x=1" goes to the
			// external viewer. Returning true in both cases keeps the WebView from handling the
			// url itself.
			if (url.indexOf(".3gp") == -1 && url.indexOf(".mp4") == -1
					&& url.indexOf(".flv") == -1) {
				view.loadUrl(url);
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				view.getContext().startActivity(intent);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hides the progress layout shown in onCreate; this runs after every page load,
			// including links followed inside the WebView.
			rl.setVisibility(View.GONE);
		}
	}

}
