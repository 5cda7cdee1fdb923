/*
 * Lists the current user's own posts by calling dynamicMsgList with sort "10" and the window
 * start=0, end=20. Each row shows the message text with its creation date on a second line. The
 * response is parsed in two stages: first into a wrapper object, then its dynamicMsgList field
 * into a list of rows.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClientNew;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.entity.DongTaiList;
import com.gallavik.ynt.entity.DynamicMsgListContent;
import com.gallavik.ynt.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的发布：列出自己发的动态（dynamicMsgList，sort 为 "10"）。
 */
public class MyPublishActivity extends Activity {
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的发布");
		ListView list = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		list.setAdapter(adapter);
		setContentView(list);
		Map<String, String> params = new HashMap<String, String>();
		params.put("sort", "10");
		params.put("start", "0");
		params.put("end", "20");
		NxtRestClientNew.post("dynamicMsgList", params, new HttpCallBack() {
			@Override
			public void onSuccess(String content) {
				// getContent, from HttpCallBack, unwraps the raw response before it is parsed into
				// the DongTaiList wrapper.
				DongTaiList root = JsonPaser.getObjectDatas(DongTaiList.class, getContent(content));
				// A null wrapper skips the second parse, so it is treated the same as an empty
				// list.
				List<DynamicMsgListContent> rows = root == null ? null
						: JsonPaser.getArrayDatas(DynamicMsgListContent.class, root.getDynamicMsgList());
				// A null or empty result shows the "no posts" message, and nothing is added to the
				// list.
				if (rows == null || rows.size() == 0) {
					Util.showMsg(MyPublishActivity.this, "暂无发布");
					return;
				}
				for (DynamicMsgListContent row : rows) {
					adapter.add(row.getMsg() + "\n" + row.getCreateDate());
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Util.showMsg(MyPublishActivity.this, "网络不给力啊，检查下网络或者再试一次吧！");
			}
		});
	}
}
