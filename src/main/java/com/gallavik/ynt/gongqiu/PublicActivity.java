/*
 * Publish page that defaults the sort extra from fromwhere, then hands off to FaBiaoActivity.
 */
package com.gallavik.ynt.gongqiu;

import android.content.Intent;
import android.os.Bundle;

import com.gallavik.ynt.FaBiaoActivity;

/**
 * 供求发布（fromwhere 0）与专家问答发布（fromwhere 1）：即发表页，按来源定分类 sort 3 / 2
 */
public class PublicActivity extends FaBiaoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// An explicit sort extra wins; otherwise any fromwhere other than 1, including a missing
		// one, gives sort 3.
		if (intent.getStringExtra("sort") == null) {
			intent.putExtra("sort", intent.getIntExtra("fromwhere", 0) == 1 ? "2" : "3");
		}
		super.onCreate(savedInstanceState);
	}
}
