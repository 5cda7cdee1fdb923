/*
 * Home screen that greets the signed-in user by the nickname or name stored in shared preferences;
 * its back button closes it.
 */
package com.gallavik.xmzf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gallavik.ynt.R;
import com.gallavik.ynt.utils.Util;

public class XMZFHomeActivity extends Activity implements View.OnClickListener {

	private Button mBtnback;
	private Context context;
	
	private Util util;
	private String name,nick;
	private Intent intent;
	private TextView mTV_username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmzfhome_activity);
		context = this;
		util = new Util(context);
		
		// Both values are read once at creation, so later preference changes show only when the
		// screen is opened again.
		name = util.getFromSp("name", "");
		nick = util.getFromSp("nickname", "");
		initViews();
	}

	private void initViews() {

		mBtnback = (Button) findViewById(R.id.back);
		mBtnback.setOnClickListener(this);
		mTV_username=(TextView) findViewById(R.id.tx_username);
		// An empty or missing nickname falls back to name, which may itself be the empty default.
		if (nick!=null&&!"".equals(nick)) {
			mTV_username.setText(nick);
		}
		else {
			mTV_username.setText(name);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
}
