/*
 * Shows the activity_guanyu layout without a title bar and registers itself in the application's
 * activity list through SoftApplication.addActivity.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.gallavik.ynt.utils.SoftApplication;

public class TabHome2Activity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 添加Activity到栈
		SoftApplication appState = (SoftApplication) getApplication();
		appState.addActivity(this);
		setContentView(R.layout.activity_guanyu);
	}
}
