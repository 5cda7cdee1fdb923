/*
 * Shows a contact's name and phone number, taken from the "name" and "phone" intent extras, with a
 * line saying that person has not yet opened the service, and closes when its back button is
 * clicked.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gallavik.ynt.utils.SoftApplication;

public class InviteFriendsActivity extends Activity {
	private String intent_name;
	private String intent_phone;
	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SoftApplication appState = (SoftApplication) this.getApplication();
		appState.addActivity(this);
		this.setContentView(R.layout.invite_friends);
		Intent intent = getIntent();
		intent_name = intent.getStringExtra("name");
		intent_phone = intent.getStringExtra("phone");
		tv_name = (TextView) findViewById(R.id.name);
		tv_phone = (TextView) findViewById(R.id.phone);
		tv_content = (TextView) findViewById(R.id.content);

		tv_name.setText(intent_name);
		tv_phone.setText("手机号："+intent_phone);
		// If the name extra is absent, string concatenation puts the text "null" into both labels.
		tv_content.setText(intent_name+"还未开通农信");
	}

	/**
	 * Only the back button id has an action here; the invite id reaches its case and does nothing.
	 */
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.invite:
			
			break;
		case R.id.news_view_back:
			finish();
			break;
		}
	}
}
