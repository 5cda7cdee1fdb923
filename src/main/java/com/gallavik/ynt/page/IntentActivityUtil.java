/*
 * Maps a short activity name to an intent action and starts that activity with title, update and
 * home-button extras. Both overloads end in the six-argument method, and the four-argument one
 * passes null for the two update extras. Names other than the three constants start nothing.
 */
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
    	toActivity(context, activityinfo, titlename, null, null, homebutton);
    }

    /**
     * Starts the main activity matching activityinfo, passing the title and the update addresses
     * as extras.
     */
    public static void toActivity(Context context, String activityinfo, String titlename,
    		String updateurl, String versionplist, String homebutton) {
		LogUtil.syso(activityinfo==null);
    	String action = null;
    	// activityinfo must be non-null here, since equals is called on it; the match is exact and
    	// case-sensitive.
    	if(activityinfo.equals(JNBMainActivity)){
    		action = "com.gallavik.Xxt.JNBMainActivity";
    	}else if(activityinfo.equals(TJZHLYMainActivity)){
    		action = "com.gallavik.zhly.TJZHLYMainActivity";
    	}else if(activityinfo.equals(YNHNMainActivity)){
    		action = "com.gallavik.ynhnz.YNHNMainActivity";
    	}
    	// An unmatched name leaves action null, so the method returns without starting anything.
    	if (action != null) {
    		Intent intent = new Intent();
			intent.setAction(action);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra("titlename", titlename);
			intent.putExtra("updateurl", updateurl);
			intent.putExtra("versionplist", versionplist);
			intent.putExtra("homebutton", homebutton);
			context.startActivity(intent);
    	}
    }
}
