/*
 * Shows a web page whose address comes from the "webviewpath" intent extra, inside a WebView with
 * JavaScript enabled, or a short toast when there is no active network. onCreate checks
 * connectivity first, shows the loading layout rl, and then configures and loads the WebView. The
 * inner client keeps link navigation inside the same WebView and hides rl when a page finishes.
 * The back button finishes the activity.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gallavik.ynt.utils.SoftApplication;

public class AskHtml5Activity extends Activity implements View.OnClickListener{
	
 WebView WebView01; 
 public static final int GET_WEBVIEW_CONTENT = 1;
 /**
  * Null means there is no active network, and onCreate loads the page only when this is non-null.
  */
 private NetworkInfo isNetWork;
 private RelativeLayout rl,webview_layout;
 private String myurl;

 public void onCreate(Bundle savedInstanceState) {

  super.onCreate(savedInstanceState);
  requestWindowFeature(Window.FEATURE_NO_TITLE);
  //加入应用程序堆栈
  SoftApplication appState = ((SoftApplication)getApplication());
  // Registers this screen with the application object, the same way the other screens register
  // themselves.
  appState.addActivity(this);
  setContentView(R.layout.askhtml5);
  Button back_button=(Button) findViewById(R.id.news_view_back);
  back_button.setOnClickListener(this);
  myurl= getIntent().getStringExtra("webviewpath");
  ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
  isNetWork = cwjManager.getActiveNetworkInfo();
  if(isNetWork!=null)
  {

	  rl=(RelativeLayout) findViewById(R.id.webview_pro);
	  // rl is the loading indicator and stays visible until HelloWebViewClient.onPageFinished
	  // hides it, so it is shown only on the path that actually loads a page.
	  rl.setVisibility(rl.VISIBLE);
	  runOnUiThread(new Runnable(){
			public void run() {
                    WebView01 = (WebView) findViewById(R.id.WebView01);
                    WebView01.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                    WebSettings webSettings = WebView01.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    WebView01.setWebViewClient(new HelloWebViewClient());
                    WebView01.loadUrl(myurl);
					Message m = new Message();
					m.what = GET_WEBVIEW_CONTENT;
			}
		 });
  }else
  {
	  Toast.makeText(this, "无网络！", Toast.LENGTH_SHORT).show();
	 
  }
 }
 @Override
 public void onClick(View v) {
  
  int i = v.getId();
  if (i == R.id.news_view_back) {
    finish();
  }
 }
 private class HelloWebViewClient extends WebViewClient {
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
	    	
	    	// Runs for every finished page, including pages reached through links, so rl is hidden
	    	// after the first load and stays hidden.
	    	rl.setVisibility(rl.GONE);
	    }

}


 
}
