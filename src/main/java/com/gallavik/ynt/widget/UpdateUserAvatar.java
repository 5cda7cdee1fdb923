/*
 * Popup built from the profile_change_photo layout and sized to match its parent in both
 * directions. Its three rows, close_update_avatar, capture_pic_bt and select_pic_bt, all report to
 * the single listener the caller passes in, so that listener tells them apart by view id. Showing
 * the popup is left to the caller.
 */
package com.gallavik.ynt.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.gallavik.ynt.R;

public class UpdateUserAvatar extends PopupWindow {

	private Context mContext;
	private View.OnClickListener mClickListener;

	private LinearLayout layout_2;
	private LayoutInflater inflater;
	private LinearLayout btnCancel;
	private LinearLayout btnCapture;
	private LinearLayout btnSelect;

	@SuppressWarnings("deprecation")
	public UpdateUserAvatar(Context context,
			View.OnClickListener clickListener) {

		mContext = context;
		mClickListener = clickListener;

		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		layout_2 = (LinearLayout) inflater.inflate(
				R.layout.profile_change_photo, null);
		
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setContentView(layout_2);
		initViews();
	}

	/**
	 * Looks the rows up inside layout_2, so it must run after that layout is inflated.
	 */
	private void initViews() {
		btnCancel = (LinearLayout) layout_2
				.findViewById(R.id.close_update_avatar);
		btnCancel.setOnClickListener(mClickListener);
		btnCapture = (LinearLayout) layout_2
				.findViewById(R.id.capture_pic_bt);
		btnCapture.setOnClickListener(mClickListener);
		btnSelect = (LinearLayout) layout_2.findViewById(R.id.select_pic_bt);
		btnSelect.setOnClickListener(mClickListener);
	}

}
