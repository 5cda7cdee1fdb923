/*
 * Search screen for supply-and-demand posts. The button stores a trimmed keyword in a static
 * field, and search asks dynamicMsgList for the first ten matches in category 3. Each result
 * replaces the adapter, which is also kept in static fields so other screens can reach the current
 * results. sendMsg repeats the last search on the live instance through a handler, and does
 * nothing before the first search or after the screen is destroyed.
 */
package com.gallavik.ynt.gongqiu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClientNew;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.R;
import com.gallavik.ynt.adapter.DongTaiAdapter;
import com.gallavik.ynt.entity.DongTaiList;
import com.gallavik.ynt.entity.DynamicMsgListContent;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按关键字搜索供求动态（dynamicMsgList，sort 3 加 keyword），结果用 DongTaiAdapter 显示。
 */
public class SouSuoContentActivity extends Activity implements OnClickListener {
	private static final String TAG = "SouSuoContentActivity";
	/**
	 * Static, so the last keyword outlives the screen; sendMsg searches again only while it is
	 * non-null.
	 */
	public static String keyword;
	public static DongTaiAdapter messagePublicAdapter;
	public static List<DynamicMsgListContent> dydatas_result;
	private static SouSuoContentActivity current;
	private EditText sousuo_text;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = (SoftApplication) getApplication();
		appState.addActivity(this);
		setContentView(R.layout.activity_sousuo_content);
		current = this;
		sousuo_text = (EditText) findViewById(R.id.sousuo_text);
		listView = (ListView) findViewById(R.id.sousuo_list);
		findViewById(R.id.sousuo_btn).setOnClickListener(this);
		findViewById(R.id.news_view_back).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the fields only if no newer instance has replaced this one, so a second search
		// screen keeps its adapter.
		if (current == this) {
			current = null;
			messagePublicAdapter = null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.news_view_back) {
			finish();
		} else if (v.getId() == R.id.sousuo_btn) {
			keyword = sousuo_text.getText().toString().trim();
			// Blank or spaces-only input is refused with a message, and the previous results stay
			// on screen.
			if (keyword.length() == 0) {
				Util.showMsg(this, "请输入关键字");
			} else {
				search();
			}
		}
	}

	/** 别的界面改了数据后按当前关键字重新搜索 */
	public static void sendMsg() {
		mhandler.sendEmptyMessage(0);
	}

	private static Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0 && current != null && keyword != null) {
				current.search();
			}
		}
	};

	private void search() {
		Map<String, String> params = new HashMap<String, String>();
		// Only the first ten matches are fetched; this screen never asks for a later page.
		params.put("start", "0");
		params.put("end", "10");
		params.put("sort", "3");
		params.put("keyword", keyword);
		NxtRestClientNew.post("dynamicMsgList", params, new HttpCallBack() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Toast.makeText(SouSuoContentActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				String content2 = getContent(content);
				DongTaiList news = content2 == null ? null
						: JsonPaser.getObjectDatas(DongTaiList.class, content2);
				List<DynamicMsgListContent> dydatas = news == null ? null
						: JsonPaser.getArrayDatas(DynamicMsgListContent.class, news.getDynamicMsgList());
				LogUtil.LogE(TAG, "dydatas:" + dydatas);
				// A failed parse counts as no results, so the adapter is still replaced and the
				// list cleared.
				dydatas_result = dydatas == null ? new ArrayList<DynamicMsgListContent>() : dydatas;
				// A fresh adapter is built for each search, so earlier results are dropped rather
				// than appended.
				messagePublicAdapter = new DongTaiAdapter(SouSuoContentActivity.this, dydatas_result, "3");
				listView.setAdapter(messagePublicAdapter);
				if (dydatas_result.size() == 0) {
					Toast.makeText(SouSuoContentActivity.this, "没有找到相关内容", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
