/*
 * Shows a single image. The name passed as the "img" intent extra is appended to
 * Constans.DOWNLOAD_IMAGE and handed to the shared ImageLoader, which displays it in imageBtn.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.gallavik.jnb.R;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.imageutil.ImageLoader;
import com.gallavik.ynt.utils.Constans;
import com.gallavik.ynt.utils.SoftApplication;

public class ShowImageActivity extends Activity {
	private Intent intent = null;
	private String img;
	private ImageLoader loader;
	private ImageView mBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SoftApplication appState = (SoftApplication) getApplication();
		appState.addActivity(this);
		setContentView(R.layout.show_img);
		initview();
	}

	private void initview() {
		loader = ImageLoader.getInstance(getApplicationContext());
		mBtn = (ImageView) findViewById(R.id.imageBtn);
		intent = getIntent();
		img = intent.getStringExtra("img");
		LogUtil.syso("img::::" + img);
		// A missing extra skips loading, so no request is made for DOWNLOAD_IMAGE followed by
		// "null".
		if (img != null) {
			loader.displayImage(Constans.DOWNLOAD_IMAGE + img, mBtn);
		}

	}
}
