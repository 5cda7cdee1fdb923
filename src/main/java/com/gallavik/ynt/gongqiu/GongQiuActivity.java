/*
 * Shows a pull-down list of supply-and-demand entries fetched page by page from
 * Constans.gq_wd_nq_URL for site 3742, narrowed by the intent's "flag" as buyorsell when one is
 * given. onCreate fetches the first ten entries, refresh fetches that same first page again and
 * replaces the list, and load-more asks for the ten after what is already held. All three share
 * the static datas_result, whose index 0 holds an empty GQDatas placeholder, and the static
 * messagePublicAdapter that displays it.
 */
package com.gallavik.ynt.gongqiu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.nxtapp.listview.PullDownListView;
import com.gallavik.ynt.R;
import com.gallavik.ynt.entity.NewsRoot;
import com.gallavik.ynt.gongqiu.util.Constans;
import com.gallavik.ynt.gongqiu.util.GQDatas;
import com.gallavik.ynt.gongqiu.util.MessagePublicAdapter;
import com.gallavik.ynt.utils.SoftApplication;

import java.util.ArrayList;
import java.util.List;

public class GongQiuActivity extends Activity implements View.OnClickListener, PullDownListView.OnRefreshListioner{
	private Context context;
	private String TAG = "GongQiuActivity";
	/** listview*/
	private PullDownListView mPullDownView;
	private Handler mHandler = new Handler();
	private ListView mListView;
	/**
	 * Static, so it outlives the activity; onRefresh creates it only if it is still null.
	 */
	public static MessagePublicAdapter messagePublicAdapter;
	private String flag;
	private RelativeLayout layout_2;
	/** 接收的数据集合 */
	public static List<GQDatas> datas_result = null;
	/** 每次接收到的数据集合 */
	private List<GQDatas> datas;
	/**
	 * First-page URL, which onRefresh reuses unchanged.
	 */
	private String url_news_list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = ((SoftApplication) getApplication());
		appState.addActivity(this);
		context = this;
		setContentView(R.layout.njjy_fragment);

		flag = getIntent().getStringExtra("flag");

		layout_2 = (RelativeLayout) findViewById(R.id.main_pro_rlv);
		mPullDownView = (PullDownListView) findViewById(R.id.sreach_list);
		mPullDownView.setRefreshListioner(this);
		mPullDownView.setMore(true);
		mListView = mPullDownView.mListView;

		// A non-null flag adds a buyorsell parameter; both forms ask for start=0 and end=10.
		if (flag != null) {
			url_news_list = Constans.gq_wd_nq_URL + "?siteid=" + "3742"
					+ "&buyorsell=" + flag + "&start=" + 0 + "&end=" + 10;
		} else {
			url_news_list = Constans.gq_wd_nq_URL + "?siteid=" + "3742"
					+ "&start=" + 0 + "&end=" + 10;
		}
		LogUtil.LogI(TAG, url_news_list);

		datas_result = new ArrayList<GQDatas>();
		datas_result.add(new GQDatas());//首项为空占位数据
		NxtRestClient.get(url_news_list, null, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				layout_2.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.LogE(TAG, content);
				if(content==null){
					Toast.makeText(context, "无数据，请检查网络是否连接！", Toast.LENGTH_SHORT).show();
				}else{
				// A reply that cannot be parsed is treated as having no data.
				NewsRoot rootModel = (NewsRoot) JsonPaser.getObjectDatas(
						NewsRoot.class, content);
				datas = rootModel == null ? null : JsonPaser.getArrayDatas(GQDatas.class,
						rootModel.getNews());
				if (datas != null) {
					// The adapter is bound to datas_result itself, so later additions show once
					// notifyDataSetChanged is called.
					datas_result.addAll(datas);
					// 在此进行适配器的绑定
					messagePublicAdapter = new MessagePublicAdapter(
							GongQiuActivity.this, datas_result,
							GongQiuActivity.this);
					mPullDownView.setMore(true);
					mListView.setAdapter(messagePublicAdapter);

					LogUtil.LogE(TAG,
							"datas_result.size==" + datas_result.size());
					layout_2.setVisibility(View.INVISIBLE);
				} else {
					Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
				}
				}
				// Runs after both branches, so layout_2 is hidden whether or not data came back.
				layout_2.setVisibility(View.INVISIBLE);
			}
		});

	}

	@Override
	public void onRefresh() {
		// Waits 1.5 s before fetching again. The list is cleared only when new data arrives, so
		// it is kept if the request fails.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 获取最新数据
				NxtRestClient.get(url_news_list, null,
						new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error,
							String content) {
						super.onFailure(error, content);
						mPullDownView.onRefreshComplete();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtil.LogE(TAG, content);
						if(content==null){
							mPullDownView.onRefreshComplete();
							Toast.makeText(context, "无数据，请检查网络是否连接！", Toast.LENGTH_SHORT).show();
						}else{
						NewsRoot rootModel = (NewsRoot) JsonPaser
								.getObjectDatas(NewsRoot.class,
										content);
						datas = JsonPaser.getArrayDatas(
								GQDatas.class,
								rootModel.getNews());
						if (datas != null) {

							// Clears the list and adds the placeholder again, so index 0 stays empty.
							// The adapter is created here if onCreate did not create it.
							datas_result.clear();
							datas_result.add(new GQDatas());
							datas_result.addAll(datas);

							LogUtil.LogE(TAG, "datas_result.size=="
									+ datas_result.size());
							mPullDownView
							.onRefreshComplete();
							mPullDownView.setMore(true);
							if (messagePublicAdapter == null) {
								messagePublicAdapter = new MessagePublicAdapter(
										GongQiuActivity.this, datas_result,
										GongQiuActivity.this);
								mListView.setAdapter(messagePublicAdapter);
							} else {
								messagePublicAdapter
								.notifyDataSetChanged();
							}

						}else{
							mPullDownView.onRefreshComplete();
							Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
						}
						}
					}
				});

			}
		}, 1500);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 获取更多
				int start = datas_result.size() - 1;// 减去首项占位数据
				// For example, after the first page the list holds the placeholder plus 10 items,
				// so start is 10 and end is 20.
				int end = start + 10;
				String more_url = null;

				if (flag != null) {
					more_url = Constans.gq_wd_nq_URL + "?siteid=" + "3742"
							+ "&buyorsell=" + flag + "&start=" + start + "&end="
							+ end;
				} else {
					more_url = Constans.gq_wd_nq_URL + "?siteid=" + "3742"
							+ "&start=" + start + "&end=" + end;
				}
				LogUtil.LogI(TAG, more_url);
				NxtRestClient.get(more_url, null,
						new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error,
							String content) {
						super.onFailure(error, content);
						mPullDownView.onLoadMoreComplete();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtil.LogE(TAG, content);
						if(content==null){
							Toast.makeText(context, "无数据，请检查网络是否连接！", Toast.LENGTH_SHORT).show();
						}else{
						NewsRoot rootModel = (NewsRoot) JsonPaser
								.getObjectDatas(NewsRoot.class,
										content);
						datas = JsonPaser.getArrayDatas(
								GQDatas.class,
								rootModel.getNews());
						// An empty page adds nothing and shows the 没有更多的数据 toast; in both cases
						// setMore(true) keeps load-more enabled.
						if (datas != null && datas.size() != 0) {
							LogUtil.LogE(TAG,
									datas.size() + "&&"
											+ datas);

							datas_result.addAll(datas);

							// Relies on the adapter that onCreate or onRefresh has already set.
							messagePublicAdapter
							.notifyDataSetChanged();

						} else {
							Toast.makeText(
									GongQiuActivity.this,
									"没有更多的数据！",
									Toast.LENGTH_SHORT).show();
						}
						mPullDownView.onLoadMoreComplete();
						mPullDownView.setMore(true);
						}
					}
				});
			}

		}, 1500);
	}

	@Override
	public void onClick(View v) {
		// Only the back view is handled; it closes the screen.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}

	}
}
