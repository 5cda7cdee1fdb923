/*
 * Builds the single "new message" notification for incoming chat messages. isNotiPic turns a
 * message into note text, using a fixed image label when the body ends in an image file extension,
 * and setNotiType posts it. Tapping the notification opens JNBMainActivity with a FRIENDID extra
 * taken from the note text before its first colon.
 */
package com.gallavik.ynt.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.gallavik.chat.service.XmppApplication;
import com.gallavik.chat.service.XmppConnection;
import com.gallavik.ynt.JNBMainActivity;
import com.gallavik.ynt.R;

import org.jivesoftware.smack.packet.Message;

public class NotiUtil {

	public static void setNotiType(Context context, int iconId, String note) {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, JNBMainActivity.class);

		String friendid = null;
		// For "alice: hi", friendid is "alice" and the extra becomes "alice@" plus the server
		// name; a note without a colon leaves friendid null.
		if (note.contains(":")) {
			friendid = note.substring(0, note.indexOf(":"));
		}
		intent.putExtra("FRIENDID", friendid + "@" + XmppConnection.SERVER_NAME);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
		// FRIENDID extra on every call.
		PendingIntent appIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		Notification mBoundNotification = new Notification();
		mBoundNotification.icon = iconId;
		mBoundNotification.tickerText = note;
		mBoundNotification.defaults = Notification.DEFAULT_SOUND; // 使用默认提示音
		mBoundNotification.defaults |= Notification.DEFAULT_VIBRATE; // 使用默认震动
		mBoundNotification.defaults |= Notification.DEFAULT_LIGHTS; // 使用默认灯光
		mBoundNotification.flags = Notification.FLAG_AUTO_CANCEL; // 点击之后自动取消
		mBoundNotification.setLatestEventInfo(context, "新消息", note, appIntent);
		// The id is fixed at 1, so each new message replaces the notification already shown
		// instead of adding another.
		mNotificationManager.notify(1, mBoundNotification);
	}

	public static void isNotiPic(Message nowMessage,String from) {
		// Starts empty so that if reading the body throws, the check falls through to the
		// plain-text branch.
		String lowerCase = "";
		try {
			lowerCase = nowMessage.getBody().toLowerCase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The body was lowercased, so the match ignores case; for example, "IMG.JPG" from bob
		// shows "bob: 图片".
		if (lowerCase.endsWith(".png") || lowerCase.endsWith(".jpg")
				|| lowerCase.endsWith(".jpeg") || lowerCase.endsWith(".gif")
				|| lowerCase.endsWith(".bmp")) {
			setNotiType(XmppApplication.xmppApplication
					.getApplicationContext(),
					R.drawable.logo, from + ": 图片");
		} else {
			// 非图片消息显示正文
			setNotiType(XmppApplication.xmppApplication
					.getApplicationContext(),
					R.drawable.logo, from + ": " + nowMessage.getBody());
		}
	}

}
