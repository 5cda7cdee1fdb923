/*
 * Shows a module's mobile web page, but only once that module has a stored binding. onCreate looks
 * up the binding in the local database using the intent's "name" extra. Without a binding, it
 * passes the name, a login URL and this class name to GongShiBangDingActivity and finishes.
 * Otherwise it shows the web view and loads the page with the binding's token as a query
 * parameter. Network is checked once at creation, and with no active network only a toast appears.
 * Network images stay blocked until a page finishes loading, which also hides the progress layout.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.database.XNBDUtil;
import com.gallavik.ynt.entity.BangDing;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class GongShiActivity extends Activity{

	private Context context;
	private String TAG = "ChuanGanActivity";
	private String str_MKname;
	private String UID;
	private String paras;
	public WebView mWebView;
	private Util util;
	private WebSettings webSettings;
	private RelativeLayout rl;
	private NetworkInfo isNetWork;
	private TextView fxtitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ConnectivityManager cwjManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Read once; null means there is no active network, and that decides below whether the
		// page is loaded.
		isNetWork = cwjManager.getActiveNetworkInfo();
		SoftApplication appState = (SoftApplication) getApplication();
		appState.addActivity(this);
		context = this;
		XNBDUtil dbutil = new XNBDUtil(context);
		
		str_MKname = getIntent().getStringExtra("name");
		LogUtil.LogE(TAG, "模块名===" + str_MKname);
		BangDing bangding = dbutil.getBangDing(str_MKname, "url");
		if (bangding == null) {

			LogUtil.LogE(TAG, "进行绑定");
			Intent intent = new Intent(context, GongShiBangDingActivity.class);
			intent.putExtra("name", str_MKname);
			intent.putExtra("url", getString(R.string.host_gs_app) + "/wss/wss_interface.php?controllers=login&");
			intent.putExtra("activity", GongShiActivity.class.getName());
			context.startActivity(intent);
			// No content view has been set on this path, so finishing right away keeps this empty
			// screen off the back stack.
			finish();
		} else {
			this.setContentView(R.layout.xinxifxwebview);
			rl=(RelativeLayout)findViewById(R.id.webview_pro);
			fxtitle=(TextView)findViewById(R.id.fxtitle);
			fxtitle.setText("外勤助手");
			util = new Util(context);
			// With the default empty string or a missing "uid" key, JSONObject throws, the
			// exception is caught, and UID stays null.
			paras = util.getFromSp("paras", "");
			try {
				UID = new JSONObject(paras).getString("uid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Button imageButton = (Button) findViewById(R.id.news_view_back);
			imageButton.setVisibility(View.VISIBLE);
			imageButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			// Only the token is used in the page URL below.
			String uid = bangding.getZhanghao();
			String token = bangding.getToken();

			mWebView = (WebView) findViewById(R.id.WebView01);
			if (isNetWork != null) {
				rl.setVisibility(View.VISIBLE);
				mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
				mWebView.setWebViewClient(new MyWebViewClient());
				webSettings=mWebView.getSettings(); 
				//加载javascript       
				webSettings.setJavaScriptEnabled(true);
				//不缓存
				webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
				//不加载图片
				webSettings.setBlockNetworkImage(true);
				mWebView.loadUrl(getString(R.string.host_gs_app) + "/mobile/sjgsa.php?tokens="+token);
				LogUtil.syso("url=========http://gs.app.example/mobile/sjgsa.php");
			} else {
				Toast.makeText(this, "无网络！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public class MyWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Each link is loaded in this same WebView, and returning true keeps the system from
			// handing the URL to another app.
			super.shouldOverrideUrlLoading(view, url);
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
			// 开启图片加载
			webSettings.setBlockNetworkImage(false);
			
			// Hides the progress layout that was shown before loading started.
			rl.setVisibility(View.GONE);
		}
	}

	/**
	 * Takes a View, so it can serve as a layout click handler; it just closes the screen.
	 */
	public void onActionsButtonClick(View view) {
		finish();
	}
}
