/*
 * Lets the user share by SMS. Tapping share fires a SENDTO intent addressed to the number typed in
 * share_phone. The message body comes from the share_msg string resource, not from share_text.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gallavik.jnb.R;
import com.gallavik.nxtapp.common.LogUtil;

public class ShareActivity extends Activity implements View.OnClickListener {

	private Button share;
	private EditText share_phone;
	private TextView share_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.more_share);

		findView();
	
	}

	private void findView() {
		share = (Button) findViewById(R.id.share);
		share_phone = (EditText) findViewById(R.id.share_phone);
		share_text = (TextView) findViewById(R.id.share_text);

		share.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share:
			String number = share_phone.getText().toString();
			String content = share_text.getText().toString();
			LogUtil.syso("content:::" + content);
			Intent oIntent = new Intent();
			oIntent.setAction("android.intent.action.SENDTO");
			// The smsto: URI carries the typed number as the recipient, and "sms_body" is the
			// extra that SMS apps read for prefilled text.
			oIntent.setData(Uri.parse("smsto:" + number));
			oIntent.putExtra("sms_body",
					getResources().getString(R.string.share_msg));
			startActivity(oIntent);
			break;

		default:
			break;
		}

	}

	/**
	 * Public with a single View parameter, matching the signature a layout's android:onClick
	 * attribute needs; it closes the screen.
	 */
	public void onback(View v) {
		finish();
	}

}
