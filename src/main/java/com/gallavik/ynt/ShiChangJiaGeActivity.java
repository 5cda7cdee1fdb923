/*
 * Shows market prices as a swipeable pager with one page per date. A first request fills
 * list_date, and its callback installs a pager adapter whose ShowView builds each page: it derives
 * that date's URL, records it in map under the page index, and fetches the page's rows into a
 * ListView. MyListener keeps pager and the header date in step with the selected page. AddFootView
 * adds a load-more footer that requests further rows in steps of ten from the URL stored for
 * pager. Its MyIntent callback opens ShiChangJiaGeDiQuActivity with whatever path the adapter
 * passes back.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.adapter.DemoListViewAdapter;
import com.gallavik.ynt.asytask.MyTask;
import com.gallavik.ynt.entity.JiaGeData;
import com.gallavik.ynt.utils.JsonPaser;
import com.gallavik.ynt.utils.MyPagerAdapter;
import com.gallavik.ynt.utils.SoftApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ShiChangJiaGeActivity extends Activity {

	private LayoutInflater flater;
	private TextView text_date;
	private ViewPager viewPager;
	/**
	 * Date entries from the first request; page p reads entry p for its URL and header date. It
	 * stays null until that request's callback parses successfully.
	 */
	private List<JiaGeData> list_date;
	/**
	 * Rows of whichever page or load-more response arrived last; every callback replaces it.
	 */
	private List<JiaGeData> list_data;
	private ListView listView;
	/**
	 * Static, so it is shared by every instance of this activity. The footer click clears it
	 * before loadMoreData tests it.
	 */
	public static boolean isLoading = false;
	private RelativeLayout topic_newsest_pro;// 加载信息
	/**
	 * Page index to the date URL built for that page in show(), so loadMoreData can append paging
	 * parameters to the selected page's URL.
	 */
	public HashMap<Integer, String> map = new HashMap<Integer, String>();
	/**
	 * Index of the selected page, set by MyListener and read when building load-more URLs. It
	 * starts at 0, matching the first page before any swipe.
	 */
	int pager = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SoftApplication appState = (SoftApplication) getApplication();
		appState.addActivity(this);
		// Has to come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_shichang_all);

		initViews();
	}

	/**
	 * 返回上一页面
	 */
	public void onActionsButtonClick(View v) {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void initViews() {

		Button button_back = (Button) findViewById(R.id.news_view_back);
		button_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		topic_newsest_pro = (RelativeLayout) findViewById(R.id.topic_newsest_pro);

		flater = LayoutInflater.from(this);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(new MyListener());
		text_date = (TextView) findViewById(R.id.data_tv);
		// URL of the date list; its response decides how many dates, and so which pages, the pager
		// is built from.
		String path_date = getString(R.string.host_prices_server) + "/meilisannong/server/index.php/Buy_sell_information/getAllPrice?aid=958";
		MyTask.BackUI backUI = new MyTask.BackUI() {

			@Override
			public void back(String result) {
				// If parsing throws or the list is empty, the exception is caught here and the
				// header keeps its old text; the null and empty checks further down handle the
				// rest.
				try {
					list_date = JsonPaser.getJiaGe(result);
					text_date.setText(ShiChangJiaGeActivity.getUserDate(
							"yy年MM月dd日", list_date.get(0).getDate()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// ViewPager适配器要使用的自定义的ShowView接口实现类.
				MyPagerAdapter.ShowView showView = new MyPagerAdapter.ShowView() {

					private String path_data;
					private NetworkInfo isNetWork;

					// Builds the page for position p: inflates a fresh list layout, starts its own
					// request and adds the layout to the pager at child index 0 before returning
					// it. p has to be a valid index into list_date.
					public Object show(View view, int p) {

						View viewpageritem = flater.inflate(
								R.layout.shichang_listview, null);

						// The page URL is the date-list URL plus a date parameter taken from entry
						// p.
						path_data = getString(R.string.host_prices_server) + "/meilisannong/server/index.php/Buy_sell_information/getAllPrice?aid=958&date="
								+ list_date.get(p).getDate();
						LogUtil.LogE("123", "" + path_data);
						// Stored per page so that load-more requests reuse the same date;
						// rebuilding a page writes the same URL again.
						map.put(p, path_data);
						MyTask.BackUI backUI = new MyTask.BackUI() {

							@Override
							public void back(String result) {
								// Starts as an empty list, so a parser exception leaves list_data
								// non-null and AddFoot runs with no rows.
								list_data = new ArrayList<JiaGeData>();
								try {
									list_data = JsonPaser
											.getSecondJiaGe(result);
								} catch (Exception e) {

									e.printStackTrace();
								}
								listView = (ListView) viewpageritem
										.findViewById(R.id.listView_all);

								LinearLayout progressbarview = (LinearLayout) LayoutInflater
										.from(ShiChangJiaGeActivity.this)
										.inflate(R.layout.list_footer, null);

								if (list_data != null) {
									// 给listview添加底部view
									AddFootView addFootView = new AddFootView(
											progressbarview, listView,
											list_data, path_data);
									addFootView.AddFoot();
								}
								// The loading panel is hidden when a page request returns, or when
								// no dates came back; with no network for the page it stays visible.
								topic_newsest_pro.setVisibility(View.GONE);
							}
						};
						// Network is checked each time a page is built. Without an active network
						// the page is still added but stays empty, and only a toast reports it.
						ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
						isNetWork = cwjManager.getActiveNetworkInfo();
						if (isNetWork != null) {
							MyTask myTask = new MyTask(
									ShiChangJiaGeActivity.this, backUI);
							myTask.execute(path_data);
						} else {
							Toast.makeText(ShiChangJiaGeActivity.this, "无网络",
									Toast.LENGTH_SHORT).show();
						}
						((ViewPager) view).addView(viewpageritem, 0);

						return viewpageritem;
					}
				};

				if (list_date != null) {

					viewPager.setAdapter(new MyPagerAdapter(showView,
							list_date));
					MyPagerAdapter myPagerAdapter = new MyPagerAdapter(showView,
							list_date);
					myPagerAdapter.notifyDataSetChanged();
					viewPager.setAdapter(myPagerAdapter);

				}
				// With no dates to show, the loading panel is hidden here and a failure toast
				// appears.
				if (list_date == null || list_date.isEmpty()) {
					topic_newsest_pro.setVisibility(View.GONE);
					Toast.makeText(ShiChangJiaGeActivity.this, "加载失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		MyTask myTask = new MyTask(ShiChangJiaGeActivity.this, backUI);
		myTask.execute(path_date);

		// A custom toast from toast_layout is shown every time the screen is built, whatever the
		// requests return. It is centred and offset 12 px right and 40 px down.
		LayoutInflater inflater = getLayoutInflater();
		View layout1 = inflater.inflate(R.layout.toast_layout, null);
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER, 12, 40);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout1);
		toast.show();

	}

	public static void showJiaGeData(String cid) {

	}

	/**
	 * Only onPageSelected does anything; it keeps pager and the header date in step with the page
	 * swiped to.
	 */
	class MyListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			pager = position;
			// Caught so that a missing or unparsable date for the page, or a null list_date,
			// leaves the previous header text in place.
			try {
				String date = getUserDate("yy年MM月dd日",
						list_date.get(position).getDate());
				text_date.setText(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 给listview添加底部view
	class AddFootView {
		private TextView textView_load;
		private LinearLayout loading;
		LinearLayout viewpageritemlayout;
		ListView viewpageritemlistView;
		List<JiaGeData> list;
		/**
		 * Start offset of the next load-more batch. It begins at 10, so the first batch starts
		 * after ten rows, and grows by 10 after each click.
		 */
		private int index = 10;
		public DemoListViewAdapter demoListViewAdapter;
		String path_data;

		public AddFootView(LinearLayout viewpageritem, ListView viewpageritemlist, List<JiaGeData> data, String path) {
			this.viewpageritemlayout = viewpageritem;
			this.viewpageritemlistView = viewpageritemlist;
			this.list = data;
			this.path_data = path;
		}

		/**
		 * Shows the footer text with the spinner hidden. For a non-empty list it sets the adapter
		 * and, when the reported total exceeds ten, attaches the load-more footer.
		 */
		public void AddFoot() {
			textView_load = (TextView) viewpageritemlayout.findViewById(R.id.tv_load);
			loading = (LinearLayout) viewpageritemlayout.findViewById(R.id.loading);
			textView_load.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
			if (list.size() != 0) {
				// The total comes from the first row and must be a decimal integer string, or
				// parseInt throws.
				int total_data = (Integer.parseInt(list.get(0).getTotal()));
				if (total_data > 10) {
					// Added as a non-selectable footer with no data object. For example, a total
					// of 25 adds the footer, while a total of 10 or less leaves the list without
					// one.
					viewpageritemlistView.addFooterView(viewpageritemlayout, null, false);

					textView_load.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							isLoading = false;
							loading.setVisibility(View.VISIBLE);
							textView_load.setVisibility(View.GONE);
							// loadMoreData reads index before it is raised here. So the first
							// click asks for start=10&step=20 and the next one for
							// start=20&step=30.
							loadMoreData();
							index = index + 10;
						}
					});
				}
				LogUtil.LogE("123", "list_date.get(pager).getDate()===" + list_date.get(pager).getDate());
				// 点击条目跳转到地区价格页面
				DemoListViewAdapter.MyIntent myIntent = new DemoListViewAdapter.MyIntent() {
					@Override
					public void back(String path) {
						Intent intent = new Intent(ShiChangJiaGeActivity.this,
								ShiChangJiaGeDiQuActivity.class);
						intent.putExtra("path", path);
						startActivity(intent);
					}
				};
				// 给listview添加数据
				demoListViewAdapter = new DemoListViewAdapter(
						ShiChangJiaGeActivity.this, list, myIntent);
				viewpageritemlistView.setAdapter(demoListViewAdapter);
			}
		}

		// 加载更多
		public void loadMoreData() {
			if (isLoading == false) {
				// Uses the URL stored for the selected page plus start and step. With index 20 it
				// ends in &start=20&step=30.
				String path = map.get(pager) + "&start=" + index + "&step="
						+ (index + 10);
				LogUtil.LogE("123", "path" + path);
				MyTask myTask2 = new MyTask(ShiChangJiaGeActivity.this,
						new MyTask.BackUI() {
							@Override
							public void back(String result) {
								list_data = new ArrayList<JiaGeData>();
								try {
									list_data = JsonPaser.getSecondJiaGe(result);
								} catch (Exception e) {
									e.printStackTrace();
								}

								// Each row is appended to the adapter's own list, so the rows
								// shown grow across clicks.
								for (int i = 0; i < list_data.size(); i++) {
									JiaGeData product = list_data.get(i);
									// 添加数据到集合
									demoListViewAdapter.list.add(product);
									String total = list_data.get(0).getTotal();
									int total_data = Integer.parseInt(total);
									// The footer goes once a batch is short or the adapter holds
									// the full total. Example: total 25 with ten rows first; a
									// batch of ten brings the adapter to 20 and keeps the footer,
									// then a batch of five is under ten and removes it. An empty
									// batch skips the loop, so the footer stays.
									if (list_data.size() < 10 || demoListViewAdapter.list.size() == total_data) {
										viewpageritemlistView.removeFooterView(viewpageritemlayout);// 去掉底部
									}

								}
								// Restores the footer text and hides the spinner after every
								// response, whether or not rows arrived.
								demoListViewAdapter.notifyDataSetChanged();
								textView_load.setVisibility(View.VISIBLE);
								loading.setVisibility(View.GONE);
							}
						});

				myTask2.execute(path);
			}
		}

	}

	/**
	 * Parses a yyyyMMdd string and reformats it with sformat, so yy年MM月dd日 keeps only the last two
	 * digits of the year. An empty string returns empty, and an unparsable or null date throws,
	 * which callers catch.
	 */
	public static String getUserDate(String sformat, String mDate)
			throws Exception {
		String fDate = "";
		if ("".equals(mDate)) {
			fDate = "";
		} else {
			Date date = new SimpleDateFormat("yyyyMMdd").parse(mDate);
			SimpleDateFormat format = new SimpleDateFormat(sformat);
			fDate = format.format(date);
		}
		return fDate;
	}
}
