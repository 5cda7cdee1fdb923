/*
 * Switches between two panels with a pair of buttons: the yuancheng_lin panel and the
 * zidong_lin1/zidong_lin2 pair. setView shows one side, hides the other, and gives the active
 * button the my_round_bg background and the other button the gray one. The screen opens on the
 * yuancheng side.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.gallavik.ynt.utils.SoftApplication;

public class YcczActivity extends Activity implements OnClickListener {

	private Button button_yuancheng,button_zidong;
	private LinearLayout zidong_lin1,zidong_lin2,yuancheng_lin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		SoftApplication appState = (SoftApplication) getApplication();
		appState.addActivity(this);
		
		setContentView(R.layout.activity_yccz);
		initView();
	}

	/**
	 * Public, with a single View parameter, which is the form a layout's android:onClick attribute
	 * requires; it closes the activity.
	 */
	public   void   onActionsButtonClick(View   view)   {
        finish();
    }
	
	private void initView() {
		button_yuancheng=(Button) findViewById(R.id.yuancheng_btn);
		button_zidong=(Button) findViewById(R.id.zidong_btn);
		 
		button_yuancheng.setOnClickListener(this);
		button_zidong.setOnClickListener(this);
		
		zidong_lin1=(LinearLayout) findViewById(R.id.zidong_lin1);
		zidong_lin2=(LinearLayout) findViewById(R.id.zidong_lin2);
		yuancheng_lin=(LinearLayout) findViewById(R.id.yuancheng_lin);
        // Must come after the findViewById calls above, because setView touches all five views.
        setView(true);
	}
	/**
	 * true shows the yuancheng panel and false the two zidong panels. Each call sets all five
	 * views, so the result never depends on the previous state.
	 */
	public void setView(Boolean isyuancheng)
	{
		if(isyuancheng)
		{
			zidong_lin1.setVisibility(View.GONE);
			zidong_lin2.setVisibility(View.GONE);
			yuancheng_lin.setVisibility(View.VISIBLE);
			button_yuancheng.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_round_bg));
			button_zidong.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_round_bg_gray));
		}else
		{
			zidong_lin1.setVisibility(View.VISIBLE);
			zidong_lin2.setVisibility(View.VISIBLE);
			yuancheng_lin.setVisibility(View.GONE);
			button_yuancheng.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_round_bg_gray));
			button_zidong.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_round_bg));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yuancheng_btn:
			setView(true);
			break;
		case R.id.zidong_btn:
			setView(false);
			break;
		default:
			break;
		}
		
	} 

}
