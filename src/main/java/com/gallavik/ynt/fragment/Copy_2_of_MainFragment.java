/*
 * Shows a web page for the URL passed in the fragment arguments inside a WebView. The WebView is
 * wrapped in a WebViewSwipeRefresh container with a thin progress bar over its top, all held in a
 * RelativeLayout that onCreateView returns. Before loading, the URL gets query parameters taken
 * from values stored through Util. Link taps are not loaded by the WebView but passed to
 * WebViewWork.executive. A load error hides the WebView, and pulling to refresh shows it again and
 * reloads the built URL. The WebView state is saved into the instance bundle and restored on
 * recreation, and onDestroy tears the WebView down and clears the fields.
 */
package com.gallavik.ynt.fragment;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gallavik.ynt.R;
import com.gallavik.ynt.utils.Util;
import com.gallavik.ynt.utils.WebViewSwipeRefresh;
import com.gallavik.ynt.utils.WebViewWork;

public class Copy_2_of_MainFragment  extends Fragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{

private ProgressBar mPageLoadingProgressBar ;

private WebView wv;

	private  RelativeLayout rl;
		private  WebViewSwipeRefresh swref;
		private String curVersion;
		private String cacheDirPath;
		private String title;
		private Util util;
		private SwipeRefreshLayout sw;
	private String appname;
	private String main_url;
	private String savekey;
	private View view;
	

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FragmentActivity context=getActivity();
		util=new Util(context);
		title=getArguments().getString("title");

		main_url = getArguments().getString("URL");
		// savekey keeps the URL exactly as passed in, before any parameters are appended below.
		savekey=main_url;
		appname = util.getFromSp("APPNAME", "");
		
			// With no query string yet, all stored user and location values are appended after a
			// '?', each falling back to "0" or "" when unset; on a device with nothing stored,
			// "/news" becomes
			// "/news?uid=0&lng=0&lat=0&token=0&imei=0&province=&city=&district=&address=". A URL
			// that already has '?' only gets "&token=" added, with "" as the fallback.
			if(!main_url.contains("?")){
				main_url += "?" + "uid=" + util.getFromSp("uid", "0") + "&"
						+ "lng=" + util.getFromSp("longitude", "0") + "&"
						+ "lat=" + util.getFromSp("latitude", "0") + "&"
						+ "token=" + util.getFromSp("tokens", "0") + "&"
						+ "imei=" + util.getFromSp("imei", "0") + "&"
						+ "province=" + util.getFromSp("province", "") + "&"
						+ "city=" + util.getFromSp("city", "") + "&"
						+ "district=" + util.getFromSp("district", "") + "&"
						+ "address=" + util.getFromSp("address", "");
			}else {
					main_url += "&" + "token=" + util.getFromSp("tokens", ""); 
			}
			view = inflater.inflate(com.gallavik.ynt.R.layout.webview_x5, null);
			rl = new RelativeLayout(getActivity().getApplicationContext());
			swref = new WebViewSwipeRefresh(getActivity().getApplicationContext());
		
		mPageLoadingProgressBar = new ProgressBar(getActivity(), null,
				android.R.attr.progressBarStyleHorizontal);
		mPageLoadingProgressBar.setMax(100);   
		mPageLoadingProgressBar.setProgressDrawable(this.getResources().getDrawable(com.gallavik.ynt.R.drawable.color_progressbar));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 5);
		// With ALIGN_PARENT_TOP, the 5-pixel-high bar sits at the top edge over the WebView.
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
		mPageLoadingProgressBar.setLayoutParams(lp);
		// If the package lookup fails, curVersion stays null and the user agent built below ends
		// with "junongbao/null".
		try {
			this.curVersion = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		wv=new WebView(getActivity().getApplicationContext()); 
		// swref is told which view it wraps and reports pull-to-refresh gestures to onRefresh in
		// this fragment.
		swref.setViewGroup(wv);
		swref.setOnRefreshListener(this);
		
		
		wv.setWebViewClient(new MyWebViewClient());
		wv.setWebChromeClient(new MyWebChromeClient());
		WebSettings setting = wv.getSettings();
       	 setting.setBuiltInZoomControls(false);
            setting.setSupportZoom(false);
            setting.setDisplayZoomControls(false);
            setting.setPluginState(WebSettings.PluginState.ON);
        
		
		// Appends " junongbao/" and the app's versionName to the platform's default user agent
		// string.
		setting.setUserAgentString(setting.getUserAgentString() + " junongbao/" + curVersion);
		setting.setJavaScriptEnabled(true);
		setting.setDomStorageEnabled(true);
		// 最大缓存8M
		setting.setAppCacheMaxSize(8 * 1024 * 1024);
		setting.setAllowFileAccess(true);
		setting.setDatabaseEnabled(true);
		
		cacheDirPath = getActivity().getFilesDir().getAbsolutePath() + "/webcache";
		System.out.println("@@@@@@@@@@@@@@cache" + cacheDirPath);
		// Database and app-cache storage share one webcache folder under the app's private files
		// directory.
		setting.setDatabasePath(cacheDirPath);
		setting.setAppCachePath(cacheDirPath);
		setting.setAppCacheEnabled(true);
		// These calls replace the false values set earlier, so built-in and on-screen zoom
		// controls end up enabled while setSupportZoom stays false.
		setting.setBuiltInZoomControls(true);
		setting.setDisplayZoomControls(true);
		setting.setCacheMode(WebSettings.LOAD_DEFAULT);
		// The WebView goes inside swref, then swref and the progress bar go into rl in that order,
		// so the bar is drawn above the page.
		swref.addView(wv);
		rl.addView(swref);
		rl.addView(mPageLoadingProgressBar);
		// A saved bundle restores the WebView's history and current page instead of loading
		// main_url again.
		if (savedInstanceState != null) {
			wv.restoreState(savedInstanceState);
		}  else {
				wv.loadUrl(main_url);
	 }
		return rl;
}
	private class MyWebViewClient extends WebViewClient {

		
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
			
			return super.shouldInterceptRequest(view, request);
		}

	

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link the page navigates to is handed to WebViewWork.executive with the host
			// activity and this WebView; returning true stops the WebView from loading it itself.
			WebViewWork.executive(getActivity(), url, view,null);

			return true;

		}

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			return super.shouldOverrideKeyEvent(view, event);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		
		}

	

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// The WebView stays hidden until onRefresh makes it visible again.
			wv.setVisibility(View.GONE);
			Toast.makeText(getActivity(), "请检查网络是否可用！",Toast.LENGTH_LONG).show();

		}

	}
	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
				WebStorage.QuotaUpdater quotaUpdater) {
			super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
			// Grants twice the requested size, so a page needing 3 MB is given a 6 MB quota.
			quotaUpdater.updateQuota(requiredStorage * 2);
		}

		

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Below 100 the swipe spinner is stopped and the bar shown, so only the bar marks
			// progress; at 100 the bar is hidden. For example, 40 shows the bar at 40%, and 100
			// removes it.
			mPageLoadingProgressBar.setProgress(newProgress);
			if((mPageLoadingProgressBar!=null)&&(newProgress!=100)){
				swref.setRefreshing(false);
				mPageLoadingProgressBar.setVisibility(View.VISIBLE);
			}else if(mPageLoadingProgressBar!=null){
				mPageLoadingProgressBar.setVisibility(View.GONE);
			}
		}

		

	}

	@Override
	public void onRefresh() {
		// Undoes the hiding done in onReceivedError, then reloads the URL built at creation,
		// parameters included.
		wv.setVisibility(View.VISIBLE);
		wv.loadUrl(main_url);
		
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// wv is null after onDestroy, so the save is skipped then.
		if (this.wv != null)
			wv.saveState(outState);
	}

	/**
	 * Not a Fragment callback: it only runs when the hosting activity calls it, and it does
	 * nothing when the WebView has no history to go back to.
	 */
	public void onBackPressed() {
		if (this.wv.canGoBack())
			this.wv.goBack();
	}

	

	@Override
	public void onDestroy() {
		// Views are detached from rl and loading is stopped before destroy; afterwards wv and rl
		// are null, so no other method that uses them may run.
		rl.removeAllViews();
		wv.stopLoading();
		wv.removeAllViews();
		wv.destroy();
		wv = null;
		rl = null;
		super.onDestroy();
	}



	@Override
	public void onClick(View v) {
		
	};
}
