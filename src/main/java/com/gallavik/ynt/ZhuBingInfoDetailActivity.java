/*
 * Shows one ZhuBing record that arrives in the launching intent's extras under the key "GZ". Its
 * name becomes the title, and its zz, yf and yz values fill three text views. onClick closes the
 * screen when the view's id is btn_back and ignores every other id.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gallavik.ynt.entity.ZhuBing;

/**
 * 具体诸病内容
 */
public class ZhuBingInfoDetailActivity extends Activity {
	
	private String TAG = "ZhuBingInfoDetailActivity";  
	private TextView title;
	private TextView zz,yf,yz;
	private ZhuBing zb;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_zhubing_info_detail);
		// The launching intent must carry a ZhuBing under "GZ"; it is read once here, and every
		// text view shows its values.
		zb = (ZhuBing) getIntent().getExtras().getSerializable("GZ");
		
		title = (TextView) findViewById(R.id.category_title);
		title.setText(zb.getName());
		
		zz = (TextView) findViewById(R.id.zz);
		yf = (TextView) findViewById(R.id.yf);
		yz = (TextView) findViewById(R.id.yz);
		
		zz.setText(zb.getZz());
		yf.setText(zb.getYf());
		yz.setText(zb.getYz());
		
		
	}
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		default:
			break;
		}
	}
}
