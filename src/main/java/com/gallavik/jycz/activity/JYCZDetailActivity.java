/*
 * Shows one web page in a WebView, using the URL and title passed in the starting intent ("lid",
 * "title") and the module name ("name"). The page loads only if an active network existed when the
 * activity was created; otherwise a toast is shown. MyWebViewClient keeps every navigation inside
 * this WebView. A URL containing "action=relogin" instead starts BangDingActivity and closes this
 * screen. Network images stay blocked and the loading overlay stays visible until a page finishes
 * loading.
 */
package com.gallavik.jycz.activity;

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
import com.gallavik.ynt.BangDingActivity;
import com.gallavik.ynt.R;
import com.gallavik.ynt.utils.SoftApplication;

public class JYCZDetailActivity extends Activity implements View.OnClickListener{
	public WebView mWebView;  
    private String mUrl;  
    private WebSettings webSettings; 
    private TextView jycz_title;  
    private String jycztitle;
    private String str_MKname;
    private RelativeLayout rl;
    private Context context;
    /**
     * Set once in onCreate from getActiveNetworkInfo and never refreshed; null means no active
     * network at that moment.
     */
    private NetworkInfo isNetWork;
    private static String TAG = "JYCZDetailActivity";
    
    ProgressDialog progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoftApplication appState= (SoftApplication) getApplication();
        appState.addActivity(this);
        setContentView(R.layout.xinxifxwebview); 
        ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    	isNetWork = cwjManager.getActiveNetworkInfo();
        context = this;
        jycz_title = (TextView) findViewById(R.id.fxtitle);
        rl = (RelativeLayout) findViewById(R.id.webview_pro);
        Intent intent = getIntent();  
        // From JYCZMainActivity this is the grid item's URL followed by "?tokens=" and the
        // URL-encoded token.
        mUrl= intent.getStringExtra("lid");
        jycztitle = intent.getStringExtra("title");
        str_MKname = intent.getStringExtra("name");
        LogUtil.LogE(TAG, "接收的url链接    url = "+mUrl + "jycztitle  title = " +jycztitle+"str_MKname name = " +str_MKname);
        jycz_title.setText(jycztitle);  
        mWebView = (WebView) findViewById(R.id.WebView01);
        // With no network, no client or settings are applied and nothing is loaded, so the overlay
        // keeps whatever visibility the layout gives it.
        if(isNetWork != null){
        	rl.setVisibility(View.VISIBLE);
        	mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);  
        	mWebView.setWebViewClient(new MyWebViewClient());  
        	webSettings=mWebView.getSettings();    
        	webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);   //设置cacheMode  
            // Blocks network image loads so the page text comes first; onPageFinished clears the
            // flag again.
            webSettings.setBlockNetworkImage(true);  
        	mWebView.loadUrl(mUrl);  
        }else{
        	Toast.makeText(this, "无网络！", Toast.LENGTH_SHORT).show();
        }
         
    }  
      
        public class MyWebViewClient extends WebViewClient {  
            @Override 
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	// Returning true means the WebView does not navigate by itself, so this method
            	// loads or diverts every link.
            	super.shouldOverrideUrlLoading(view, url);
               String regex = "action=relogin";
               boolean b = false;
               b = url.contains(regex);
               if(b){
            	   // Uses the same module name, gateway URL and "activity" target that
            	   // JYCZMainActivity sends when no binding exists, then finishes so this page is
            	   // not left on the stack.
            	   Intent intent = new Intent(JYCZDetailActivity.this,BangDingActivity.class);
                   intent.putExtra("name", str_MKname);
                   intent.putExtra("url", getString(R.string.host_sync_service) + "/dongjian/isv/appAuthEngine/spGateWay?");
                   intent.putExtra("activity",JYCZMainActivity.class.getName());
            	   context.startActivity(intent);
            	   finish();
               }else{
                   view.loadUrl(url);                         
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
               // Runs after each finished page, so later navigations also re-enable images, but
               // the overlay is never shown again once hidden.
               webSettings.setBlockNetworkImage(false);//判断页面加载完毕，恢复图片加载
        	   rl.setVisibility(View.GONE);
           }
       } 
        
		/**
		 * Only a click from the view with id news_view_back does anything (it finishes the
		 * activity); other ids fall through.
		 */
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.news_view_back:
				finish();
				break;
			}
			
		}
}
