/*
 * Shows a keyword page for the one category named by the "flag" extra. onCreate reads the flag and
 * the views. initView then sets the title and copies the category's string-array resource into
 * mList. It hands that list, the container and the screen width in pixels to SearchKeywordsView.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.widget.SearchKeywordsView;

import java.util.ArrayList;

public class XMWCCSearchActivity extends Activity {
	private ArrayList<String> mList;
	private LinearLayout mKeywordsLayout1;
	String flag;
	private TextView tv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SoftApplication appState = (SoftApplication) getApplication();
		appState.addActivity(this);

		setContentView(R.layout.fragment_search);
		flag = getIntent().getStringExtra("flag");
		mKeywordsLayout1 = (LinearLayout) this
				.findViewById(R.id.tab_content_linearLayout);
		tv = (TextView) this.findViewById(R.id.category_title);
		initView();
	}

	/**
	 * Closes the screen whichever view was clicked.
	 */
	public void onClick(View v) {
		finish();
	}

	private void initView() {
		mList = new ArrayList<String>();
		TypedArray contract_default_img = null;
		// The four flags match those sent by XMWCCActivity.onClick. Each one chooses a title and a
		// string-array resource.
		if (flag.equals("qiye")) {
			tv.setText("企业");
			contract_default_img = getResources().obtainTypedArray(
					R.array.xmwcc_qiye);
		} else if (flag.equals("jingxiaoshang")) {
			tv.setText("经销商");
			contract_default_img = getResources().obtainTypedArray(
					R.array.xmwcc_jxs);
		} else if (flag.equals("yangzhichanghu")) {
			tv.setText("养殖场户");
			contract_default_img = getResources().obtainTypedArray(
					R.array.xmwcc_yzch);
		} else if (flag.equals("zhengfujigou")) {
			tv.setText("政府机构");
			contract_default_img = getResources().obtainTypedArray(
					R.array.xmwcc_zfjg);
		}
		// Strings are copied in resource order, so mList keeps the array's ordering.
		for (int i = 0; i < contract_default_img.length(); i++) {
			mList.add(contract_default_img.getString(i));
		}

		// 获取屏幕宽度
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Width in pixels from the default display, passed with the list and container to the
		// keywords view.
		int displayWidth = metric.widthPixels;

		SearchKeywordsView mSearchKeywordsView1 = new SearchKeywordsView(this,
				mList, mKeywordsLayout1, displayWidth);
		mSearchKeywordsView1.initSearchKeywordsView();

	}
}
