/*
 * Lists product breeds fetched for pid=1 and broadcasts com.yinong.BROADCASEHOME with weizhi set
 * to "two" when a row is tapped. initViews requests the breed list. Its callback hides the loading
 * panel and hands the JSON to MyArea, which builds AreaData rows and adds a list of them to the
 * screen. A ShichangMainActivity.MybroadcaseOfHome receiver for that same action is registered on
 * the first resume and removed in onDestroy.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.gallavik.ynt.adapter.Demo3ListViewAdapter;
import com.gallavik.ynt.asytask.MyTask;
import com.gallavik.ynt.entity.AreaData;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.widget.Constans;
import com.gallavik.ynt.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShiChangPinZhongActivity extends Activity {

	private RelativeLayout myLayout;
	private List<AreaData> list;
	private List<AreaData> datas;
	private LayoutInflater flater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SoftApplication appState = (SoftApplication) getApplication();
		appState.addActivity(this);
		setContentView(R.layout.layout_shichang_diqu);
		initViews();

	}
	/**
	 * Created lazily in onResume; non-null means it has already been registered.
	 */
	private ShichangMainActivity.MybroadcaseOfHome receiver;
	@Override
	protected void onResume() {
		super.onResume();
		// The receiver is registered on the first resume only and unregistered in onDestroy.
		if (receiver == null) {
			receiver = new ShichangMainActivity.MybroadcaseOfHome();
			IntentFilter filter = new IntentFilter("com.yinong.BROADCASEHOME");
			Util.registerOwnReceiver(this, receiver, filter);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only unregistered if onResume created it, so an activity destroyed before resuming skips
		// the call.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}
	private void initViews() {
		myLayout = (RelativeLayout) findViewById(R.id.topic_newsest_pro);
		String path = Constans.ROOT_URL+"index.php/Buy_sell_information/getBreedInfo?pid=1" + "&start=0" + "&step=9";
		MyTask.BackUI back = new MyTask.BackUI() {

			@Override
			public void back(String result) {
				// Hidden before parsing, so the panel disappears even when the response cannot be
				// parsed.
				myLayout.setVisibility(View.GONE);
				try {
					MyArea(result);
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		};
		MyTask mytask = new MyTask(ShiChangPinZhongActivity.this, back);
		mytask.execute(path);
	}

   //解析地区json数据
	private void MyArea(String result) throws Exception {

		datas = new ArrayList<AreaData>();
		// The response must be a JSON array of objects. A missing total, breed_id or breed_name
		// makes getString throw, which aborts the whole parse, so no list is added.
		JSONArray jarr_date = new JSONArray(result);
		int jsonLeng = jarr_date.length();
		for (int i = 0; i < jsonLeng; i++) {
			JSONObject job = (JSONObject) jarr_date.get(i);

			String total = job.getString("total");
			String breed_id = job.getString("breed_id");
			String breed_name = job.getString("breed_name");

			AreaData data = new AreaData();
			data.setBreed_id(breed_id);
			data.setBreed_name(breed_name);
			data.setTotal(total);
			datas.add(data);
		}

		// 给地区listview添加数据
		RelativeLayout sqhq_diqu_relativelayout = (RelativeLayout) findViewById(R.id.sqhq_diqu_relativelayout);
		flater = LayoutInflater.from(this);
		View viewpageritem = flater.inflate(R.layout.shichang_listview, null);
		ListView listView = (ListView) viewpageritem.findViewById(R.id.listView_all);
		listView.setAdapter(new Demo3ListViewAdapter(this, datas));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Calling onResume here makes sure the receiver is registered before the broadcast
				// is sent.
				onResume();
				// Every row sends the same broadcast; the tapped position is not included.
				Intent intent = new Intent("com.yinong.BROADCASEHOME");
				intent.putExtra("weizhi", "two");
				sendBroadcast(intent);

			}
		});
		// 添加到界面
		sqhq_diqu_relativelayout.addView(viewpageritem);
	}
}
