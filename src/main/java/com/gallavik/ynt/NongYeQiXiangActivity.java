/*
 * Hosts a single TQYBFragment in content_frame with no title bar, passing this activity's intent
 * extras as the fragment's arguments, or an empty Bundle when there are none. Like the other
 * screens, it registers itself with SoftApplication.
 */
package com.gallavik.ynt;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.gallavik.ynt.fragment.TQYBFragment;
import com.gallavik.ynt.utils.SoftApplication;

public class NongYeQiXiangActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = ((SoftApplication)getApplication());
		appState.addActivity(NongYeQiXiangActivity.this);
		setContentView(R.layout.activity_nongyeqixiang);
		TQYBFragment fragment_tianqi = new TQYBFragment();
		fragment_tianqi.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
		getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.content_frame, fragment_tianqi).commit();
	}
}
