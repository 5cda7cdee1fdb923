/*
 * Shows a web page for one category in a `WebView` wrapped in a swipe-to-refresh container, with a
 * thin progress bar on top. The URL is the "linkurl" argument followed by the category id read
 * from preferences under "savekey", with spaces removed. Pull-to-refresh reloads that URL, and
 * link taps are passed to `WebViewWork` instead of loading in place. Page progress drives the top
 * bar, and `WebView` history is saved to and restored from the fragment's state bundle.
 */
package com.gallavik.ynt.fragment;

import android.annotation.SuppressLint;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.gallavik.ynt.R;
import com.gallavik.ynt.utils.Util;
import com.gallavik.ynt.utils.WebViewSwipeRefresh;
import com.gallavik.ynt.utils.WebViewWork;

public class XXTMenuFragment2 extends Fragment  implements SwipeRefreshLayout.OnRefreshListener,
		View.OnClickListener {
	
	private RelativeLayout rl;
	private View view;
	private WebViewSwipeRefresh swref;
	private ProgressBar mPageLoadingProgressBar;
	private WebView wv;
	private String title;
	private String savekey;
	private String appname;
	private String catid;
	private String main_url;
	private String cashname;
	private Util util;
	private SwipeRefreshLayout sw;
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		FragmentActivity context = getActivity();
		util = new Util(context);
		Bundle bundle = getArguments();
		title = bundle.getString("title");
		savekey = bundle.getString("savekey");
		main_url = bundle.getString("linkurl");
		appname = util.getFromSp("APPNAME", "");
		catid = util.getFromSp(savekey, "");
		catid = catid.replaceAll(" ", "");
		// The id is appended directly, so a "linkurl" of "…?catid=" and a stored id " 4 5" give
		// "…?catid=45".
		main_url = main_url+catid;
		cashname = catid;
		view = inflater.inflate(R.layout.webview_x5, null);
		rl = new RelativeLayout(getActivity().getApplicationContext());
		swref = new  WebViewSwipeRefresh(
				getActivity().getApplicationContext());
		mPageLoadingProgressBar = new ProgressBar(getActivity(), null,
                android.R.attr.progressBarStyleHorizontal);
		mPageLoadingProgressBar.setMax(100);
		mPageLoadingProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.color_progressbar));
		// A full-width bar 3 pixels high pinned to the top of the container.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 3);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		mPageLoadingProgressBar.setLayoutParams(lp);
	
		wv = new WebView(getActivity().getApplicationContext());
		swref.setViewGroup(wv);
		swref.setOnRefreshListener(this);
		wv.setWebViewClient(new MyWebViewClient());
		wv.setWebChromeClient(new WebChromeClient());
		// Replaces the plain client set just before, so only `MyWebChromeClient` receives progress
		// updates.
		wv.setWebChromeClient(new MyWebChromeClient());
		WebSettings setting = this.wv.getSettings();
		setting.setCacheMode(WebSettings.LOAD_DEFAULT);
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(true);
		setting.setAppCacheEnabled(true);
		setting.setDisplayZoomControls(true);
		
		swref.addView(wv);
		rl.addView(swref);
		 // Added after the refresh container, so the bar is drawn over the top edge of the page.
		 rl.addView(mPageLoadingProgressBar);
		
		 // After recreation the saved history is restored instead of loading `main_url` again.
		 if (savedInstanceState != null) {
	            wv.restoreState(savedInstanceState);
	        } else {
	          wv.loadUrl(main_url);
	        }
				return rl;
	}

	@Override
	public void onRefresh() {
		wv.loadUrl(main_url);
	}
	
	
	private class MyWebViewClient extends WebViewClient {
        /**
         * Returning `true` stops the `WebView` from loading the URL itself. `WebViewWork` decides
         * what the tap does.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	WebViewWork.executive(getActivity(),url,view, null);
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
		}
    }
	 private class MyWebChromeClient extends WebChromeClient {
	        @Override
	        public void onProgressChanged(WebView view, int newProgress) {
	            super.onProgressChanged(view, newProgress);
	            
	            // The swipe spinner is cleared on the first update below 100, and the bar stays
	            // visible until progress reaches 100, when it is hidden.
	            mPageLoadingProgressBar.setProgress(newProgress);
	            if (mPageLoadingProgressBar != null && newProgress != 100) {
	            	swref.setRefreshing(false);
	            	mPageLoadingProgressBar.setVisibility(View.VISIBLE);
				} else if (mPageLoadingProgressBar != null) {
					mPageLoadingProgressBar.setVisibility(View.GONE);
				}
	             
	        }
	    }
	 
	 

	    @Override
	    public void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	        wv.saveState(outState);
	    }

	    /**
	     * Not a framework callback: the host activity has to call it. It steps back only when the
	     * `WebView` has history.
	     */
	    public void onBackPressed() {
	        	if(wv.canGoBack()){
	        		wv.goBack();
	            }
	    }
	    @Override
	    public void onDestroy() {
	    	 
	        //remove all views
	        rl.removeAllViews();
	        // `rl` is emptied first so the `WebView` is detached before it is stopped and
	        // destroyed. Both fields are then cleared, so `wv` must not be used after this point.
	        wv.stopLoading();
	        wv.removeAllViews();
	        wv.destroy();
	        wv = null;
	        rl=null;
	        super.onDestroy();
	    }

		@Override
		public void onClick(View v) {
			
		}
}
