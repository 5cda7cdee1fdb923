/*
 * Shows the scanned text passed in the "result" extra, and when that text contains a web URL it
 * makes the whole text clickable so that a tap opens LinkActivity with the same text. The activity
 * registers itself with the application on creation.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.gallavik.ynt.utils.SoftApplication;

public class ScanResultActivity extends Activity implements View.OnClickListener {

	private TextView tv_result;
	private String result2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SoftApplication appState = (SoftApplication) getApplication();
		appState.getInstance_2().addActivity(ScanResultActivity.this);
		setContentView(R.layout.scan_result);

		Intent i = getIntent();
		result2 = i.getStringExtra("result");

		tv_result = (TextView) findViewById(R.id.result);
		tv_result.setText(result2);

		// addLinks returns true only when it found at least one web URL. A tap anywhere on the
		// view then forwards the full raw result, not just the matched link.
		if (Linkify.addLinks(tv_result, Linkify.WEB_URLS)) {
			tv_result.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(ScanResultActivity.this,
							LinkActivity.class);
					i.putExtra("result", result2);
					startActivity(i);
				}
			});
		} else {
			tv_result.setText(result2);

		}


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_view_back:
			finish();
			break;

		default:
			break;
		}

	}

}
