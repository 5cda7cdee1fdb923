/*
 * A stand-in for org.jivesoftware.smack.SmackAndroid of aSmack (Smack's Android build, which cannot
 * be had), not rebuilt: init only makes Smack load its configuration and providers once.
 */
package org.jivesoftware.smack;

import android.content.Context;

public class SmackAndroid {
	private static SmackAndroid instance;

	private SmackAndroid() {
		SmackConfiguration.getVersion();
	}

	public static synchronized SmackAndroid init(Context ctx) {
		if (instance == null) {
			instance = new SmackAndroid();
		}
		return instance;
	}
}
