/*
 * Shows chat notifications in the status bar. isNotiPic turns an incoming message into a ticker
 * line of the form sender, colon, text, replacing image file names with a picture label. It then
 * passes that line to setNotiType, which chooses the click target and posts the notification.
 */
package com.gallavik.chat.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.gallavik.chat.R;
import com.gallavik.chat.activity.MyChatActivity;
import com.gallavik.chat.service.XmppApplication;

import org.jivesoftware.smack.packet.Message;

/**
 * 消息通知工具类
 * 
 */
public class NotiUtil {

	/**
	 * Notification工具类，可以赋值自动生成Notification，
	 * @param context
	 * @param iconId
	 * @param noti
	 */
	public static void setNotiType(Context context,int iconId,String noti) { 
		//创建一个NotificationManager的引用
	    NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	    PendingIntent appIntent;
	    //判断机器是否自启动了NXT软件
	    if("true".equals(new Util(context).getFromSp("isAutoStart", "false"))){
	    	Intent asintent = new Intent();  
	    	asintent.setAction("com.gallavik.XNBMainActivity");
	    	asintent.addCategory(Intent.CATEGORY_DEFAULT);
	        appIntent = PendingIntent.getActivity(context, 0, asintent, 0);
	    }else{
	    	//通知栏点击跳转
			Intent intent = new Intent(context,MyChatActivity.class);
			String friendid =null;
			// The friend ID is the text before the first colon, so "bob: hi" gives "bob"; without
			// a colon it stays null, and the extra becomes "null" followed by the domain suffix.
			if(noti.contains(":")){
				friendid=noti.substring(0, noti.indexOf(":"));
			}
			intent.putExtra("FRIENDID",friendid+"@chat.example");
			// FLAG_UPDATE_CURRENT with request code 0 replaces the extras of any pending intent
			// already issued, so a click opens the latest sender's chat.
			appIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	    }
		
	    //定义Notification的各种属性
	    Notification myNoti  = new Notification(); 
	    myNoti.icon = iconId; //设置Notification启动时，状态栏上图标显示
	    myNoti.tickerText = noti;
	    //notification默认值：震动和呼吸灯
	    myNoti.defaults = Notification.DEFAULT_SOUND;
	    myNoti.defaults = Notification.DEFAULT_VIBRATE;
	    myNoti.defaults |= Notification.DEFAULT_LIGHTS;
	    myNoti.flags = Notification.FLAG_AUTO_CANCEL;//点击后自动取消
	    // Sets the title, text and click target; the notification is then posted under id 1, so
	    // each new message replaces the previous notification instead of stacking.
	    myNoti.setLatestEventInfo(context, "新消息", noti, appIntent);
	    //发出通知，id相同会覆盖之前的通知
        mNotificationManager.notify(1, myNoti);
	}
	
	/*
     * 用于判断是不是图片消息，如果是，提示名字及图片
     */
    public static void isNotiPic(Message nowMessage, String from) {
        String body = "";
        try {
            // Lower-cased only for the extension check, so "IMG.JPG" matches; if reading the body
            // throws, body stays empty and the plain-text branch is used.
            body = nowMessage.getBody().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        /** 为图片 */
        if (body.endsWith(".png") || body.endsWith(".jpg")
                || body.endsWith(".jpeg") || body.endsWith(".gif")
                || body.endsWith(".bmp")) {
            // setNotiType later takes the text before the first colon as the friend ID, so this
            // sender prefix is what reaches the chat screen.
            setNotiType(XmppApplication.xmppApplication.getApplicationContext(), R.drawable.logo, from + ": 图片");
        }else{//其他
            setNotiType(XmppApplication.xmppApplication.getApplicationContext(), R.drawable.logo, from + ": " + nowMessage.getBody());
        } 
    }
}
