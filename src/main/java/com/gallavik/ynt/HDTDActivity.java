/*
 * Offers four tappable rows that hand the user to other apps. QQ, WeChat and Weibo are opened by
 * explicit component names, and messaging by a MIME-type intent. Each launch starts a new task and
 * falls back to a "no application found" toast when startActivity throws. Lifecycle callbacks only
 * log under tag "123", except onStop, which also asks the system to kill background processes of
 * the QQ and WeChat packages.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.utils.SoftApplication;

public class HDTDActivity extends Activity implements OnClickListener{

	public static final int SLEEPAWHILE=10;
	
	private RelativeLayout relativeLayout_QQ,relativeLayout_DX,relativeLayout_WX,relativeLayout_WB;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = ((SoftApplication) getApplication());
		appState.addActivity(this);
		setContentView(R.layout.activity_hudongtiandi);
		relativeLayout_QQ = (RelativeLayout) findViewById(R.id.rela_qq);
		relativeLayout_DX = (RelativeLayout) findViewById(R.id.rela_duanxin);
		relativeLayout_WX = (RelativeLayout) findViewById(R.id.rela_wx);
		relativeLayout_WB = (RelativeLayout) findViewById(R.id.rela_xlwb);
		
		relativeLayout_QQ.setOnClickListener(this);
		relativeLayout_DX.setOnClickListener(this);
		relativeLayout_WX.setOnClickListener(this);
		relativeLayout_WB.setOnClickListener(this);
	}
	private boolean  isTiShi=true;
	@Override
	protected void onDestroy() {
		LogUtil.LogE("123", "onDestroy()");
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		LogUtil.LogE("123", "onPause()");
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		LogUtil.LogE("123", "onResume()");
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		// killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission and affects only
		// background processes of those packages. It runs on every stop, such as right after one
		// of the launches below puts this screen behind another app.
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		am.killBackgroundProcesses("com.tencent.mobileqq");
		am.killBackgroundProcesses("com.tencent.mm");
		LogUtil.LogE("123", "onStop()");
		super.onStop();
		
	}

	/**
	 * A public void method taking a View is the form Android needs for a handler named in a
	 * layout's onClick attribute.
	 */
	public void onActionsButtonClick(View view) {
		finish();
	}
	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		if (id == R.id.rela_qq) {
			// Names a class inside the other app. If that app is absent or the class cannot be
			// started, startActivity throws and the catch turns it into a toast.
			ComponentName componetName = new ComponentName("com.tencent.mobileqq",
					"com.tencent.mobileqq.activity.LoginActivity");

			try {
				Intent intent = new Intent();
				intent.setComponent(componetName);
				// Starts the other app in its own task instead of stacking it on this screen's
				// task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(this, "没有找到应用程序", Toast.LENGTH_SHORT).show();
			}
		}else if (id == R.id.rela_wx) {
			ComponentName componetName_weixin = new ComponentName("com.tencent.mm",
					"com.tencent.mm.ui.LauncherUI");
			try {
				Intent intent = new Intent();
				intent.setComponent(componetName_weixin);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(this, "没有找到应用程序", Toast.LENGTH_SHORT).show();
			}
			
		}else if (id == R.id.rela_duanxin) {
		    // On a device with no handler for this type, startActivity throws and the catch
		    // shows a toast.
		    Intent intent = new Intent(Intent.ACTION_MAIN);
	        intent.addCategory(Intent.CATEGORY_DEFAULT);
	        // No component is named here, so whichever installed app declares this directory type
	        // for ACTION_MAIN receives the intent.
	        intent.setType("vnd.android-dir/mms-sms");
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        try {
	        	startActivity(intent);
	        } catch (Exception e) {
	        	Toast.makeText(this, "没有找到应用程序", Toast.LENGTH_SHORT).show();
	        }
		}else if (id == R.id.rela_xlwb) {
			ComponentName componetName_xl = new ComponentName("com.sina.weibo",
					"com.sina.weibo.MainTabActivity");

			try {
				Intent intent_xl = new Intent();
				intent_xl.setComponent(componetName_xl);
				intent_xl.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent_xl);
			} catch (Exception e) {
				Toast.makeText(this, "没有找到应用程序", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	
	
	
	
}
