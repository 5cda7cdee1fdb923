/*
 * Reads the current list size from the launching intent, saves the typed name into the next
 * numbered slot and returns to the city list. The back button just closes the screen.
 */
package com.gallavik.ynt.weather.selectarea;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.gallavik.ynt.R;
import com.gallavik.ynt.weather.util.Util;

/**
 * 添加天气城市：存到下一个空位 xian&lt;list_size+1&gt; / city&lt;list_size+1&gt;（0 号是定位城市），再回到重新读取的城市列表。
 */
public class AddAreaActivity extends Activity implements View.OnClickListener {
	private EditText et_city;
	private int listSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_add_area);
		// A missing extra means 0, so the first added city goes to slot 1. With list_size 3, it
		// goes to xian4 and city4.
		listSize = getIntent().getIntExtra("list_size", 0);
		et_city = (EditText) findViewById(R.id.et_city);
		findViewById(R.id.btn_add_city).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_add_city) {
			String city = et_city.getText().toString().trim();
			if ("".equals(city)) {
				Util.showMsg(this, "请输入城市名");
				return;
			}
			Util util = new Util(this, Util.SP_NAME);
			// The typed text fills both the display name and the lookup city.
			util.saveToSp("xian" + (listSize + 1), city);
			util.saveToSp("city" + (listSize + 1), city);
			// 重新打开城市列表，让它读到新加的城市
			startActivity(new Intent(this, AreaSelectActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
		// Runs for the back button and after a successful add. Empty input returns earlier, so the
		// screen stays open for another try.
		finish();
	}
}
