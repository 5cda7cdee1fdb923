package com.gallavik.ynt.page;

import android.content.Context;
import android.content.Intent;

import com.gallavik.nxtapp.common.LogUtil;

public class IntentActivityUtil {
	public static String JNBMainActivity = "JNBMainActivity";
	public static String TJZHLYMainActivity = "TJZHLYMainActivity";
	public static String YNHNMainActivity = "YNHNMainActivity";

    /**
     * Starts the main activity matching activityinfo, passing titlename as an extra.
     */
    public static void toActivity(Context context ,String activityinfo,String titlename,String homebutton){
		// Logs whether activityinfo is null; the equals calls below still throw
		// NullPointerException on null.
		LogUtil.syso(activityinfo==null);
    	// Unmatched names start nothing. Each branch resolves only if some installed activity
    	// declares this action with the default category, otherwise startActivity throws
    	// ActivityNotFoundException.
    	if(activityinfo.equals(JNBMainActivity)){
    		Intent intent = new Intent();
			intent.setAction("com.gallavik.Xxt.JNBMainActivity");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra("titlename", titlename);
			context.startActivity(intent);
    	}else if(activityinfo.equals(TJZHLYMainActivity)){
    		Intent intent = new Intent();
			intent.setAction("com.gallavik.zhly.TJZHLYMainActivity");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra("titlename", titlename);
			context.startActivity(intent);
    	}else if(activityinfo.equals(YNHNMainActivity)){
    		Intent intent = new Intent();
			intent.setAction("com.gallavik.ynhnz.YNHNMainActivity");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra("titlename", titlename);
			context.startActivity(intent);
    	}
    	
    }
}
