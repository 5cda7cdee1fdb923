/*
 * Builds the settings screen in code: a back button, a title, and a tappable row with the user's
 * avatar and display name that opens PersonalDetailsActivity. The name and picture come from
 * shared preferences when the screen is created. Both views are also exposed through static fields
 * while the activity is alive.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavik.ynt.gongqiu.util.Constans;
import com.gallavik.ynt.imageutil.ImageLoader;
import com.gallavik.ynt.utils.Util;

/**
 * 设置：显示当前账号的头像和昵称，点头像一栏修改个人资料。
 */
public class SettingActivity extends Activity {
	/**
	 * Static so that other code can update the avatar while this screen exists; it is cleared in
	 * onDestroy.
	 */
	public static ImageView faceImage;
	/**
	 * Static name label, cleared in onDestroy together with faceImage.
	 */
	public static TextView login_username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util util = new Util(this);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		Button back = new Button(this);
		back.setText("返回");
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		root.addView(back);
		TextView title = new TextView(this);
		title.setText("设置");
		root.addView(title);
		LinearLayout user = new LinearLayout(this);
		faceImage = new ImageView(this);
		login_username = new TextView(this);
		// The 96×96 size is in pixels, because LayoutParams takes raw pixel values.
		user.addView(faceImage, new LinearLayout.LayoutParams(96, 96));
		user.addView(login_username);
		user.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, PersonalDetailsActivity.class));
			}
		});
		root.addView(user);
		setContentView(root);

		String nick = util.getFromSp("nickname", "");
		// Falls back to the stored name when no nickname is saved; if both are empty the label
		// stays blank.
		login_username.setText("".equals(nick) ? util.getFromSp("name", "") : nick);
		String userpic = util.getFromSp("userpic", "");
		// An empty userpic shows the bundled default picture; otherwise the image is loaded from
		// the URI that Constans.getHeadUri builds.
		if ("".equals(userpic)) {
			faceImage.setImageResource(R.drawable.contractdefalut);
		} else {
			ImageLoader.getInstance(this).displayImage(Constans.getHeadUri(userpic), faceImage);
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing the static references stops them from holding the views of an activity that has
		// been destroyed.
		faceImage = null;
		login_username = null;
		super.onDestroy();
	}
}
