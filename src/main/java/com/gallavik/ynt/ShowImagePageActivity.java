/*
 * Shows a full-screen image decoded from the byte array in the "bitmap" extra and closes on a tap.
 * A missing extra leaves the view blank.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * 查看大图：extra "bitmap" 为图片字节，点一下关闭。
 */
public class ShowImagePageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView iv = new ImageView(this);
		byte[] by = getIntent().getByteArrayExtra("bitmap");
		if (by != null) {
			// decodeByteArray returns null for bytes it cannot decode, which leaves the ImageView
			// empty.
			iv.setImageBitmap(BitmapFactory.decodeByteArray(by, 0, by.length));
		}
		iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(iv);
	}
}
