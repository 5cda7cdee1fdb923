/*
 * Lists questions fetched from the server page by page and opens a tapped question in
 * AskHtml5Activity. onCreate shows layout_2, requests items 0 to 10 through MyTask, and in the
 * callback builds the adapter over qanda_result. Each later page is requested from the list's
 * "load more" row and appended to the same list before the adapter is notified. The static
 * Constans.moreFlag is cleared when a page request returns null and set back to true in onPause.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gallavik.ynt.adapter.QuestionAndAnswerPicAdapter;
import com.gallavik.ynt.asytask.MyTask;
import com.gallavik.ynt.entity.QuestionAndAnswer;
import com.gallavik.ynt.utils.JsonPaser;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.widget.Constans;

import java.util.ArrayList;
import java.util.List;

public class ZJQandAActivity extends Activity implements View.OnClickListener {

	private ListView zj_qanda_lv;
	private List<QuestionAndAnswer> questionAndAnswers;
	/**
	 * Every page parsed so far, in request order; the adapter is built over this same list, so
	 * appending here and calling notifyDataSetChanged is enough to show a new page.
	 */
	private List<QuestionAndAnswer> qanda_result = new ArrayList<QuestionAndAnswer>();
	private String only_url;

	private QuestionAndAnswerPicAdapter questionAndAnswerPicAdapter;
	private RelativeLayout layout_2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SoftApplication appState = (SoftApplication) getApplication();
		appState.addActivity(this);

		setContentView(R.layout.layout_zj_qanda);
		zj_qanda_lv = (ListView) findViewById(R.id.listView_zj_qanda);
		layout_2 = (RelativeLayout) findViewById(R.id.topic_newsest_pro);
		Button select_question = (Button) findViewById(R.id.zj_question);
		select_question.setOnClickListener(this);

		layout_2.setVisibility(View.VISIBLE);

		// base url of the question list; start and end indexes are appended
		only_url = Constans.ROOT_URL + "index.php/category_interface/getProblemList/";
		// The first request asks for indexes 0 to 10, giving .../getProblemList/0/10?siteid=3739.
		String urlpath = only_url + 0 + "/" + 10 + "?siteid=3739";
		MyTask.BackUI backUI = new MyTask.BackUI() {

			@Override
			public void back(String result) {
				layout_2.setVisibility(View.GONE);
				// On a null result no adapter is set, so the list stays empty; a non-null result
				// that parses to no items still gets an adapter over the empty list.
				if (result != null) {

					questionAndAnswers = JsonPaser.getQuestionAndAnswer(result);
					if (questionAndAnswers != null) {
						qanda_result.addAll(questionAndAnswers);
					}
					questionAndAnswerPicAdapter = new QuestionAndAnswerPicAdapter(ZJQandAActivity.this, qanda_result);
					zj_qanda_lv.setAdapter(questionAndAnswerPicAdapter);
				}
			}
		};
		MyTask myTask = new MyTask(this, backUI);
		myTask.execute(urlpath);

		zj_qanda_lv.setOnItemClickListener(new TopicOnclickListener());

	}

	class TopicOnclickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parentview, View view, int postion, long id) {

			// The "load more" row sits right after the loaded items, so its position is the start
			// index of the next page.
			int index = postion;
			// id -2 is the "load more" item
			if (id == -2) {

				layout_2.setVisibility(View.VISIBLE);
				MyTask myTask = new MyTask(ZJQandAActivity.this, new MyTask.BackUI() {

					@Override
					public void back(String result) {
						layout_2.setVisibility(View.GONE);
						if (result == null) {
							Constans.moreFlag = false;
							questionAndAnswerPicAdapter.notifyDataSetChanged();
							Toast.makeText(ZJQandAActivity.this, "\u65e0\u66f4\u591a\u6570\u636e\uff01", Toast.LENGTH_SHORT).show();
						} else {

							questionAndAnswers = JsonPaser.getQuestionAndAnswer(result);
							if (questionAndAnswers != null) {
								qanda_result.addAll(questionAndAnswers);
								questionAndAnswerPicAdapter.notifyDataSetChanged();
							} else {
								// A reply that parses to null leaves moreFlag unchanged, unlike a
								// null result.
								Toast.makeText(ZJQandAActivity.this, "\u6ca1\u6709\u66f4\u591a\u7684\u6570\u636e", Toast.LENGTH_LONG).show();
							}

						}
					}
				});
				// The end index is start plus ten, so each extra request asks for the same page
				// size as the first, e.g. start 10 gives 10/20.
				int end = index + 10;
				myTask.execute(only_url + index + "/" + end + "?siteid=3739");

			} else {
				Intent intent = new Intent(ZJQandAActivity.this, AskHtml5Activity.class);
				// The position is used directly as an index into qanda_result, which lines up
				// because the adapter was built over that list and no header rows are added here.
				intent.putExtra("webviewpath", qanda_result.get(postion).getUrlpath());
				startActivity(intent);
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Restores the shared flag that an empty load-more reply cleared, so it is true again
		// whenever this screen comes back.
		Constans.moreFlag = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zj_question:
			// The question button opens ZJclassroomActivity, where a new question is typed and
			// submitted.
			Intent intent = new Intent(this, ZJclassroomActivity.class);
			startActivity(intent);
			break;
		}

	}
}
