/*
 * Builds a page with a top bar (back button, title, share button) above a WebView that loads the
 * webviewpath extra. The share button is hidden when the flag extra equals "gone".
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 网页：打开 webviewpath，标题为 title；flag 为 "gone" 时不显示分享按钮。
 */
public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		Button back = new Button(this);
		back.setText("返回");
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		bar.addView(back);
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra("title"));
		bar.addView(title);
		Button share = new Button(this);
		share.setText("分享");
		// Any flag other than "gone", including a missing one, leaves the button visible.
		share.setVisibility("gone".equals(getIntent().getStringExtra("flag")) ? View.GONE : View.VISIBLE);
		bar.addView(share);
		root.addView(bar);
		WebView web = new WebView(this);
		web.getSettings().setJavaScriptEnabled(true);
		// Setting a plain WebViewClient makes links open inside this WebView instead of an outside
		// browser.
		web.setWebViewClient(new WebViewClient());
		// MATCH_PARENT height lets the WebView fill the space left under the bar.
		root.addView(web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		setContentView(root);
		web.loadUrl(getIntent().getStringExtra("webviewpath"));
	}
}
