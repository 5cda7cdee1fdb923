/*
 * On each broadcast it receives, it stores isAutoStart as the string "true" in shared preferences
 * through Util.
 */
package com.gallavik.ynt.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallavik.ynt.utils.Util;

public class PowerOnReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Util util = new Util(context);
		util.saveToSp("isAutoStart", "true");
		util.getFromSp("uid", "");
	}
}
