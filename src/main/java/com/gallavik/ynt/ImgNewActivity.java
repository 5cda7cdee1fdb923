/*
 * Shows a list of news items that have images, taken from the ranking list, and opens an article
 * page when one is tapped. The server response fills two lists in step: the news list holds the
 * records and the adapter holds their titles. The click handler relies on a list row's position
 * matching the same index in the news list.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.ynt.entity.NewsInfo;
import com.gallavik.ynt.utils.Util;
import com.gallavik.ynt.widget.CONST;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片新闻：列出带图片的新闻（排行列表中有图的条目），点开文章页。
 */
public class ImgNewActivity extends Activity {
	/**
	 * Records in the order they were added to the adapter, so index i here is the news item shown
	 * in row i.
	 */
	private List<NewsInfo> news = new ArrayList<NewsInfo>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("图片新闻");
		ListView list = new ListView(this);
		// Starts with an empty list that fills in when the request returns; ArrayAdapter.add
		// refreshes the ListView on each call.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ImgNewActivity.this, NJLDetails.class);
				// Reading by position depends on news and adapter having been appended together in
				// onSuccess.
				intent.putExtra("vid", news.get(position).getVid());
				intent.putExtra("webviewpath", news.get(position).getSrcurl());
				intent.putExtra("title", news.get(position).getTitle());
				startActivity(intent);
			}
		});
		setContentView(list);
		// Requests the first window of the ranking list by adding the query parameters
		// start=0&end=20 to the base URL.
		NxtRestClient.get(CONST.URL_RANK_LIST + "start=0&end=20", null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				List<NewsInfo> rows = JsonPaser.getArrayDatas(NewsInfo.class, content);
				// A response that cannot be parsed leaves the list empty with no message.
				if (rows == null) {
					return;
				}
				for (NewsInfo n : rows) {
					// Keeps only rows whose imgsrc is neither null nor empty, and adds each one to
					// both lists at once so their indexes stay aligned.
					if (n.getImgsrc() != null && !"".equals(n.getImgsrc())) {
						news.add(n);
						adapter.add(n.getTitle());
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Util.showMsg(ImgNewActivity.this, "网络不给力啊，检查下网络或者再试一次吧！");
			}
		});
	}
}
