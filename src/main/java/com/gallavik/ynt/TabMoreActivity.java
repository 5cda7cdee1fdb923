/*
 * Handles the "more" screen's two buttons: one checks for an app update and the other opens the
 * about screen. The update check reads the active network again. When a network is active and the
 * shared Constans.updateFlag is set, it posts a Runnable that shows the dialog built by getDialog;
 * when the flag is not set, it shows an "already the latest version" toast. Choosing to upgrade in
 * the dialog opens a download address built from the host_update string resource, using an
 * ACTION_VIEW Intent.
 */
package com.gallavik.ynt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.gallavik.nxtapp.AbsMainActivity;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.widget.Constans;

public class TabMoreActivity extends AbsMainActivity implements OnClickListener {
	private Handler mHandler;
	/**
	 * Refreshed inside checkUpdate, so the update decision always uses the network state at the
	 * moment of the click.
	 */
	private NetworkInfo isNetWork;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		SoftApplication appState = ((SoftApplication) getApplication());
		appState.addActivity(this);
		setContentView(R.layout.more_ui);
		ConnectivityManager cwjManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		isNetWork = cwjManager.getActiveNetworkInfo();
		initView();
		
	}

	private void initView() {
		
		Button check_btt=(Button) findViewById(R.id.check_btt);
		Button about_btt=(Button) findViewById(R.id.about_btt);
		check_btt.setOnClickListener(this);
		about_btt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Buttons are told apart by view id; any other id falls through and does nothing.
		switch (v.getId()) {
		case R.id.check_btt:
			checkUpdate();
			break;
		case R.id.about_btt:
			aboutOur();
			break;
		}
	}

	private void aboutOur() {
		Intent intent=new Intent(this,GuanYuActivity.class);
		startActivity(intent);
	}

	private void checkUpdate() {
		ConnectivityManager cwjManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		isNetWork = cwjManager.getActiveNetworkInfo();
		if (isNetWork != null) {
			toUpdateVersion();
		}else{
			Toast.makeText(TabMoreActivity.this, "无网络！", Toast.LENGTH_SHORT).show();
		}

	}
	private void toUpdateVersion() {

		// A new Handler is created on each check. Because this runs on the UI thread, the posted
		// Runnable also runs there, which showing a dialog requires.
		mHandler = new Handler();
		// The static flag is set outside the code shown; when it is false, the user gets a toast
		// instead of the dialog.
		if(Constans.updateFlag){
			mHandler.post(showUpdate);
		}else{
			Toast.makeText(TabMoreActivity.this, "当前已经是最新版本！", Toast.LENGTH_SHORT).show();
		}
	}

	private Runnable showUpdate = new Runnable() {

		@Override
		public void run() {
			getDialog().show();
		}

	};

	/**
	 * 是否更新程序的对话框
	 */
	public synchronized AlertDialog.Builder getDialog() {
		// Returns an unshown Builder, and the Runnable calls show() on it. The message appends
		// SoftApplication.upcontent to the fixed prompt.
		return new AlertDialog.Builder(this)
				.setTitle("软件更新") // 头部的标题
				.setMessage("发现程序有更新的版本" + SoftApplication.upcontent) // 对话框中的提示语
				.setPositiveButton("升级", new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int whichButton) {
								// The download address is the host_update string resource followed
								// by the fixed apk path, opened with ACTION_VIEW.
								Uri uri = Uri.parse(getString(R.string.host_update) + "/m/ynt.apk");// 下载最新的版本程序
								Intent web = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(web);
								// Sets the shared flag to true, so a later check shows the dialog
								// again.
								Constans.updateFlag=true;
							}
						})
				.setNegativeButton("以后再说", new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int whichButton) {
							}
						});

	}
}
