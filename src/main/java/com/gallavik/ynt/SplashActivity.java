/*
 * Runs at launch. It loads the app configuration, opens the two local databases, and stores a
 * device id once. It then either shows the guide fragment on first start or goes to login or the
 * main screen. In the guide case the activity stays open until the handler gets message 100.
 * Otherwise it routes and finishes at once.
 */
package com.gallavik.ynt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import com.gallavik.ynt.fragment.GuideFrament;
import com.gallavik.ynt.page.ReadRaw;
import com.gallavik.ynt.utils.DBManager;
import com.gallavik.ynt.utils.DBManagerCity;
import com.gallavik.ynt.utils.Util;

import java.util.UUID;

/**
 * 启动页：写入应用配置；第一次启动显示引导页，之后直接进入登录页或主界面。
 */
public class SplashActivity extends FragmentActivity {
	private Util util;

	/**
	 * Receives message 100 through the guide fragment, which is given this handler; it removes the
	 * guide from the back stack and closes the splash screen.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				getSupportFragmentManager().popBackStack();
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		util = new Util(this);
		ReadRaw.getAppConfigData(this);
		new DBManager(this).openDateBase();
		new DBManagerCity(this).openDateBase();
		// The id is written only when none is stored, so it stays the same between launches; if
		// ANDROID_ID is null a random UUID is used.
		if ("".equals(util.getFromSp("imei", ""))) {
			String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			util.saveToSp("imei", id != null ? id : UUID.randomUUID().toString());
		}
		// firststart defaults to true, so a fresh install always sees the guide.
		if (util.getBooleanFromSp("firststart", true)) {
			GuideFrament guide = new GuideFrament();
			guide.setHandler(handler);
			getSupportFragmentManager().beginTransaction().add(R.id.splash_container, guide)
					.addToBackStack(null).commit();
			// Returning here keeps the splash screen open behind the guide instead of routing
			// straight away.
			return;
		}
		// An empty uid means no user is logged in, so login opens and receives the stored
		// mainactivity value and device id.
		if ("".equals(util.getFromSp("uid", ""))) {
			Intent intent = new Intent(this, DengLuActivity.class);
			intent.putExtra("mainactivity", util.getFromSp("mainactivity", ""));
			intent.putExtra("mDeviceID", util.getFromSp("imei", ""));
			startActivity(intent);
		} else {
			Util.toMainActivity(this);
		}
		finish();
	}
}
