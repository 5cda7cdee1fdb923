/*
 * Displays one web page in a WebView, taking its URL from the webviewpath extra and its heading
 * from the title extra. onCreate loads the page only when ConnectivityManager reports an active
 * network, and otherwise just shows a toast and leaves the WebView unset. HelloWebViewClient keeps
 * followed links inside the same WebView and hides the loading overlay once a page finishes. The
 * Back key and the back button both step back through the WebView history before closing the
 * activity, and onRestart clears the cache and history and reloads the current page.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.ynt.utils.SoftApplication;

/**
 * 三农快讯详情
 * 
 */
public class TabWebViewActivity extends Activity implements View.OnClickListener
{
    /**
     * Null until onCreate finds an active network, which is why onRestart, onKeyDown and onClick
     * all check it.
     */
    WebView WebView01;
    private String myurl;
    /**
     * Loading overlay shown before the first load and hidden in onPageFinished; it is only looked
     * up when a network is present.
     */
    private RelativeLayout rl;
    public static final int GET_WEBVIEW_CONTENT = 1;
    private Button back_bt;
    private NetworkInfo isNetWork;
    private RelativeLayout webview_layout;
    /**
     * Settings of WebView01, kept so onPageFinished can change them.
     */
    private WebSettings webSettings;
    
    @Override
    protected void onRestart()
    {
        super.onRestart();
        // Returning from the stopped state drops cached content and back history, then fetches the
        // current page again, so goBack no longer reaches pages seen earlier.
        if (WebView01 != null)
        {
            WebView01.clearCache(true);
            WebView01.clearHistory();
            WebView01.reload();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SoftApplication appState = (SoftApplication) getApplication();
        appState.addActivity(this);
        setContentView(R.layout.mywebview_tab);
        ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which skips all WebView
        // setup.
        isNetWork = cwjManager.getActiveNetworkInfo();
        if (isNetWork != null)
        {
            rl = (RelativeLayout) findViewById(R.id.webview_pro);
            rl.setVisibility(View.VISIBLE);
            TextView tx_tv = (TextView) findViewById(R.id.category_title);
            Intent intent = getIntent();
            myurl = intent.getStringExtra("webviewpath");
            String title = intent.getStringExtra("title");
            tx_tv.setText(title);
            // onCreate already runs on the UI thread, so runOnUiThread runs this block at once,
            // before onCreate returns.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    WebView01 = (WebView) findViewById(R.id.WebView01);
                    WebView01.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY); // 滚动条覆盖在内容区域之上
                    // Pages are fetched without the cache and with JavaScript on; the custom
                    // client is set before loadUrl so links on the first page already stay in this
                    // view.
                    WebView01.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    WebView01.getSettings().setJavaScriptEnabled(true); // 允许JavaScript
                    WebView01.setWebViewClient(new HelloWebViewClient());
                    webSettings = WebView01.getSettings();
                    WebView01.reload();
                    WebView01.loadUrl(myurl);
                    Message msg = new Message();
                    msg.what = GET_WEBVIEW_CONTENT;
                }
            });
            
        }
        else
        {
            Toast.makeText(TabWebViewActivity.this, "无网络！", Toast.LENGTH_SHORT).show();
        }
    }
    
    private class HelloWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Loading the URL here and returning true keeps every followed link in this activity
            // rather than handing it to another app.
            WebView01.loadUrl(url);// 使用当前WebView处理跳转
            pager = 1;
            return true;// true表示此事件在此处被处理
        }
        
        @Override
        public void onPageStarted(WebView view, String url,
                Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
        }
        
        @Override
        public void onPageFinished(WebView view, String url)
        {
            // 设置网页加载完成以后再显示图片。
            webSettings.setBlockNetworkImage(false);
            super.onPageFinished(view, url);
            // The overlay is hidden after each page finishes, including pages reached by following
            // links.
            rl.setVisibility(View.GONE);
        }
    }
    
    int pager = 0;
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is always consumed: it walks back the WebView history when possible and otherwise
        // finishes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            if (WebView01 != null && WebView01.canGoBack())
            {
                WebView01.goBack(); // 返回前一个页面
            }
            else
            {
                finish();
            }
            return true;
        }
        // Keys other than Back go to the default handling.
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
        case R.id.news_view_back:
            // The back button mirrors the Back key, going through the history first and finishing
            // only when nothing is left.
            if (WebView01 != null && WebView01.canGoBack())
            {
                WebView01.goBack(); // 返回前一个页面
            }
            else
            {
                finish();
            }
            break;
        
        default:
            break;
        }
    }
}
