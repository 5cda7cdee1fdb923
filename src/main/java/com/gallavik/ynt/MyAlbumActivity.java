/*
 * Shows the album layout as a full-screen page without a title bar and closes when its back button
 * is clicked.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.gallavik.ynt.utils.SoftApplication;

public class MyAlbumActivity extends Activity implements OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = (SoftApplication) this.getApplication();
		// Registers this screen with the application object, as the other screens here do.
		appState.addActivity(this);
		this.setContentView(R.layout.myalbue);
		
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		case R.id.news_view_back:
			finish();
			break;
		
		}
	}
}
