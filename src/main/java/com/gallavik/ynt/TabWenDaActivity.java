/*
 * Shows a paged list of questions loaded from the server and opens the page for a tapped question.
 * onCreate shows the progress layout and fetches the first page through MyTask. Its callback
 * parses the JSON into QuestionAndAnswer items, appends them to qanda_result and binds an adapter
 * over that list. Tapping the row with id -2 fetches the next page into the same list and
 * refreshes the adapter. Any other row opens AskHtml5Activity with that item's URL. The static
 * Constans.moreFlag is set back to true on pause and set to false when a page request returns
 * null.
 */
package com.gallavik.ynt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gallavik.nxtapp.AbsMainActivity;
import com.gallavik.ynt.adapter.QuestionAndAnswerPicAdapter;
import com.gallavik.ynt.asytask.MyTask;
import com.gallavik.ynt.asytask.MyTask.BackUI;
import com.gallavik.ynt.entity.QuestionAndAnswer;
import com.gallavik.ynt.utils.JsonPaser;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.widget.Constans;

import java.util.ArrayList;
import java.util.List;

public class TabWenDaActivity extends AbsMainActivity implements OnClickListener{

	private List<QuestionAndAnswer> questionAndAnswers;
	/**
	 * Holds every page loaded so far. The adapter wraps this same list, so appending and calling
	 * notifyDataSetChanged shows new items without building a new adapter.
	 */
	private List<QuestionAndAnswer> qanda_result = new ArrayList<QuestionAndAnswer>();

	private QuestionAndAnswerPicAdapter questionAndAnswerPicAdapter;
	private RelativeLayout layout_2;
	private ListView zj_qanda_lv;
	/**
	 * Base URL of the question list; each request appends "start/end" to it.
	 */
	private String only_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SoftApplication appState = (SoftApplication) getApplication();
		appState.addActivity(this);
		setContentView(R.layout.wenda_ui);
		zj_qanda_lv = (ListView) findViewById(R.id.listView_zj_qanda);
		layout_2 = (RelativeLayout) findViewById(R.id.topic_newsest_pro);
		Button select_question = (Button) findViewById(R.id.zj_question);
		select_question.setOnClickListener(this);
		layout_2.setVisibility(View.VISIBLE);
		only_url = Constans.ROOT_URL + "index.php/category_interface/"
				+ "getProblemList/";
		// The first request asks for the range 0 to 10, giving .../getProblemList/0/10.
		String urlpath = only_url + 0 + "/" + 10;
		BackUI bui = new BackUI() {

			@Override
			public void back(String result) {// 这里只管UI
				// The progress layout is hidden whether or not the request returned data.
				layout_2.setVisibility(View.GONE);
				if (result != null) {
					questionAndAnswers = JsonPaser.getQuestionAndAnswer(result);
					if (questionAndAnswers != null) {
						qanda_result.addAll(questionAndAnswers);
					}
					// The adapter is only built when the result is non-null. If the first request
					// returns null, the list gets no adapter.
					questionAndAnswerPicAdapter = new QuestionAndAnswerPicAdapter(
							TabWenDaActivity.this, qanda_result);
					zj_qanda_lv.setAdapter(questionAndAnswerPicAdapter);
				}
			}
		};
		MyTask myTask = new MyTask(this, bui);
		myTask.execute(urlpath);
		zj_qanda_lv.setOnItemClickListener(new TopicOnclickListener());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The flag is a shared static, so it is reset each time this screen pauses.
		Constans.moreFlag = true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.zj_question:
			Intent intent = new Intent(this, ZJclassroomActivity.class);
			this.startActivity(intent);
			break;
		}
	}

	class TopicOnclickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parentview, View view,
				int postion, long id) {
			// For the "load more" row, tapping position 10 gives two_id 10, so the next request
			// asks for .../getProblemList/10/20 (start, start + 10).
			int two_id = postion;
			// id -2 marks the "load more" item
			if (id == -2) {
				layout_2.setVisibility(View.VISIBLE);
				MyTask myTask = new MyTask(TabWenDaActivity.this, new BackUI() {

					@Override
					public void back(String result) {
						layout_2.setVisibility(View.GONE);
						// A null response ends paging: moreFlag becomes false, the adapter is
						// refreshed and a toast is shown.
						if (result == null) {
							Constans.moreFlag = false;
							questionAndAnswerPicAdapter
									.notifyDataSetChanged();
							Toast.makeText(TabWenDaActivity.this, "无更多数据！",
									Toast.LENGTH_SHORT).show();
						} else {
							questionAndAnswers = JsonPaser
									.getQuestionAndAnswer(result);
							if (questionAndAnswers != null) {
								qanda_result.addAll(questionAndAnswers);
								questionAndAnswerPicAdapter
										.notifyDataSetChanged();
							} else {
								// A response that parses to null leaves the list unchanged and
								// only shows a toast.
								Toast.makeText(TabWenDaActivity.this,
										"没有更多的数据", Toast.LENGTH_LONG).show();
							}
						}
					}
				});
				int start = two_id;
				int end = two_id + 10;
				myTask.execute(only_url + start + "/" + end);
			} else {
				Intent intent = new Intent(TabWenDaActivity.this,
						AskHtml5Activity.class);
				// Ordinary rows index qanda_result by position directly, as the load-more branch
				// does.
				intent.putExtra("webviewpath",
						qanda_result.get(postion).getUrlpath());
				startActivity(intent);
			}
		}
	}
}
