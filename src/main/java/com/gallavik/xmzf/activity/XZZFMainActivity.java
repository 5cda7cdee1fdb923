/*
 * Fetches a list of TableList entries and shows them in a grid. initView builds the first-page
 * URL, wires the back button and starts an asynchronous GET. The success callback parses a
 * NewsRoot, then its button list into TableList items, which are appended to the list the adapter
 * already wraps.
 */
package com.gallavik.xmzf.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.xmzf.activity.adapter.XMZFGridViewAdapter;
import com.gallavik.xmzf.entity.NewsRoot;
import com.gallavik.xmzf.entity.TableList;
import com.gallavik.ynt.R;
import com.gallavik.ynt.gongqiu.util.Constans;

import java.util.ArrayList;
import java.util.List;

public class XZZFMainActivity extends Activity implements View.OnClickListener{

	private Button mBtnback;
	private GridView gridView;
	private TextView mTitle;
	private List<TableList> datas;
	private String url_new_list;
	private List<TableList> data_result;
	private XMZFGridViewAdapter adapter;
	private static String TAG = "XZZFMainActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyczgridview);
		initView();
	}
	
	private void initView() {
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("河南畜牧兽医行政执法");
		mBtnback = (Button) findViewById(R.id.back);
		mBtnback.setOnClickListener(this);

		data_result = new ArrayList<TableList>();
		// The adapter wraps data_result itself, so adding to that list is how new items reach the
		// grid.
		adapter = new XMZFGridViewAdapter(XZZFMainActivity.this,data_result);
		gridView = (GridView) findViewById(R.id.jycz_gridview_id);
		
		// Asks for entries 1 through 10, appended as query parameters to Constans.XMZFURL.
		url_new_list = Constans.XMZFURL + "start=" + 1 + "&end="
				+ 10;
		LogUtil.LogE(TAG, "畜牧执法接口地址:  " + url_new_list);
		NxtRestClient.get(url_new_list, null,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtil.LogE(TAG, content);
						if (content == null) {
							Toast.makeText(
									XZZFMainActivity.this,
									"无数据，请检查网络是否连接！",
									Toast.LENGTH_SHORT).show();

						}else {
							NewsRoot newsroot = (NewsRoot) JsonPaser.getObjectDatas(
									NewsRoot.class, content);
							datas = JsonPaser.getArrayDatas(TableList.class,
									newsroot.getButton_list());
							// The adapter is attached only when at least one item was parsed; an
							// empty or null list leaves the grid unset.
							if (datas != null && datas.size() != 0) {
								data_result.addAll(datas);
								gridView.setAdapter(adapter);
							}
						}
					    
					}
				});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
}
