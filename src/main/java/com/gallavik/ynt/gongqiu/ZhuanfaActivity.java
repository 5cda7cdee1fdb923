/*
 * Shows the comments for the item named by the "vid" extra and lets the user send a new one.
 * initViews puts a pull-to-refresh list into a ViewSwitcher, fetches entries 0 to 10 into the
 * static datas_result, and wraps that list in PingLunPublicAdapter. Reaching the last row calls
 * getPinglun for the next ten, starting at the current row count. A pull refresh clears the list
 * and refills the first ten. Sending goes through postPingLun, which stores the server result in
 * flag and messages mHandler; on "0", mHandler reloads the first page into a new list.
 */
package com.gallavik.ynt.gongqiu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.common.Util;
import com.gallavik.nxtapp.http.MyTask;
import com.gallavik.nxtapp.http.MyTask.BackUI;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.nxtapp.imageutils.ImageLoader;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.PinglunUserDetailActivity;
import com.gallavik.ynt.R;
import com.gallavik.ynt.entity.LoginInfo;
import com.gallavik.ynt.gongqiu.util.Constans;
import com.gallavik.ynt.gongqiu.util.PingLun;
import com.gallavik.ynt.gongqiu.util.PingLuns;
import com.gallavik.ynt.gongqiu.util.PublicResult;
import com.gallavik.ynt.utils.AsyncImageLoader;
import com.gallavik.ynt.utils.SoftApplication;

import java.util.ArrayList;
import java.util.List;

public class ZhuanfaActivity extends Activity implements OnClickListener {

	/**
	 * Static, so it is shared beyond this instance; it is made by whichever load first gets data,
	 * and the refresh path calls it without checking for null.
	 */
	public static PingLunPublicAdapter messagePublicAdapter;
	private static String TAG = "ZhuanfaActivity";
	private TextView textview_title;
	RequestParams params = new RequestParams();
	/**
	 * The rows the adapter shows: paging appends to it and refresh clears and refills it, while
	 * mHandler replaces it with a fresh list and hands that list to the adapter.
	 */
	public static List<PingLun> datas_result = null;
	com.gallavik.nxtapp.listview.MyListView listView;
	private AsyncImageLoader imageLoader = new AsyncImageLoader();
	ViewSwitcher viewSwitcher;
	private View view;
	/**
	 * Row count at the last paging request; reaching the bottom with the same count again is
	 * skipped, and -1 lets the next bottom reach load.
	 */
	private int Flag = -1;
	private Button mBtnback;

	LoginInfo info;
	EditText pinglun_text;
	TextView send;
	private Util util;
	private PopupWindow popupWindow;
	public ProgressDialog pdlogin;
	private String content;

	List<PingLun> datas;
	private MyTask GQTask;
	private String post_url;
	/**
	 * Server "result" from postPingLun: mHandler treats "0" as success and anything else as
	 * failure, and a network failure stores "".
	 */
	String flag;
	String vid;
	/**
	 * Last text sent, put back into the input if the send fails.
	 */
	String pingluns;
	/**
	 * index is the row count when the bottom was reached, and len is index + 10; with 10 rows, the
	 * next request asks for start 10, end 20.
	 */
	int len;
	int index;

	
	String str_picurl;


	private int mode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = ((SoftApplication) getApplication());
		appState.addActivity(this);
		setContentView(R.layout.activity_pinglun);

		textview_title = (TextView) findViewById(R.id.paper_title);
		textview_title.setText(getIntent().getStringExtra("title"));
		pinglun_text = (EditText) findViewById(R.id.pinglun_text);
		mBtnback = (Button) findViewById(R.id.news_view_back);
		mBtnback.setOnClickListener(this);

		vid = getIntent().getStringExtra("vid");
		LogUtil.syso(vid + "-----------vid");

		send = (TextView) findViewById(R.id.send);
		send.setOnClickListener(this);
		util = new Util(this);
		mode = getIntent().getIntExtra("mode", 0);
		datas_result = new ArrayList<PingLun>();

		info = new LoginInfo();
		initViews();
	}

	private com.gallavik.nxtapp.listview.MyListView.OnRefreshListener refreshListener = new com.gallavik.nxtapp.listview.MyListView.OnRefreshListener() {

		public void onRefresh() {
			LogUtil.syso("111111111111111111111111111");
			
			// The background step waits one second, then builds and starts MyTask; onPostExecute
			// ends the refresh spinner as soon as that step returns.
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {
						Thread.sleep(1000);
						// Same first page as initViews (sort 2, start 0, end 10), but built as a
						// query string and with a uid taken from preferences, falling back to
						// info's uid.
						String url_news_list = Constans.PINGLUN_URL + "?uid="
								+ util.getFromSp("uid", info.getUid())
								+ "&mid=" + vid + "&sort=" + 2
								+ "&start=" + 0 + "&end="
								+ 10;
						LogUtil.syso("=======" + url_news_list);
						MyTask task = new MyTask(ZhuanfaActivity.this,
								new BackUI() {

									public void back(String result) {
										RelativeLayout load = (RelativeLayout) ZhuanfaActivity.this.findViewById(R.id.main_pro_rlv);
										load.setVisibility(View.INVISIBLE);

										LogUtil.LogD("cacheData", "网络下载更新");
										if (result != null) {
											// Clearing before adding makes a refresh replace the
											// rows instead of appending the same first ten again.
											datas_result.clear();
											LogUtil.syso("========"
													+ datas_result.size());
											PingLuns pinglun = JsonPaser
													.getObjectDatas(
															PingLuns.class,
															result);
											// This refills the field from the PingLuns parsed
											// just above.
											datas = JsonPaser.getArrayDatas(
													PingLun.class,
													pinglun.getList_data());
											if (datas != null) {
												datas_result.addAll(datas);
												// The adapter is expected to exist already, made by
												// the first load or by a paging load.
												messagePublicAdapter
														.notifyDataSetChanged();
											} else {
												Toast.makeText(
														ZhuanfaActivity.this,
														"暂无数据",
														Toast.LENGTH_LONG)
														.show();
											}
										}
									}
								});
						task.execute(url_news_list);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					listView.onRefreshComplete();
				}
			}.execute();

		}
	};

	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 0 is the only one sent, by both postPingLun callbacks, after flag is set.
			case 0:
				// On success, the first page is fetched again; the toast is shown right away,
				// before that fetch replies.
				if (flag != null && flag.equals("0")) {
					RequestParams rp = new RequestParams();
					rp.put("mid", vid);
					rp.put("sort", "2");
					rp.put("start", "0");
					rp.put("end", "10");
					NxtRestClient.get(Constans.PINGLUN_URL, rp,
							new AsyncHttpResponseHandler() {
								public void onSuccess(String content) {
									LogUtil.LogI(TAG, "评论后刷新:" + content);
									PingLuns news = JsonPaser.getObjectDatas(
											PingLuns.class, content);
									datas = JsonPaser.getArrayDatas(
											PingLun.class, news.getList_data());
									// datas_result now points to the new list, and the adapter is
									// given the same list below, so later paging appends reach the
									// rows on screen.
									datas_result = datas;
									// The adapter can still be missing if the first load returned
									// no data.
									if (listView.getAdapter() == null) {
										messagePublicAdapter = new PingLunPublicAdapter(
												ZhuanfaActivity.this, datas_result, ZhuanfaActivity.this);
										listView.setAdapter(messagePublicAdapter);
									} else {
										messagePublicAdapter.newsInfos_result = datas_result;
										messagePublicAdapter
												.notifyDataSetChanged();
									}
								}

								public void onFailure(Throwable error,
										String content) {
									LogUtil.LogI(TAG, "评论完成刷新失败");
								}
							});

					Toast.makeText(ZhuanfaActivity.this, "评论发送成功",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(ZhuanfaActivity.this, "评论发送失败",
							Toast.LENGTH_LONG).show();
				}
				break;

			default:
				break;
			}
		};
	};

	private void initViews() {
		viewSwitcher = (ViewSwitcher) findViewById(R.id.viewswitcher_news_top);
		listView = new com.gallavik.nxtapp.listview.MyListView(this,
				new com.gallavik.nxtapp.listview.MyListView.MyScrollListener() {
					public void back() {
						
						// Recorded on every scroll callback and used by getPinglun as the start
						// offset.
						index = listView.getCount();
						if ((listView.getLastVisiblePosition() == (listView
								.getCount() - 1))) {
							// Example: after the first 10 rows, Flag is -1, so it becomes 10 and a
							// load starts; further scrolls at 10 rows are skipped until the append
							// makes the count 20.
							if (Flag == listView.getCount()) {
								LogUtil.LogI(TAG, " 重复加载");
							} else {
								Flag = listView.getCount();
								LogUtil.syso("=========" + Flag);
								RelativeLayout rl = (RelativeLayout) ZhuanfaActivity.this
										.findViewById(R.id.main_pro_rlv);
								rl.setVisibility(View.VISIBLE);

								getPinglun();
							}
						}
					}
				});
		listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
		listView.setDivider(null);

		// 隐藏进度圈
		RelativeLayout rl = (RelativeLayout) ZhuanfaActivity.this
				.findViewById(R.id.main_pro_rlv);
		rl.setVisibility(View.INVISIBLE);

		// 第一次进来加载前十条评论
		final RequestParams rp = new RequestParams();
		rp.put("mid", vid);
		rp.put("sort", "2");
		rp.put("start", "0");
		rp.put("end", "10");
		NxtRestClient.get(Constans.PINGLUN_URL, rp,
				new AsyncHttpResponseHandler() {
					public void onSuccess(String content) {
						rp.toString();
						LogUtil.syso(" content" + content);
						PingLuns news = JsonPaser.getObjectDatas(
								PingLuns.class, content);
						datas = JsonPaser.getArrayDatas(PingLun.class,
								news.getList_data());
						LogUtil.syso("datas:" + datas);

						// With no data, no adapter is set, so later loads check getAdapter() for
						// null and create it then.
						if (datas != null) {
							datas_result.addAll(datas);
							messagePublicAdapter = new PingLunPublicAdapter(
									ZhuanfaActivity.this, datas_result, ZhuanfaActivity.this);
							
							listView.setAdapter(messagePublicAdapter);
						} else {
							Toast.makeText(ZhuanfaActivity.this, "没有更多的数据",
									Toast.LENGTH_LONG).show();
						}
					}

					public void onFailure(Throwable error, String content) {
						LogUtil.syso("gggggggggggFFFFFFFFFF");
					}
				});
		listView.setonRefreshListener(refreshListener);
		// The switcher holds the list as child 0 and a progress page as child 1; showNext then
		// showPrevious leaves the list on screen.
		viewSwitcher.addView(listView);
		viewSwitcher.addView(getLayoutInflater().inflate(
				R.layout.layout_progress_page, null));
		viewSwitcher.showNext();
		viewSwitcher.showPrevious();
	}

	public void onClick(View v) {
		int id = v.getId();
		// The typed text is sent as it is, with uid and name taken from preferences and falling
		// back to info.
		if (id == R.id.send) {

			pingluns = pinglun_text.getText().toString();
			RequestParams rp = new RequestParams();
			rp.put("siteid", getResources().getString(R.string.siteid));
			rp.put("itemid", vid);
			rp.put("userid", util.getFromSp("uid", info.getUid()));
			rp.put("content", pingluns);
			rp.put("critics", util.getFromSp("name", info.getUser_name()));
			postPingLun(rp);
		} else if (id == R.id.news_view_back) {
			finish();
		}
		// Runs after every click, including back: it empties the input and toggles the soft
		// keyboard, so a shown keyboard is hidden and a hidden one is shown.
		pinglun_text.setText(null);
		InputMethodManager imm = (InputMethodManager) ZhuanfaActivity.this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Holds the row list by reference; the activity changes that list or swaps newsInfos_result,
	 * then calls notifyDataSetChanged.
	 */
	public class PingLunPublicAdapter extends BaseAdapter {
		private ImageLoader imageLoader;
		List<PingLun> newsInfos_result;
		Context context;
		private String flag;
		private String pingluns;
		EditText pinglun_text;
		private PopupWindow popupWindow;
		private View view;
		private Handler handler;
		private Activity actviy;
		

		public PingLunPublicAdapter(Context context,
				List<PingLun> newsInfos_result, Activity actviy) {
			this.context = context;
			this.newsInfos_result = newsInfos_result;
			this.actviy = actviy;

			// Walks the list only to log each entry; an empty list logs nothing.
			for (PingLun news : newsInfos_result) {
				LogUtil.LogI("ad", news.toString());
			}
		}

		@Override
		public int getCount() {
			return newsInfos_result.size();
		}

		@Override
		public Object getItem(int position) {
			return newsInfos_result.get(position);
		}

		@Override
		public long getItemId(int position) {
			return newsInfos_result.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused, and the holder set
			// as the tag is not read back here.
			LayoutInflater inflater = LayoutInflater.from(context);
			ViewHolder vh = new ViewHolder();
			View view = inflater.inflate(R.layout.pinglun_trends_item, null);
			vh.position = position;
			vh.public_content = (TextView) view
					.findViewById(R.id.public_content1);
			vh.username = (TextView) view.findViewById(R.id.username);
			vh.head_image = (ImageView) view.findViewById(R.id.head_image);
			vh.time = (TextView) view.findViewById(R.id.time);
			view.setTag(vh);
			final PingLun newsInfo = newsInfos_result.get(position);
			String content = newsInfo.getContent();
			LogUtil.LogE("INFO", "position:" + position + " newsInfo:"
					+ newsInfo + " vh.public_content=" + vh.public_content);
			// Text over 200 characters is cut to the first 192 and a "more" marker is added; a
			// 250-character comment shows 192 characters plus "……【更多】".
			if (content != null && content.length() > 200) {
				content = content.substring(0, 192) + "……【更多】";
			}

			// The avatar is hidden only when both the content and the uname are null.
			if (content == null && newsInfo.getUname() == null) {
				vh.head_image.setVisibility(View.GONE);
			}

			vh.public_content.setText(content);
			// The display name is chosen in this order: remark, then nick, then uname; empty
			// remark or nick is skipped, but uname is used even if empty.
			if (newsInfo.getRemark() != null
					&& !"".equals(newsInfo.getRemark())) {
				vh.username.setText(newsInfo.getRemark());
			} else if (newsInfo.getNick() != null
					&& !"".equals(newsInfo.getNick())) {
				vh.username.setText(newsInfo.getNick());
			} else {
				vh.username.setText(newsInfo.getUname());
			}

			vh.time.setText(newsInfo.getTime());
			// A null or empty imgsrc falls back to the default picture.
			if (newsInfo.getImgsrc() != null && !newsInfo.getImgsrc().equals("")) {
				imageLoader = ImageLoader.getInstance(context);
				imageLoader.displayImage(Constans.getHeadUri(newsInfo.getImgsrc()),
						vh.head_image);
			} else {
				vh.head_image
						.setImageResource(R.drawable.contractdefalut);
			}

			// Tapping the avatar opens PinglunUserDetailActivity with six extras from this row's
			// entry, captured through the final newsInfo.
			vh.head_image.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),
							PinglunUserDetailActivity.class);
					intent.putExtra("imgsrc", newsInfo.getImgsrc());
					intent.putExtra("nick", newsInfo.getNick());
					intent.putExtra("uname", newsInfo.getUname());
					intent.putExtra("remark", newsInfo.getRemark());
					intent.putExtra("hy", newsInfo.getHy());
					intent.putExtra("address", newsInfo.getAddress());
					startActivity(intent);
				}
			});

			return view;
		}

		class ViewHolder {
			int position;
			TextView public_content;
			TextView username;
			ImageView head_image;
			LinearLayout pinglun;
			TextView time;
		}
	}

	/**
	 * Sends the comment as a GET to PINGLUN_POST_URL; both callbacks end by sending message 0, so
	 * mHandler shows the outcome.
	 */
	public void postPingLun(RequestParams rp) {
		NxtRestClient.get(Constans.PINGLUN_POST_URL, rp,
				new AsyncHttpResponseHandler() {

					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtil.syso("---------" + content);
						PublicResult rs = JsonPaser.getObjectDatas(
								PublicResult.class, content);
						// This only stores the result; the handler decides whether it means
						// success. A failed request sets flag to "", puts the text back and sends
						// the message, so the failure toast is shown.
						flag = rs.getResult();
						LogUtil.syso("======" + flag);
						mHandler.sendEmptyMessage(0);
					}

					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						LogUtil.syso("fffffffffff");
						flag = "";
						pinglun_text.setText(pingluns);
						mHandler.sendEmptyMessage(0);
					}
				});

	}

	/**
	 * Asks for ten more rows from the offset saved by the scroll callback; with index 20, it
	 * requests start 20, end 30.
	 */
	public void getPinglun() {
		final RequestParams rp = new RequestParams();
		len = index + 10;
		LogUtil.syso("index--------------"+index);
		LogUtil.syso("len--------------"+len);
		rp.put("mid", vid);
		rp.put("sort", "2");
		rp.put("start", String.valueOf(index));
		rp.put("end", String.valueOf(len));
		NxtRestClient.get(Constans.PINGLUN_URL, rp,
				new AsyncHttpResponseHandler() {
					public void onSuccess(String content) {
						LogUtil.syso("///////" + content);
						PingLuns news = JsonPaser.getObjectDatas(
								PingLuns.class, content);
						datas = JsonPaser.getArrayDatas(PingLun.class,
								news.getList_data());

						if (datas != null) {
							// Appending to the same list the adapter holds makes
							// notifyDataSetChanged show the new rows below the old ones.
							datas_result.addAll(datas);
							LogUtil.syso(datas.size()+"/////"+datas_result.size());
							if (listView.getAdapter() == null) {
								messagePublicAdapter = new PingLunPublicAdapter(
										ZhuanfaActivity.this, datas_result, ZhuanfaActivity.this);
								listView.setAdapter(messagePublicAdapter);
							} else {
								messagePublicAdapter
										.notifyDataSetChanged();
							}
						} else {
							Toast.makeText(ZhuanfaActivity.this, "没有更多的数据",
									Toast.LENGTH_LONG).show();
						}

						RelativeLayout rl = (RelativeLayout) ZhuanfaActivity.this
								.findViewById(R.id.main_pro_rlv);
						// The progress row shown by the scroll callback is hidden here whether or
						// not data came back.
						rl.setVisibility(View.INVISIBLE);
					}

					public void onFailure(Throwable error, String content) {
						LogUtil.syso("gggggggggggFFFFFFFFFF");
						// Resetting to -1 lets the next time the bottom is reached at the same row
						// count try the load again.
						Flag = -1;
						RelativeLayout rl = (RelativeLayout) ZhuanfaActivity.this
								.findViewById(R.id.main_pro_rlv);
						rl.setVisibility(View.INVISIBLE);
					}
				});
	}

}
