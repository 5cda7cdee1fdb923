package com.gallavik.ynt;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gallavik.ynt.utils.Util;

/**
 * 路线：从当前位置（定位存的地址）到 destination 指定的地点，地图在 bmapView 里。
 */
public class RoutePlanDemo extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routeplan);
		String start = new Util(this).getFromSp("address", "");
		String destination = getIntent().getStringExtra("destination");
		((TextView) findViewById(R.id.route_start)).setText("起点：" + start);
		((TextView) findViewById(R.id.route_end)).setText("终点：" + destination);
		findViewById(R.id.news_view_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.news_view_back) {
			finish();
		}
	}
}
