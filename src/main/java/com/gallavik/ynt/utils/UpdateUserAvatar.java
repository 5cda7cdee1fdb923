/*
 * Shows a full-screen popup for changing the profile picture, with buttons to take a photo, choose
 * one or close. The constructor inflates profile_change_photo, sizes the window to fill its
 * parent, sets the layout as content and then wires the buttons, so initViews must run after
 * layout_2 exists. One click listener from the caller serves all three buttons, which it tells
 * apart by view id.
 */
package com.gallavik.ynt.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.gallavik.jnb.R;

/**
 * 更新头像
 */
public class UpdateUserAvatar extends PopupWindow {

	private LinearLayout layout_2;
	private Context mContext;
	private LayoutInflater inflater;
	private LinearLayout btnSelect;
	private LinearLayout btnCapture;
	private LinearLayout btnCancel;
	private View.OnClickListener mClickListener;

	public UpdateUserAvatar(Context cx, View.OnClickListener clickListener) {
		mContext = cx;
		mClickListener = clickListener;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout_2 = (LinearLayout) inflater.inflate(
				R.layout.profile_change_photo, null);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);

		this.setContentView(layout_2);
		initViews();
	}

	private void initViews() {
		btnCancel = (LinearLayout) layout_2
				.findViewById(R.id.close_update_avatar);
		btnCancel.setOnClickListener(mClickListener);
		btnCapture = (LinearLayout) layout_2.findViewById(R.id.capture_pic_bt);
		btnCapture.setOnClickListener(mClickListener);
		btnSelect = (LinearLayout) layout_2.findViewById(R.id.select_pic_bt);
		btnSelect.setOnClickListener(mClickListener);
	}

}
