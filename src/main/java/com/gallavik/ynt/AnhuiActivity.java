package com.gallavik.ynt;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.gallavik.ynt.utils.Util;

/**
 * 定位所在地：显示定位得到的市、县，定位消息（WeaLocUtil 经 mainHandler 送来）到达时刷新。
 */
public class AnhuiActivity extends Activity {
	public static Handler mainHandler;
	private TextView tv;
	private Util util;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		util = new Util(this);
		tv = new TextView(this);
		setContentView(tv);
		show(null);
		mainHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				show(msg.getData().getString("dw"));
			}
		};
	}

	private void show(String dw) {
		String place = util.getFromSp("city0", "") + " " + util.getFromSp("xian0", "");
		tv.setText(dw == null ? place : dw + "\n" + place);
	}

	@Override
	protected void onDestroy() {
		mainHandler = null;
		super.onDestroy();
	}
}
