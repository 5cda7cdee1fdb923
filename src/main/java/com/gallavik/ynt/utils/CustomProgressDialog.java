/*
 * Progress dialog whose indeterminate indicator is replaced by the drawable resource passed in, so
 * an animation resource can serve as the loading indicator.
 */
package com.gallavik.ynt.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 等待对话框，转圈的图为给出的帧动画。
 */
public class CustomProgressDialog extends ProgressDialog {

	public CustomProgressDialog(Context context, int animRes) {
		super(context);
		Drawable frames = context.getResources().getDrawable(animRes);
		setIndeterminateDrawable(frames);
	}
}
