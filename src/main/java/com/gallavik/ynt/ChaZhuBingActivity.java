/*
 * Fetches a list of ZhuBing records, with start=0 and end=500 in the query, and lets the user
 * filter them by name and open one in ZhuBingInfoDetailActivity. getZhuBingData fills zhubing with
 * the names and allDatas with the records in the same order, then shows all the names. Each edit
 * of the search text builds a filtering ListAdapter, which rebuilds list and refills datas with
 * the matching records. That keeps a tapped row's position pointing at the right record in
 * onItemClick. The clear icon empties the search text and hides itself.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.entity.NewsRoot;
import com.gallavik.ynt.entity.ZhuBing;
import com.gallavik.ynt.utils.SoftApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ChaZhuBingActivity extends Activity implements AdapterView.OnItemClickListener {
	private Context context;
	/**
	 * Holds the records behind the rows currently shown. The response handler and the filtering
	 * adapter keep it aligned with list by index.
	 */
	private List<ZhuBing> datas;
	// 未经筛选的全部数据，与zhubing按下标对应
	private List<ZhuBing> allDatas;
	private String TAG = "ChaZhuBingActivity";
	private ListView lv;
	private EditText txtFind;
	private ImageView del;
	/**
	 * Names in response order; the name at index i belongs to allDatas.get(i).
	 */
	private List<String> zhubing = new ArrayList<String>();
	/**
	 * Row texts for the adapter currently set. Each ListAdapter constructor replaces this list.
	 */
	private List<BasicNameValuePair> list;
	private List<ZhuBing> ZBdatas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = ((SoftApplication) getApplication());
		appState.addActivity(this);
		context = this;
		setContentView(R.layout.chazhubing);
		
		getZhuBingData();
		txtFind = (EditText) findViewById(R.id.txtfind);
		lv = (ListView) findViewById(R.id.listfind);
		lv.setOnItemClickListener(this);
		del = (ImageView) findViewById(R.id.del);
		del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				txtFind.setText("");
				del.setVisibility(View.GONE);
			}
		});
		txtFind.addTextChangedListener(new TextWatcher() {

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void afterTextChanged(Editable s) {
				// Clearing the text only hides the clear icon. The last adapter set stays in lv.
				if (s == null || s.toString().equals("")) {
					del.setVisibility(View.GONE);
				} else {

					// A new adapter on every edit re-filters from the full zhubing list, so
					// deleting characters widens the results again.
					lv.setAdapter(new ListAdapter(ChaZhuBingActivity.this, s
							.toString()));
					lv.setVisibility(View.VISIBLE);
					del.setVisibility(View.VISIBLE);
				}
			}
		});
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.news_view_back) {
			finish();
		}
	}
	
	public void onActionsButtonClick(final View view) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		// arg2 is the row position. It indexes datas because datas holds the records in the same
		// order as the rows.
		ZhuBing item = datas.get(arg2);
		LogUtil.syso("item的值为。--====" + item);
		Intent intent = new Intent(context, ZhuBingInfoDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("GZ", item);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void getZhuBingData() {
		String myurl = getString(R.string.host_agri_server_m2) + "/app/server/index.php/api_interface/xm_zb?start=0&end=500";
		NxtRestClient.post(myurl, null, new AsyncHttpResponseHandler() {
			// 获取数据成功会调用这里
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.LogI(TAG, content);

				// The response wraps the records: NewsRoot carries list_data, which is parsed a
				// second time into ZhuBing objects.
				NewsRoot rootdata = ((NewsRoot) JsonPaser.getObjectDatas(
						NewsRoot.class, content));
				datas = JsonPaser.getArrayDatas(ZhuBing.class,
						rootdata.getList_data());
				zhubing = new ArrayList<String>();
				allDatas = new ArrayList<ZhuBing>();
				// With no records, both lists stay empty and the adapter shows no rows.
				if(datas!=null&&datas.size()>0){
				for (int i = 0; i < datas.size(); i++) {
					zhubing.add(datas.get(i).getName());
					allDatas.add(datas.get(i));
				}}

				lv.setAdapter(new ListAdapter(ChaZhuBingActivity.this));
			}

			// 请求失败时调用这个函数
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);

				LogUtil.LogI(TAG, "onFailure：" + content);
			}
		});
	}

	protected class ListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public ListAdapter(Context context, String strin) {
			mInflater = LayoutInflater.from(context);
			list = new ArrayList<BasicNameValuePair>();
			ZBdatas = new ArrayList<ZhuBing>();
			for (int i = 0; i < zhubing.size(); i++) {
				String str = zhubing.get(i);
				// A case-sensitive substring match. For example, with the names "ab", "cb" and
				// "ad", the text "b" keeps indices 0 and 1 and drops index 2.
				if (str.indexOf(strin) >= 0) {
					ZBdatas.add(allDatas.get(i));
					list.add(new BasicNameValuePair("name", str));
				}
			}
			if (datas == null) {
				datas = new ArrayList<ZhuBing>();
			}
			// datas is cleared and refilled in place, in the same order as the rows just added to
			// list.
			datas.clear();
			datas.addAll(ZBdatas);
		}
		
		public ListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			list = new ArrayList<BasicNameValuePair>();
			for (int i = 0; i < zhubing.size(); i++) {
				String str = zhubing.get(i);
				list.add(new BasicNameValuePair("name", str));
			}
			
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row view is inflated on every call; convertView is not reused.
			View view = mInflater.inflate(R.layout.child, null);;
			TextView title = (TextView) view.findViewById(R.id.child);
			title.setText(list.get(position).getValue());
			
			return view;
		}
	}
}
