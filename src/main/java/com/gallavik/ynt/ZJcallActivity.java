/*
 * Shows an image that, when tapped, starts a phone call to a fixed number.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.gallavik.ynt.utils.SoftApplication;

public class ZJcallActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SoftApplication appState = (SoftApplication) getApplication();
		appState.addActivity(this);
		setContentView(R.layout.layout_zj_call);

		ImageView call_img = (ImageView) findViewById(R.id.zj_call_img);
		call_img.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zj_call_img:

			// The CALL action places the call straight away rather than opening the dialer for the
			// user to confirm.
			Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:12316"));
			startActivity(intent);

			break;

		// A direct call to a second fixed number, made the same way, for the view with this id.
		case R.id.zj_call_img_second:
			Intent intent2 = new Intent("android.intent.action.CALL", Uri.parse("tel:118114"));
			startActivity(intent2);
			
			break;

		}

	}

}
