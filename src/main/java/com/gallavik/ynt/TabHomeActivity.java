/*
 * Shows the weather location text, stored under xian0, and refreshes it when a message arrives on
 * the static mainHandler. onCreate also records the picture cache directory in the static
 * PIC_PATH. The handler is published after the first display and cleared in onDestroy, so code
 * sending to it must check for null.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.gallavik.ynt.gongqiu.util.BitmapCommonUtils;
import com.gallavik.ynt.weather.util.Util;

/**
 * 首页：显示定位得到的天气地区，定位消息（WeaLocUtil 经 mainHandler 送来）到达时刷新；图片缓存目录 PIC_PATH。
 */
public class TabHomeActivity extends Activity {
	/**
	 * Null until onCreate finishes and again after onDestroy.
	 */
	public static Handler mainHandler;
	/**
	 * Absolute path of the "cachepic" disk cache directory, set each time onCreate runs.
	 */
	public static String PIC_PATH;
	private TextView tv;
	private Util util;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PIC_PATH = BitmapCommonUtils.getDiskCacheDir(this, "cachepic").getAbsolutePath();
		util = new Util(this, Util.SP_NAME);
		tv = new TextView(this);
		setContentView(tv);
		show(null);
		mainHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Reads the "dw" string from the message bundle; if it is absent, show gets null
				// and displays only the place.
				show(msg.getData().getString("dw"));
			}
		};
	}

	private void show(String dw) {
		// Defaults to "北京" when no place has been stored.
		String place = util.getFromSp("xian0", "北京");
		// With a dw value the label is two lines, for example "X\n北京"; without one it is only the
		// place.
		tv.setText(dw == null ? place : dw + "\n" + place);
	}

	@Override
	protected void onDestroy() {
		mainHandler = null;
		super.onDestroy();
	}
}
