/*
 * Titleless dialog over the profile_change_sex layout offering two rows, nan and nv, whose clicks
 * both go to the caller's listener. That listener must tell them apart by view id and act on the
 * choice, including dismissing the dialog. onCreate only marks the value passed in by showing one
 * of two check images.
 */
package com.gallavik.ynt.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gallavik.ynt.R;

public class ChangeGenderDialog extends Dialog {

	private RelativeLayout nan;
    private RelativeLayout nv;
    private Context context;
    private String str_gender;
    private View.OnClickListener mClickListener;
    private ImageView iv_nan;
    private ImageView iv_nv;

    public ChangeGenderDialog(Context context,String str_gender,View.OnClickListener mClickListener) {
        super(context);
        this.context=context;
        this.str_gender=str_gender;
        this.mClickListener=mClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.profile_change_sex);
        // Touching outside the dialog cancels it, and no row click reaches the listener.
        setCanceledOnTouchOutside(true);

        nan = (RelativeLayout) findViewById(R.id.nan);
        nan.setOnClickListener(mClickListener);
        nv = (RelativeLayout) findViewById(R.id.nv);
        nv.setOnClickListener(mClickListener);
        iv_nan= (ImageView) findViewById(R.id.iv_nan);
        iv_nv= (ImageView) findViewById(R.id.iv_nv);
        
        // "男" shows only iv_nan and "女" shows only iv_nv. Null or empty hides both, while any
        // other text leaves both images as the layout defines them.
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
