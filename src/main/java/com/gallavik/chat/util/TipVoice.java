/*
 * Plays the system's default notification sound once; if no ringtone can be made for it, nothing
 * happens.
 */
package com.gallavik.chat.util;

import android.media.Ringtone;
import android.media.RingtoneManager;

import com.gallavik.chat.service.XmppApplication;

/**
 * 新消息提示音（系统通知音）
 */
public class TipVoice {

	public static void playTipVoice() {
		Ringtone r = RingtoneManager.getRingtone(XmppApplication.xmppApplication,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		if (r != null) {
			r.play();
		}
	}
}
