/*
 * On each broadcast it receives, it scans the running services for AutoStartService and starts it
 * only when none is found. A running service is left alone.
 */
package com.gallavik.ynt.chat;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 每分钟（TIME_TICK）检查聊天服务，没在运行就重新启动
 */
public class IsServReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service, so the check is not cut short by list
		// length.
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
			if (AutoStartService.class.getName().equals(info.service.getClassName())) {
				return;
			}
		}
		context.startService(new Intent(context, AutoStartService.class));
	}
}
