/*
 * Hosts a WebView, built in code, that loads the page named by the "webview" argument with user
 * and location values appended as query parameters. A spinner blocks the screen and network images
 * stay off until the page finishes loading. Every link the page follows is handed to
 * WebViewWork.executive together with the WeChat SDK object registered here, and the WebView's
 * state is saved and restored across re-creation.
 */
package com.gallavik.ynt.fragment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gallavik.ynt.R;
import com.gallavik.ynt.utils.Util;
import com.gallavik.ynt.utils.WebViewWork;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ShoppingFragment extends Fragment {
	private String url;
	private WebView webview;
	private LinearLayout linearlayout;
	private ProgressDialog pdlogin;
	private Util util;
	private IWXAPI msgApi;
	private WebSettings webSettings;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		linearlayout = new LinearLayout(getActivity()
				.getApplicationContext());
		// 设置布局 垂直方向
		linearlayout.setOrientation(LinearLayout.VERTICAL);
		util = new Util(getActivity());
		// Registered with the wx_key string resource before any link handling can pass it on.
		msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
		msgApi.registerApp(getActivity().getResources().getString(
				R.string.wx_key));
		// Requires an arguments Bundle holding a "webview" string; the query appends uid, lng,
		// lat, token, imei, province, city, district and address in that order, with "0" or an
		// empty string passed to getFromSp as each default.
		url = getArguments().getString("webview");
		url = url + "?" + "uid=" + util.getFromSp("uid", "0") + "&" + "lng="
				+ util.getFromSp("longitude", "0") + "&" + "lat="
				+ util.getFromSp("latitude", "0") + "&" + "token="
				+ util.getFromSp("tokens", "0") + "&" + "imei="
				+ util.getFromSp("imei", "0") + "&" + "province="
				+ util.getFromSp("province", "") + "&" + "city="
				+ util.getFromSp("city", "") + "&" + "district="
				+ util.getFromSp("district", "") + "&" + "address="
				+ util.getFromSp("address", "");
		pdlogin = new ProgressDialog(getActivity());
		pdlogin.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
		// Not cancelable, so only onPageFinished dismisses it.
		pdlogin.setCancelable(false);
		pdlogin.setMessage("正在加载，请稍后...");
		pdlogin.show();
		webview = new WebView(getActivity().getApplicationContext());
		webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webview.setWebViewClient(new MyWebViewClient());
		webSettings = webview.getSettings();
		// 启用js
		webSettings.setJavaScriptEnabled(true);
		// 设置可以支持缩放
		webSettings.setBuiltInZoomControls(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setBlockNetworkImage(true);// 设置图片不显示，在网页加载完成之后显示出来
		linearlayout.addView(webview);
		// A restored state replaces the fresh load, so the built URL is loaded only when there is
		// no saved state.
		if (savedInstanceState != null) {
			webview.restoreState(savedInstanceState);
		} else {
			webview.loadUrl(url);
		}
		return linearlayout;
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			WebViewWork.executive(getActivity(), url, view, msgApi);// 控制方法
			// Returning true stops the WebView from loading the URL itself; WebViewWork decides
			// what happens instead.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Images blocked in onCreateView are allowed once the page has loaded.
			webSettings.setBlockNetworkImage(false);
			pdlogin.dismiss();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// 加载失败
			Toast.makeText(getActivity(), "加载失败，请重试！",
					Toast.LENGTH_SHORT).show();
			view.loadUrl("");
		}
	}

	// onSaveInstanceState方法会在onDestroy之前执行。
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		webview.saveState(outState);
	}

	@Override
	public void onDestroy() {
		// The WebView is detached from its parent and stopped before destroy(), and both
		// references are cleared so nothing uses it afterward.
		linearlayout.removeAllViews();
		webview.stopLoading();
		webview.removeAllViews();
		webview.destroy();
		webview = null;
		linearlayout = null;
		super.onDestroy();
	}
}
