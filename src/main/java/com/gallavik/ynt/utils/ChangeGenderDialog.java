/*
 * Dialog with two clickable rows for picking a gender, each with a check image. One caller
 * listener handles both rows, so it must tell them apart by view id, and the gender string passed
 * in decides which image starts visible.
 */
package com.gallavik.ynt.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gallavik.jnb.R;

public class ChangeGenderDialog extends Dialog {
	private View.OnClickListener mClickListener;
	private Context context;
	private String str_gender;
	private RelativeLayout nan;
	private ImageView iv_nan;
	private RelativeLayout nv;
	private ImageView iv_nv;

	public ChangeGenderDialog(Context context, String str_gender,
			android.view.View.OnClickListener mClickListener) {
		super(context);
		this.context = context;
		this.str_gender = str_gender;
		this.mClickListener = mClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must come before setContentView, because window features cannot be requested once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.profile_change_sex);
		this.setCanceledOnTouchOutside(true);
		nan = (RelativeLayout) findViewById(R.id.nan);
		nan.setOnClickListener(mClickListener);
		nv = (RelativeLayout) findViewById(R.id.nv);
		nv.setOnClickListener(mClickListener);

		iv_nan = (ImageView) findViewById(R.id.iv_nan);
		iv_nv = (ImageView) findViewById(R.id.iv_nv);
		// A null or empty value hides both images, while a value matching neither string leaves
		// them as the layout sets them.
		if(str_gender != null && !"".equals(str_gender)){
			if(str_gender.equals("男")){
				iv_nan.setVisibility(View.VISIBLE);
				iv_nv.setVisibility(View.INVISIBLE);
			}else if(str_gender.equals("女")){
				iv_nan.setVisibility(View.INVISIBLE);
				iv_nv.setVisibility(View.VISIBLE);
			}
		}else{
			iv_nan.setVisibility(View.INVISIBLE);
			iv_nv.setVisibility(View.INVISIBLE);
		}
	}
}
