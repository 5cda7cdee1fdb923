/*
 * Builds a lookup home screen: a list of items near the user, headed by a picture gallery and
 * shortcut views that open search, supply-demand, expert, hotline and weather screens. onCreate
 * inflates the views, then requests list data for the coordinates saved in preferences. The
 * response is parsed into Datas items, which are appended to datas_result and shown through
 * ListViewMSAdapter. initViews builds the header, wires its clickables to onClick and calls
 * addGallery, which starts a separate MyTask for the gallery pictures. The two requests finish
 * asynchronously in either order, and each touches only its own views.
 */
package com.gallavik.ynt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.nxtapp.setting.GetHost;
import com.gallavik.ynt.adapter.GalleryAdapter;
import com.gallavik.ynt.adapter.ListViewMSAdapter;
import com.gallavik.ynt.asytask.MyTask;
import com.gallavik.ynt.entity.Datas;
import com.gallavik.ynt.entity.NewsRoot;
import com.gallavik.ynt.entity.PICItem;
import com.gallavik.ynt.gongqiu.ExpertListActivity;
import com.gallavik.ynt.gongqiu.GongQiuActivity;
import com.gallavik.ynt.gongqiu.util.Constans;
import com.gallavik.ynt.listener.DetailGalleryListener;
import com.gallavik.ynt.listview.MyListView;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.Util;
import com.gallavik.ynt.widget.DetialGallery;
import com.gallavik.ynt.widget.FlowIndicator;

import java.util.ArrayList;
import java.util.List;

public class XMWCCActivity extends Activity implements View.OnClickListener {

	private Context context;
	private ViewSwitcher viewSwitcher;
	private MyListView listView;
	private ListViewMSAdapter withPicAdapter;
	private List<Datas> datas;
	/**
	 * Accumulates every parsed item, and the list adapter is built over it. onCreate creates it
	 * before the request is sent, so the success callback always finds it.
	 */
	private List<Datas> datas_result = null;
	private Util util;

	private DetialGallery mGallery;
	private List<PICItem> picItems;
	private GalleryAdapter mGalleryAdapter;
	private FlowIndicator mMyView;
	private TextView textview1;
	private ImageView woyaomai;
	private ImageView woyao_mai, wenzhuanjia, nongyerexian, chatianqi;
	private LinearLayout qy, jxs, yzch, zfjg;
	private String zuobiao;
	private View header;
	private TextView title;

	/**
	 * Resolved once per instance when the field initialiser runs. addGallery builds the picture
	 * URL from it.
	 */
	private String BASE_URL = GetHost.getHost();
	private String TAG = "XMWCCActivity";
	private RelativeLayout layout_2;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SoftApplication appState = (SoftApplication) getApplication();
		appState.addActivity(this);
		setContentView(R.layout.newsest_and_topic);
		context = this;
		util = new Util(context);
		// layout_2 is the loading overlay. The callbacks make it invisible when the request fails
		// or once the list has been filled.
		layout_2 = (RelativeLayout) findViewById(R.id.topic_newsest_pro);
		initViews();
		datas_result = new ArrayList<Datas>();

		// Coordinates come from preferences, with fixed fallbacks, and are sent as
		// "longitude,latitude" in the map query parameter.
		String log = util.getFromSp("longitude", "116.342254");
		String lat = util.getFromSp("latitude", "39.85720");
		zuobiao = log + "," + lat;
		LogUtil.LogE(TAG, "paht=====" + Constans.xmwcc_interest + "?map="
				+ zuobiao);

		NxtRestClient.get(Constans.xmwcc_interest + "?map=" + zuobiao, null,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						layout_2.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtil.LogE(TAG, content);
						if (content == null) {
							Toast.makeText(context, "无数据，请检查网络是否连接！",
									Toast.LENGTH_SHORT).show();
						} else {
							// Parsing takes two steps: first the NewsRoot envelope, then its
							// list_data string into Datas objects.
							NewsRoot r = (NewsRoot) JsonPaser.getObjectDatas(
									NewsRoot.class, content);
							datas = JsonPaser.getArrayDatas(Datas.class,
									r.getList_data());
							if (datas != null) {
								// Items are appended rather than replacing the list, and each
								// success sets a fresh adapter over the accumulated list.
								datas_result.addAll(datas);
								withPicAdapter = new ListViewMSAdapter(context,
										datas_result);
								listView.setAdapter(withPicAdapter);
								layout_2.setVisibility(View.INVISIBLE);
								LogUtil.LogE(TAG, "datas_result.size=="
										+ datas_result.size());
							} else {
								Toast.makeText(context, "暂无数据",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
	}

	private void initViews() {
		title = (TextView) findViewById(R.id.category_title);
		title.setText("畜牧我查查");
		viewSwitcher = (ViewSwitcher) findViewById(R.id.viewswitcher_newsest_topic);
		// The list is created in code rather than taken from the layout, and is placed in the
		// ViewSwitcher further down.
		listView = new MyListView(context);
		listView.setDivider(null);

		// A fully transparent cache colour hint keeps the list from drawing the default background
		// while it scrolls.
		listView.setCacheColorHint(Color.argb(0, 0, 0, 0));

		header = LayoutInflater.from(context).inflate(
				R.layout.header_view_xmwcc, null);
		mGallery = (DetialGallery) header.findViewById(R.id.home_gallery);
		mMyView = (FlowIndicator) header.findViewById(R.id.myView);
		textview1 = (TextView) header.findViewById(R.id.textView1_ttttt);
		woyaomai = (ImageView) header.findViewById(R.id.woyaomai);
		woyao_mai = (ImageView) header.findViewById(R.id.woyao_mai);
		wenzhuanjia = (ImageView) header.findViewById(R.id.wenzhuanjia);
		nongyerexian = (ImageView) header.findViewById(R.id.nongyerexian);
		chatianqi = (ImageView) header.findViewById(R.id.chatianqi);
		qy = (LinearLayout) header.findViewById(R.id.qiye);
		jxs = (LinearLayout) header.findViewById(R.id.jingxiaoshang);
		yzch = (LinearLayout) header.findViewById(R.id.yangzhihu);
		zfjg = (LinearLayout) header.findViewById(R.id.zhengfujigou);
		woyaomai.setOnClickListener(this);
		woyao_mai.setOnClickListener(this);
		wenzhuanjia.setOnClickListener(this);
		nongyerexian.setOnClickListener(this);
		chatianqi.setOnClickListener(this);
		qy.setOnClickListener(this);
		jxs.setOnClickListener(this);
		yzch.setOnClickListener(this);
		zfjg.setOnClickListener(this);
		// addGallery attaches the header here, before any adapter is set. The list adapter is
		// assigned only later, in the network callback.
		addGallery();

		// The switcher holds the list as child 0 and the progress page as child 1. showNext
		// followed by showPrevious leaves the list displayed.
		viewSwitcher.addView(listView);
		viewSwitcher.addView(getLayoutInflater().inflate(
				R.layout.layout_progress_page, null));
		viewSwitcher.showNext();
		viewSwitcher.showPrevious();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.news_view_back) {
			finish();
		} else if (id == R.id.qiye) {
			Intent intent = new Intent(context, XMWCCSearchActivity.class);
			intent.putExtra("flag", "qiye");
			startActivity(intent);
		} else if (id == R.id.jingxiaoshang) {
			Intent intent = new Intent(context, XMWCCSearchActivity.class);
			intent.putExtra("flag", "jingxiaoshang");
			startActivity(intent);
		} else if (id == R.id.yangzhihu) {
			Intent intent = new Intent(context, XMWCCSearchActivity.class);
			intent.putExtra("flag", "yangzhichanghu");
			startActivity(intent);
		} else if (id == R.id.zhengfujigou) {
			Intent intent = new Intent(context, XMWCCSearchActivity.class);
			intent.putExtra("flag", "zhengfujigou");
			startActivity(intent);
		} else if (id == R.id.woyaomai) {
			Intent intent = new Intent(context, GongQiuActivity.class);
			intent.putExtra("flag", "sell");
			startActivity(intent);
		} else if (id == R.id.woyao_mai) {
			Intent intent = new Intent(context, GongQiuActivity.class);
			intent.putExtra("flag", "buy");
			startActivity(intent);
		} else if (id == R.id.wenzhuanjia) {
			Intent intent = new Intent(context, ExpertListActivity.class);
			startActivity(intent);
		} else if (id == R.id.nongyerexian) {
			Intent intent = new Intent(context, NJLDetails.class);
			intent.putExtra("webviewpath",
					getString(R.string.host_hotline_20) + "/12316tel.html");
			intent.putExtra("title", "农业热线");
			intent.putExtra("flag", "gone");
			startActivity(intent);
		} else if (id == R.id.chatianqi) {
			Intent intent = new Intent(context, NongYeQiXiangActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * Requests header gallery pictures through MyTask. The header is added to the list
	 * synchronously, while that request is still running.
	 */
	public void addGallery() {
		final String url_pic_gallery2 = BASE_URL
				+ "/"
				+ "meilisannong/server/index.php/category_interface/getNewsAndPic?"
				+ "lid=" + "" + "&tid=" + 591 + "&start=" + 0 + "&end=" + 1;
		LogUtil.LogE(TAG, "picpicpic" + url_pic_gallery2);
		MyTask myTask = new MyTask(context, new MyTask.BackUI() {
			@Override
			public void back(String result) {
				if (result != null) {
					picItems = com.gallavik.ynt.utils.JsonPaser
							.getJsonTopStr(result);
					if (picItems != null) {
						mGalleryAdapter = new GalleryAdapter(context, picItems);
						// The indicator's count is taken from the adapter so it matches the number
						// of gallery items.
						mMyView.setCount(mGalleryAdapter.getCount());

						mGallery.setAdapter(mGalleryAdapter);

						// One listener receives the items, the indicator and textview1, and is
						// registered for both selection and clicks.
						DetailGalleryListener detailGalleryListener = new DetailGalleryListener(
								context, picItems, mMyView, textview1, "新闻");
						mGallery.setOnItemSelectedListener(detailGalleryListener);
						mGallery.setOnItemClickListener(detailGalleryListener);
					} else {
						// With no parsable pictures the header stays in the list but is made
						// invisible.
						header.setVisibility(View.INVISIBLE);
					}

				}
			}
		});
		myTask.execute(url_pic_gallery2);
		listView.addHeaderView(header);
	}

	/**
	 * Maps a clicked row to its item with an offset of two, so row position 2 opens datas_result
	 * index 0. The offset assumes two rows precede the data.
	 */
	class TopicOnclickListener implements AdapterView.OnItemClickListener {

		// 每个item的点击事件
		@Override
		public void onItemClick(AdapterView<?> parentview, View view,
				int postion, long id) {
			Intent intent = new Intent(context, NJLDetails.class);
			intent.putExtra("webviewpath",
					datas_result.get(postion - 2).getSrcurl());
			intent.putExtra("title", "title");
			startActivity(intent);
		}
	}

}
