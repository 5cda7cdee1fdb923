/*
 * Shows the comments on one message, loads more as the user scrolls or pulls to refresh, and lets
 * the user post or delete comments. Every request goes through NxtRestClientNew.post with a string
 * map. Each comment-list response is parsed by JsonPaser into HuoQuPingLun and then into
 * JuHePingLun rows. Those rows collect in the static datas_result list, which PingLunPublicAdapter
 * renders, and the static adapter, list and message id let the static sendMsg handler reach the
 * data on screen. After a successful post or delete, mHandler1 reloads the first page and then
 * refreshes the message lists kept by WeiBoFragment, SouSuoContentActivity and WeiBoActivity2.
 */
package com.gallavik.ynt.gongqiu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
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

import com.gallavik.chat.model.Contracts;
import com.gallavik.chat.util.ExpressionUtil;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClientNew;
import com.gallavik.nxtapp.imageutils.ImageLoader;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.nxtapp.listview.MyListView;
import com.gallavik.nxtapp.listview.MyListView.MyScrollListener;
import com.gallavik.ynt.JiHuoActivity;
import com.gallavik.ynt.R;
import com.gallavik.ynt.UserDetailActivity;
import com.gallavik.ynt.WeiBoActivity2;
import com.gallavik.ynt.entity.DongTaiList;
import com.gallavik.ynt.entity.DynamicMsgListContent;
import com.gallavik.ynt.entity.HuoQuPingLun;
import com.gallavik.ynt.entity.Zan;
import com.gallavik.ynt.fragment.WeiBoFragment;
import com.gallavik.ynt.gongqiu.util.Constans;
import com.gallavik.ynt.gongqiu.util.FaBiaoPingLun;
import com.gallavik.ynt.gongqiu.util.JuHePingLun;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeiBoPingLunActivity extends Activity implements OnClickListener {
	private Button mBtnback;
	private TextView textview_title;
	com.gallavik.nxtapp.listview.MyListView listView;
	ViewSwitcher viewSwitcher;
	/**
	 * Static, so static code such as mHandler can reach the adapter on screen. Any instance that
	 * loads data replaces it, and onResume points it back at this instance's ownAdapter.
	 */
	public static PingLunPublicAdapter messagePublicAdapter;// 渲染数据
	private List<DynamicMsgListContent> dydatas;
	/**
	 * Row count at the last bottom-scroll load, or -1 before the first one. It stops the same page
	 * from being requested twice.
	 */
	private int Flag = -1;
	static String TAG = "WeiBoPingLunActivity";
	/**
	 * Shared list behind the adapter. Paging appends to it, while pull-to-refresh clears and
	 * refills it. mHandler and mHandler1 swap in a new list object.
	 */
	public static List<JuHePingLun> datas_result = null;
	/**
	 * Most recently parsed page of comments. Every comment-list response overwrites it.
	 */
	static List<JuHePingLun> datas;
	private TextView send;
	private EditText pinglun_text;
	private String pingluns;
	/**
	 * Overwritten by every parsing loop and by every getView call, so it holds whichever comment
	 * user was parsed last.
	 */
	static Contracts commentuser;
	private Util util;
	private String weibo2;
	private Contracts intentuser;
	private String user;
	/**
	 * Static so the static mHandler can build its request. Another instance can overwrite it, and
	 * onResume restores it from ownMessageId.
	 */
	static String messageid;
	/**
	 * This instance's own copy of the message id, safe from other instances writing to the static
	 * messageid.
	 */
	private String ownMessageId;
	/**
	 * This instance's adapter. onResume puts it back into the static messagePublicAdapter.
	 */
	private PingLunPublicAdapter ownAdapter;
	public ProgressDialog pdlogin;
	private int mode;
	/**
	 * Row count when the list was last scrolled to the bottom. getPinglun uses it as the start of
	 * the next page.
	 */
	private int index;
	/**
	 * End of the page requested by getPinglun, always index plus 10.
	 */
	private int len;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = ((SoftApplication) WeiBoPingLunActivity.this
				.getApplication());
		// Registers this activity with the application object before the layout is set.
		appState.addActivity(WeiBoPingLunActivity.this);
		setContentView(R.layout.activity_pinglun);
		textview_title = (TextView) findViewById(R.id.paper_title);
		Intent intent0 = getIntent();
		String title = intent0.getStringExtra("title");
		textview_title.setText(title);

		mBtnback = (Button) findViewById(R.id.news_view_back);
		mBtnback.setOnClickListener(this);
		pinglun_text = (EditText) findViewById(R.id.pinglun_text);

		Intent intent = this.getIntent();
		// The message whose comments are shown. It is kept in both the static field and
		// ownMessageId.
		messageid = intent.getStringExtra("id");
		ownMessageId = messageid;
		weibo2 = intent.getStringExtra("weibo2");
		user = intent.getStringExtra("user");
		// JSON of the user passed in the "user" extra. getView compares its uid with the logged-in
		// uid to decide whether delete is shown.
		intentuser = (Contracts) JsonPaser.getObjectDatas(Contracts.class, user);
		LogUtil.LogI(TAG, messageid + "-------" + "id");
		send = (TextView) findViewById(R.id.send);
		send.setOnClickListener(this);
		util = new Util(this);
		mode = this.getIntent().getIntExtra("mode", 0);

		// Starts with an empty list so the first load does not append to rows left in the static
		// list by an earlier instance.
		datas_result = new ArrayList<JuHePingLun>();

		initViews();
	}

	/**
	 * view初始化
	 */
	@SuppressWarnings("deprecation")
	private void initViews() {
		viewSwitcher = (ViewSwitcher) findViewById(R.id.viewswitcher_news_top);
		listView = new com.gallavik.nxtapp.listview.MyListView(this,
				new MyScrollListener() {
					@Override
					public void back() {

						// Taken on every scroll callback, so index is the current row count when a
						// page is requested.
						index = listView.getCount();

						// Loads only when the last row is visible, meaning the user reached the
						// end of the list.
						if (listView.getLastVisiblePosition() == listView
								.getCount() - 1) {
							// With 10 rows shown, the first bottom-scroll sets Flag to 10 and
							// loads rows 10 to 20. If that page adds nothing, the count stays 10,
							// so the next bottom-scroll only logs. Once 20 rows exist, Flag 10 no
							// longer matches and rows 20 to 30 load.
							if (Flag == listView.getCount()) {
								LogUtil.LogI(TAG, " 重复加载");
							} else {
								Flag = listView.getCount();
								LogUtil.LogI(TAG, "=========" + Flag);
								((RelativeLayout) findViewById(R.id.main_pro_rlv))
										.setVisibility(View.VISIBLE);
								// The spinner shown just above is hidden again by getPinglun, but
								// only when the request succeeds.
								getPinglun();
							}
						}
					}
				});
		// A transparent cache color hint stops the list from drawing a solid background while it
		// scrolls.
		listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
		listView.setDivider(null);
		((RelativeLayout) findViewById(R.id.main_pro_rlv))
				.setVisibility(View.INVISIBLE);

		// The first page is asked for with pageIndex and maxSize, while refresh and paging send
		// start and end.
		Map<String, String> rp = new HashMap<String, String>();
		rp.put("messageId", messageid);
		rp.put("pageIndex", "0");
		rp.put("maxSize", "10");

		// The adapter is created only when this request succeeds. A failure only logs, and no
		// adapter exists until a pull-to-refresh succeeds.
		NxtRestClientNew.post("getpinglunlist", rp, new HttpCallBack() {

			public void onSuccess(String arg0) {
				final String dest = rp.toString();

				String content = this.getContent(arg0);
				LogUtil.LogI(TAG, "content:" + content);
				HuoQuPingLun hqpl = (HuoQuPingLun) JsonPaser.getObjectDatas(
						HuoQuPingLun.class, content);

				datas = JsonPaser.getArrayDatas(JuHePingLun.class,
						hqpl.getCommentList());

				// Each pass overwrites commentuser, which ends up holding the last row's user.
				// destuser is local and is dropped after each pass.
				for (int i = 0; datas != null && i < datas.size(); i++) {
					datas.get(i).getId();
					datas.get(i).getCreateDate();
					datas.get(i).getComment();
					datas.get(i).getCommentUser();
					commentuser = (Contracts) JsonPaser.getObjectDatas(
							Contracts.class, datas.get(i).getCommentUser());
					Contracts destuser = (Contracts) JsonPaser.getObjectDatas(
							Contracts.class, datas.get(i).getDestUser());
				}

				LogUtil.LogI(TAG, "datas:" + datas);
				if (datas != null) {
					datas_result.addAll(datas);
					// The adapter keeps a reference to datas_result itself, so later addAll calls
					// show up after notifyDataSetChanged without building a new adapter.
					messagePublicAdapter = new PingLunPublicAdapter(
							WeiBoPingLunActivity.this, datas_result,
							WeiBoPingLunActivity.this);
					ownAdapter = messagePublicAdapter;
					listView.setAdapter(messagePublicAdapter);

				} else {
					Toast.makeText(WeiBoPingLunActivity.this, "没有更多的数据", Toast.LENGTH_LONG)
							.show();
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				LogUtil.LogI(TAG, "Failure");

			}
		});
		// Pull-to-refresh reloads the first 10 comments and replaces whatever rows were shown.
		listView.setonRefreshListener(new MyListView.OnRefreshListener() {
			public void onRefresh() {
				// The reload starts 1.5 seconds after the pull and runs on the activity's handler.
				handler.postDelayed(new Runnable() {
					public void run() {
						Map<String, String> rp = new HashMap<String, String>();
						rp.put("messageId", messageid);
						rp.put("start", "0");
						rp.put("end", "10");

						NxtRestClientNew.post("getpinglunlist", rp,
								new HttpCallBack() {
									public void onSuccess(String arg0) {

										super.onSuccess(arg0);
										LogUtil.LogE(TAG, arg0);
										String datas1 = this.getContent(arg0);

										// A null content leaves the current rows untouched and
										// only shows a toast.
										if (datas1 != null) {
											// Cleared before parsing, so the list holds only the
											// fresh first page afterward.
											datas_result.clear();
											HuoQuPingLun hqpl = (HuoQuPingLun) JsonPaser.getObjectDatas(HuoQuPingLun.class, datas1);

											datas = JsonPaser.getArrayDatas(
													JuHePingLun.class,
													hqpl.getCommentList());
											for (int i = 0; datas != null && i < datas.size(); i++) {
												datas.get(i).getId();
												datas.get(i).getCreateDate();
												datas.get(i).getComment();
												datas.get(i).getCommentUser();
												commentuser = (Contracts) JsonPaser
														.getObjectDatas(
																Contracts.class,
																datas.get(i)
																		.getCommentUser());
												Contracts destuser = (Contracts) JsonPaser
														.getObjectDatas(
																Contracts.class,
																datas.get(i)
																		.getDestUser());
											}

											if (datas != null) {
												datas_result.addAll(datas);
												// Builds the adapter here when the initial load
												// never produced one.
												if (ownAdapter == null) {
													messagePublicAdapter = new PingLunPublicAdapter(
															WeiBoPingLunActivity.this, datas_result,
															WeiBoPingLunActivity.this);
													ownAdapter = messagePublicAdapter;
													listView.setAdapter(messagePublicAdapter);
												}
												messagePublicAdapter
														.notifyDataSetChanged();

											} else {
												Toast.makeText(
														WeiBoPingLunActivity.this,
														"暂无数据", Toast.LENGTH_LONG)
														.show();
											}
										} else {
											Toast.makeText(
													WeiBoPingLunActivity.this,
													"无更多数据", Toast.LENGTH_LONG).show();
										}
									}
								});
						// Called as soon as the request is sent, so the refresh header closes
						// before the response arrives.
						listView.onRefreshComplete();
					}
				}, 1500);
			}
		});

		// The list is the first child and the progress page the second. showNext followed by
		// showPrevious leaves the list showing.
		viewSwitcher.addView(listView);
		viewSwitcher.addView(getLayoutInflater().inflate(
				R.layout.layout_progress_page, null));
		viewSwitcher.showNext();
		viewSwitcher.showPrevious();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Statics are shared by every instance of this activity, so the id, adapter and list are
		// pointed back at this instance's own values.
		messageid = ownMessageId;
		if (ownAdapter != null) {
			messagePublicAdapter = ownAdapter;
			// Takes the adapter's list rather than keeping the old datas_result, because mHandler1
			// and mHandler may have given the adapter a new list.
			datas_result = ownAdapter.newsInfos_result;
		} else {
			datas_result = new ArrayList<JuHePingLun>();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.send:
			// Posting is allowed only when the stored "status" is "1". Otherwise the user is sent
			// to JiHuoActivity.
			if ("1".equals(util.getFromSp("status", ""))) {
				pingluns = pinglun_text.getText().toString();
				HashMap<String, String> rp = new HashMap<String, String>();
				rp.put("messageId", messageid);
				rp.put("destCommentId", "");
				rp.put("comment", pingluns);
				rp.put("destuname", "");

				NxtRestClientNew.post("pinglun", rp, new HttpCallBack() {
					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						LogUtil.LogI(TAG, "---------" + arg0);
						FaBiaoPingLun rs = (FaBiaoPingLun) JsonPaser.getObjectDatas(
								FaBiaoPingLun.class, getContent(arg0));
						// On error code "0" the new comment is accepted, and mHandler1 reloads the
						// comments and related lists. Any other code shows the server's message.
						if (rs.getErrorcode().equals("0")) {
							Toast.makeText(
									WeiBoPingLunActivity.this
											.getApplicationContext(), " 发表评论成功",
									Toast.LENGTH_SHORT).show();
							LogUtil.LogI(TAG, "发表评论：" + rs);

							Message msg = mHandler1.obtainMessage();
							msg.obj = rs;
							msg.what = 0;
							mHandler1.sendMessage(msg);
						} else {
							Util.showMsg(WeiBoPingLunActivity.this
									.getApplicationContext(), rs.getMsg());
						}
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						Toast.makeText(
								WeiBoPingLunActivity.this.getApplicationContext(),
								" 发表评论失败", Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				// The extras tell JiHuoActivity to use sort "1" and that the request came from the
				// dynamic feed.
				Intent intent = new Intent(WeiBoPingLunActivity.this,
						JiHuoActivity.class);
				intent.putExtra("sort", "1");
				intent.putExtra("jihuo", "dongtai");
				startActivity(intent);

			}
			break;

		case R.id.news_view_back:
			finish();
			break;
		default:
			break;
		}
		// Runs after every click, including back and unmatched ids, so the input is cleared and
		// the keyboard toggled each time.
		pinglun_text.setText(null);
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				// 得到InputMethodManager的实例
				.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 评论更新
	 */
	private Handler mHandler1 = new Handler() {
		// Declared as a field, so it is created on the thread that builds the activity, the main
		// thread. handleMessage therefore runs where views may be updated.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				final Map<String, String> rp = new HashMap<String, String>();
				rp.put("messageId", messageid);
				rp.put("pageIndex", "0");
				rp.put("maxSize", "10");

				NxtRestClientNew.post("getpinglunlist", rp,
						new HttpCallBack() {

							@Override
							public void onFailure(Throwable arg0, String arg1) {
								LogUtil.LogI(TAG, "评论完成刷新失败");
							}

							@Override
							public void onSuccess(String arg0) {
								LogUtil.LogI(TAG, "评论后刷新:" + arg0);

								String content = getContent(arg0);

								HuoQuPingLun hqpl = (HuoQuPingLun) JsonPaser.getObjectDatas(
										HuoQuPingLun.class, content);

								datas = JsonPaser.getArrayDatas(
										JuHePingLun.class,
										hqpl.getCommentList());

								// Returning here also skips the three message-list refreshes
								// below.
								if (datas == null) {
									Toast.makeText(
											getApplicationContext(), "暂无数据",
											Toast.LENGTH_SHORT).show();
									return;
								}

								for (int i = 0; i < datas.size(); i++) {
									datas.get(i).getId();
									datas.get(i).getCreateDate();
									datas.get(i).getComment();
									datas.get(i).getCommentUser();
									commentuser = (Contracts) JsonPaser
											.getObjectDatas(Contracts.class,
													datas.get(i)
															.getCommentUser());
									Contracts destuser = (Contracts) JsonPaser
											.getObjectDatas(Contracts.class,
													datas.get(i).getDestUser());
								}

								// Replaces the list instead of appending. With 30 rows loaded, a
								// new comment brings the list back to the first 10 rows.
								datas_result = datas;
								// The adapter must be given the new list object too, because it
								// still references the old one.
								messagePublicAdapter.newsInfos_result = datas;
								messagePublicAdapter
										.notifyDataSetChanged();

								// WeiBoFragment's feed is reloaded with its current sort so the
								// comment change shows there.
								Map<String, String> params = new HashMap<String, String>();
								params.put("start", "0");
								params.put("end", "10");
								params.put("sort", WeiBoFragment.sort);

								// This request and the two below are sent independently. None
								// waits for another, and each updates only its own screen's static
								// list and adapter.
								NxtRestClientNew.post("dynamicMsgList",
										params, new HttpCallBack() {

											@Override
											public void onFailure(
													Throwable arg0, String arg1) {
												super.onFailure(arg0, arg1);
											}

											@Override
											public void onSuccess(String arg0) {
												super.onSuccess(arg0);
												String content = getContent(arg0);
												if (content == null) {
													Toast.makeText(
															getApplicationContext(),
															"无数据，请检查网络是否连接！",
															Toast.LENGTH_SHORT)
															.show();
													return;
												}

												DongTaiList news = (DongTaiList) JsonPaser
														.getObjectDatas(
																DongTaiList.class,
																content);

												dydatas = JsonPaser
														.getArrayDatas(
																DynamicMsgListContent.class,
																news.getDynamicMsgList());

												if (dydatas != null) {
													WeiBoFragment.dydatas_result = dydatas;

													WeiBoFragment.messagePublicAdapter.newsInfos_result = dydatas;
													WeiBoFragment.messagePublicAdapter
															.notifyDataSetChanged();

												} else {
													Toast.makeText(
															getApplicationContext(),
															"暂无数据",
															Toast.LENGTH_SHORT)
															.show();
												}
											}
										});

								// The search screen is refreshed only when its adapter exists.
								if (SouSuoContentActivity.messagePublicAdapter != null) {
									Map<String, String> params1 = new HashMap<String, String>();
									params1.put("start", "0");
									params1.put("end", "10");
									// The search list is reloaded with sort "3" and the search
									// screen's current keyword.
									params1.put("sort", "3");
									params1.put("keyword",SouSuoContentActivity.keyword);

											NxtRestClientNew.post("dynamicMsgList",
													params1, new HttpCallBack() {

										@Override
										public void onFailure(Throwable arg0,
												String arg1) {
											super.onFailure(arg0, arg1);
										}

										@Override
										public void onSuccess(String arg0) {
											super.onSuccess(arg0);

											String content = getContent(arg0);
											if (content == null) {
												Toast.makeText(
														getApplicationContext(),
														"无数据，请检查网络是否连接！",
														Toast.LENGTH_SHORT)
														.show();
												return;
											}

											DongTaiList news = (DongTaiList) JsonPaser
													.getObjectDatas(
															DongTaiList.class,
															content);

											dydatas = JsonPaser
													.getArrayDatas(
															DynamicMsgListContent.class,
															news.getDynamicMsgList());

											if (dydatas != null) {
												SouSuoContentActivity.dydatas_result = dydatas;

												SouSuoContentActivity.messagePublicAdapter.newsInfos_result = dydatas;
												SouSuoContentActivity.messagePublicAdapter
														.notifyDataSetChanged();

											} else {
												Toast.makeText(
														getApplicationContext(),
														"暂无数据",
														Toast.LENGTH_SHORT)
														.show();
											}
										}
									});
								}

								// The "weibo2" extra is present only when another screen passed it
								// in. In that case WeiBoActivity2's list is refreshed too.
								if (weibo2 != null) {

									Map<String, String> param = new HashMap<String, String>();
									param.put("start", "0");
									// end "1" together with dynamic_id asks for this one message
									// only.
									param.put("end", "1");
									param.put("sort", WeiBoFragment.sort);
									param.put("dynamic_id",
											messageid);
											NxtRestClientNew.post("dynamicMsgList", param,
													new HttpCallBack() {

										@Override
										public void onFailure(Throwable arg0,
												String arg1) {
											super.onFailure(arg0, arg1);
										}

										@Override
										public void onSuccess(String arg0) {
											super.onSuccess(arg0);

											String content = getContent(arg0);

											LogUtil.LogE(TAG, "content==="
													+ content);
											if (content == null) {
												Toast.makeText(
														getApplicationContext(),
														"无数据，请检查网络是否连接！",
														Toast.LENGTH_SHORT)
														.show();
												return;
											}

											DongTaiList news = (DongTaiList) JsonPaser
													.getObjectDatas(
															DongTaiList.class,
															content);

											dydatas = JsonPaser
													.getArrayDatas(
															DynamicMsgListContent.class,
															news.getDynamicMsgList());

											LogUtil.LogE(TAG, "dydatas:" + dydatas);
											// Unlike the two calls above, an empty list is also
											// treated as no data.
											if (dydatas != null && dydatas.size()!=0) {
												WeiBoActivity2.dydatas_result = dydatas;

												WeiBoActivity2.messagePublicAdapter.newsInfos_result = dydatas;
												WeiBoActivity2.messagePublicAdapter
														.notifyDataSetChanged();

											} else {
												Toast.makeText(
														getApplicationContext(),
														"暂无数据",
														Toast.LENGTH_SHORT)
														.show();
											}
										}
									});
								}
							}
						});

				break;
			}

		}
	};

	/**
	 * Requests the next 10 comments from the row count saved in index and appends them to the
	 * shared list. It needs messagePublicAdapter to exist already, because it only notifies it.
	 */
	public void getPinglun() {
		Map<String, String> rp = new HashMap<String, String>();
		// With index 10, this sends start 10 and end 20.
		len = index + 10;

		rp.put("messageId", messageid);
		rp.put("start", String.valueOf(index));
		rp.put("end", String.valueOf(len));

		NxtRestClientNew.post("getpinglunlist", rp, new HttpCallBack() {

			public void onSuccess(String arg0) {
				LogUtil.LogI(TAG, "///////" + arg0);
				String data = this.getContent(arg0);
				HuoQuPingLun hqpl = (HuoQuPingLun) JsonPaser.getObjectDatas(
						HuoQuPingLun.class, data);

				datas = JsonPaser.getArrayDatas(JuHePingLun.class,
						hqpl.getCommentList());

				for (int i = 0; datas != null && i < datas.size(); i++) {
					datas.get(i).getId();
					datas.get(i).getCreateDate();
					datas.get(i).getComment();
					datas.get(i).getCommentUser();
					commentuser = (Contracts) JsonPaser.getObjectDatas(
							Contracts.class, datas.get(i).getCommentUser());
					Contracts destuser = (Contracts) JsonPaser.getObjectDatas(
							Contracts.class, datas.get(i).getDestUser());
				}

				// A null page leaves the list as it is and shows a no-more-data toast. The spinner
				// is hidden only on this success path.
				if (datas != null) {
					datas_result.addAll(datas);
					LogUtil.LogI(TAG, datas.size() + "/////"
							+ datas_result.size());
					messagePublicAdapter.notifyDataSetChanged();

				} else {
					Toast.makeText(WeiBoPingLunActivity.this, "没有更多的数据", Toast.LENGTH_LONG).show();
				}

				((RelativeLayout) findViewById(R.id.main_pro_rlv))
						.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}
		});
	}

	/**
	 * Created with the activity on the main thread, so pull-to-refresh reloads posted through it
	 * run there.
	 */
	private Handler handler = new Handler();

	/**
	 * Has the public void method(View) form that a layout's onClick attribute calls.
	 */
	public void onback(View v) {
		finish();
	}

	/**
	 * Static entry point that reloads the first comment page for the static messageid into the
	 * static adapter, whichever instance set them last.
	 */
	public static void sendMsg() {
		mHandler.sendEmptyMessage(0);
	}

	/**
	 * Opens UserDetailActivity for the tapped head image, passing the comment author's JSON and a
	 * "webopinglun" marker.
	 */
	class OnIconListener implements OnClickListener {
		private int position;
		private JuHePingLun data;

		public OnIconListener(int position, JuHePingLun data) {
			this.position = position;
			this.data = data;
		}

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(WeiBoPingLunActivity.this
					.getApplicationContext(), UserDetailActivity.class);
			intent.putExtra("webopinglun", "webopinglun");
			intent.putExtra("user", data.getCommentUser());
			startActivity(intent);

		}
	}

	/**
	 * Renders one row per JuHePingLun in newsInfos_result. Each row shows the text with expression
	 * spans, the author's remark or nick, the date, and a head image. Delete is shown only to the
	 * post's user or the comment's author.
	 */
	public class PingLunPublicAdapter extends BaseAdapter {
		Context context;
		List<JuHePingLun> newsInfos_result;
		private ImageLoader imageLoader;
		private View view;
		private Activity actviy;
		private PopupWindow popupWindow;
		EditText pinglun_text;
		private String flag;
		private String pingluns;

		public PingLunPublicAdapter(Context context,
				List<JuHePingLun> newsInfos_result, Activity actviy) {
			this.context = context;
			// Stores the given list, not a copy, so changes made to the same list object appear
			// after notifyDataSetChanged.
			this.newsInfos_result = newsInfos_result;
			this.actviy = actviy;
			for (JuHePingLun newsInfo : newsInfos_result) {
				LogUtil.LogI(TAG, newsInfo.toString());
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
			ViewHolder vh = null;

			final LayoutInflater inflater = LayoutInflater.from(context);
			// A recycled row reuses its ViewHolder, so no findViewById calls are repeated for it.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = inflater.inflate(R.layout.pinglun_trend_item, null);

				vh.position = position;
				vh.public_content = (TextView) convertView
						.findViewById(R.id.public_content1);
				vh.username = (TextView) convertView
						.findViewById(R.id.username);
				vh.head_image = (ImageView) convertView
						.findViewById(R.id.head_image);
				vh.time = (TextView) convertView.findViewById(R.id.time);
				vh.deletepinglun = (TextView) convertView
						.findViewById(R.id.delete);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			JuHePingLun newsInfo = newsInfos_result.get(position);
			// Each row parses its own author JSON into the shared commentuser field before reading
			// it.
			commentuser = (Contracts) JsonPaser.getObjectDatas(
					Contracts.class, newsInfo.getCommentUser());
			String content = newsInfo.getComment();
			LogUtil.LogE(TAG, "position:" + position + " newsInfo:" + newsInfo
					+ " vh.public_content=" + vh.public_content);
			LogUtil.LogI(TAG, "content----" + content);
			// Matches tokens from f000 to f099 and f100 to f107. "f012" and "f105" match, "f108"
			// does not.
			String zhengze = "f0[0-9]{2}|f10[0-7]";
			// If building the spans throws, the trace is printed and a recycled row keeps the text
			// it showed before.
			try {
				SpannableString spannableString = ExpressionUtil
						.getExpressionString(context,content,
								zhengze);
				vh.public_content.setText(spannableString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The remark is used when non-empty, otherwise the nick.
			if (commentuser.getRemark() != null && !"".equals(commentuser.getRemark())) {
				vh.username.setText(commentuser.getRemark());
			} else {
				vh.username.setText(commentuser.getNick());
			}

			vh.time.setText(newsInfo.getCreateDate());
			// A null or empty upic means no uploaded head image, so the default drawable is used.
			if (commentuser.getUpic() != null && !commentuser.getUpic().equals("")) {
				imageLoader = ImageLoader.getInstance(context);
				imageLoader.displayImage(
						Constans.getHeadUri(commentuser.getUpic()),
						vh.head_image);

			} else {

				vh.head_image.setImageResource(R.drawable.user_default);
			}

			// Because && binds tighter than ||, delete shows when intentuser exists and its uid is
			// the stored uid, or when the comment's author uid is the stored uid. A missing stored
			// uid reads as " ".
			if (intentuser != null && WeiBoFragment.util.getFromSp("uid", " ").equals(
					intentuser.getUid())
					|| commentuser.getUid().equals(
							WeiBoFragment.util.getFromSp("uid", " "))) {
				vh.deletepinglun.setVisibility(View.VISIBLE);
			} else {
				vh.deletepinglun.setVisibility(View.GONE);
			}

			// New listeners are set on every bind, so recycled views act on the row now shown.
			vh.head_image.setOnClickListener(new OnIconListener(position,
					newsInfo));
			vh.deletepinglun
					.setOnClickListener(new OnDeletePingLunListener(position,
							newsInfo));

			return convertView;
		}

	}

	class ViewHolder {
		TextView username;
		TextView public_content;
		ImageView head_image;
		TextView time;
		int position;
		LinearLayout pinglun;
		TextView deletepinglun;
	}

	/**
	 * Static version of the comment reload behind sendMsg. It replaces the list and adapter data
	 * like mHandler1 but refreshes no other screens.
	 */
	private static Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				final Map<String, String> rp = new HashMap<String, String>();
				rp.put("messageId", messageid);
				rp.put("pageIndex", "0");
				rp.put("maxSize", "10");

				NxtRestClientNew.post("getpinglunlist", rp, new HttpCallBack() {

					@Override
					public void onFailure(Throwable arg0, String arg1) {

						LogUtil.LogI(TAG, "评论完成刷新失败");

					}

					@Override
					public void onSuccess(String arg0) {
						LogUtil.LogI(TAG, "评论后刷新:" + arg0);

						String content = this.getContent(arg0);

						HuoQuPingLun hqpl = (HuoQuPingLun) JsonPaser.getObjectDatas(
								HuoQuPingLun.class, content);

						datas = JsonPaser.getArrayDatas(JuHePingLun.class,
								hqpl.getCommentList());

						// A null page changes nothing, and no toast is shown here.
						if (datas != null) {
							for (int i = 0; i < datas.size(); i++) {
								datas.get(i).getId();
								datas.get(i).getCreateDate();
								datas.get(i).getComment();
								datas.get(i).getCommentUser();
								commentuser = (Contracts) JsonPaser.getObjectDatas(
										Contracts.class, datas.get(i)
												.getCommentUser());
								Contracts destuser = (Contracts) JsonPaser.getObjectDatas(
										Contracts.class, datas.get(i).getDestUser());
							}

							// Both the static list and the adapter get the new object, so they
							// stay the same list.
							datas_result = datas;
							messagePublicAdapter.newsInfos_result = datas;
							messagePublicAdapter.notifyDataSetChanged();
						}
					}

				});
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Asks for confirmation, then deletes the bound comment by its id through "delpinglun". On
	 * success it updates the list and reloads through mHandler1.
	 */
	class OnDeletePingLunListener implements OnClickListener {
		private int position;
		private JuHePingLun data;

		public OnDeletePingLunListener(int position, JuHePingLun data) {
			this.position = position;
			this.data = data;
		}

		@Override
		public void onClick(View arg0) {
			new AlertDialog.Builder(WeiBoPingLunActivity.this)
					.setTitle("提示")
					.setMessage("确定要删除？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {

									Map<String, String> params = new HashMap<String, String>();
									LogUtil.LogI(TAG, "删除data.getid:::::::::::"
											+ data.getId());
									// The comment id from the row is the only parameter sent.
									params.put("pinglunId", data.getId());

												NxtRestClientNew.post("delpinglun",
														params, new HttpCallBack() {

												@Override
												public void onFailure(
														Throwable arg0,
														String arg1) {
													super.onFailure(arg0, arg1);
													Toast.makeText(
															WeiBoPingLunActivity.this,
															"操作失败",
															Toast.LENGTH_SHORT)
															.show();
												}

												@Override
												public void onSuccess(String arg0) {
													super.onSuccess(arg0);
													// The reply is parsed as Zan, and its msg is shown
													// to the user whatever the outcome.
													Zan zan = (Zan) JsonPaser.getObjectDatas(Zan.class, getContent(arg0));

													Toast.makeText(
															WeiBoPingLunActivity.this,
															zan.getMsg() + "",
															Toast.LENGTH_SHORT)
															.show();
													// When msg equals this text, the row stays and the
													// adapter is only notified.
													if (zan.getMsg().equals(
															"不能操作信息")) {
														messagePublicAdapter
																.notifyDataSetChanged();
													} else {
														// Removes by the position captured when the row was
														// bound, then mHandler1 reloads the first page from
														// the server and refreshes the other lists.
														datas_result
																.remove(position);

														messagePublicAdapter
																.notifyDataSetChanged();
														Message msg = mHandler1
																.obtainMessage();
														msg.obj = zan;
														msg.what = 0;
														mHandler1
																.sendMessage(msg);
													}
												}
											});
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).show();
		}
	}

}
