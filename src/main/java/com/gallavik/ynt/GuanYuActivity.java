/*
 * Shows a title-less static page, registers itself with the application's activity list through
 * SoftApplication, and finishes when onActionsButtonClick is called.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.gallavik.ynt.utils.SoftApplication;

public class GuanYuActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = ((SoftApplication) getApplication());
		appState.addActivity(this);
		setContentView(R.layout.activity_guanyu);
	}
	
	public void onActionsButtonClick(View view) {
		finish();
	}
}
