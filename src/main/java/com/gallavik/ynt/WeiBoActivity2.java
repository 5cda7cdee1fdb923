/*
 * Shows one feed post, chosen by the "id" extra, with a bottom bar for like, forward, comment and
 * report. onCreate sets the title from the "sort" extra and calls dynamicMsgList; its success
 * callback appends the parsed items to the static dydatas_result and puts a DongTaiAdapter on the
 * list. Each getView call fills a row and also rebinds the activity-level bar views to that row's
 * item. Delete and like results go to the private handler (what 1 and 2), which re-fetches the
 * first page and pushes it into the adapters held statically by WeiBoFragment and, when non-null,
 * SouSuoContentActivity. context, mListView, dydatas, dydatas_result, messagePublicAdapter and
 * id_2 are static and are overwritten by each onCreate or fetch.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.chat.model.Contracts;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClientNew;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.adapter.GridViewAdapterJH;
import com.gallavik.ynt.entity.DongTaiList;
import com.gallavik.ynt.entity.DynamicMsgListContent;
import com.gallavik.ynt.entity.Images;
import com.gallavik.ynt.entity.Zan;
import com.gallavik.ynt.fragment.WeiBoFragment;
import com.gallavik.ynt.gongqiu.SouSuoContentActivity;
import com.gallavik.ynt.gongqiu.WeiBoPingLunActivity;
import com.gallavik.ynt.gongqiu.WeiBoZhuafaActivity;
import com.gallavik.ynt.gongqiu.util.Constans;
import com.gallavik.ynt.imageutil.ImageLoader;
import com.gallavik.ynt.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeiBoActivity2 extends Activity implements OnClickListener {
	/**
	 * Set in onCreate. The adapter's inflater, the dialogs, the toasts and the intents all read
	 * it, so they use the most recently created instance.
	 */
	static Context context;
	/**
	 * Reset to an empty list in onCreate and appended to on each successful load. The same list
	 * object is handed to the adapter, so removing a row in the delete callback changes this list
	 * too.
	 */
	public static  List<DynamicMsgListContent> dydatas_result=null;//分页加载的数据
	/**
	 * Posted to only by sendMsg, with what 0.
	 */
	public static  Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				
				break;
			}
		}
	};
	private TextView category_title;
	public static ListView mListView;
	/**
	 * Holds the latest parsed page. The initial load overwrites it, and so does every refresh in
	 * the handler.
	 */
	public static  List<DynamicMsgListContent> dydatas ;
	private ImageView zan_icon;
	private TextView zan;
	private LinearLayout zan_kuang;
	private LinearLayout zhuanfa_kuang;
	private TextView zhuanfa;
	private TextView pinglun;
	private LinearLayout pinglun_kuang;
	private TextView jubao;
	private LinearLayout jubao_kuang;
	/**
	 * Like count of the shown item. onZanItemClickListener re-parses it from the item before
	 * changing it.
	 */
	private int zannum;
	/**
	 * Replaced by a new adapter on each successful load. The delete callback calls
	 * notifyDataSetChanged on whichever instance it holds at that moment.
	 */
	public static DongTaiAdapter messagePublicAdapter;
	private Util util;
	private RelativeLayout layout_2;
	public List<Images> images;
	private String sort;
	private String TAG = "WeiBoActivity2";
	/**
	 * Post id taken from the "id" extra. dynamicMsgList sends it as dynamic_id.
	 */
	static String id_2;
	private Intent intent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_weibotwo);
		category_title = (TextView) findViewById(R.id.category_title);
		zan_icon = (ImageView) findViewById(R.id.zan_icon);
		zan = (TextView) findViewById(R.id.zan);
		zan_kuang = (LinearLayout) findViewById(R.id.zan_kuang);
		zhuanfa_kuang = (LinearLayout) findViewById(R.id.zhuanfa_kuang);
		zhuanfa = (TextView) findViewById(R.id.zhuanfa);
		pinglun = (TextView) findViewById(R.id.pinglun);
		pinglun_kuang = (LinearLayout) findViewById(R.id.pinglun_kuang);
		jubao = (TextView) findViewById(R.id.jubao);
		jubao_kuang = (LinearLayout) findViewById(R.id.jubao_kuang);
		// Loading overlay. It is hidden once a response gives a list or an empty list, but not
		// when getContent returns null.
		layout_2 = (RelativeLayout) findViewById(R.id.main_pro_rlv);
		util = new Util(context);
		mListView = (ListView) findViewById(R.id.list);
		// A fresh list is needed so that items from an earlier instance are not appended to again.
		dydatas_result = new ArrayList<DynamicMsgListContent>();
		intent = getIntent();
		id_2 = intent.getStringExtra("id");
		sort = intent.getStringExtra("sort");
		// Only the sort values 0 to 4 and 10 set a title; any other value keeps the layout's text.
		// This sort also goes to the adapter, but the request uses WeiBoFragment.sort instead.
		if ("0".equals(sort)) {
			category_title.setText("聚合");
		} else if ("1".equals(sort)) {
			category_title.setText("动态");
		} else if ("2".equals(sort)) {
			category_title.setText("专家问答");
		} else if ("3".equals(sort)) {
			category_title.setText("供求信息");
		} else if ("4".equals(sort)) {
			category_title.setText("各地农情");
		}  else if ("10".equals(sort)) {
			category_title.setText("我的发布");
		}
		dynamicMsgList();

	}

	/**
	 * Requests a single record: start is "0" and end, which the file elsewhere calls the per-page
	 * count, is "1". The record is selected by dynamic_id, and the sort comes from WeiBoFragment.
	 */
	public void dynamicMsgList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("start", "0");
		params.put("end", "1");
		params.put("sort", WeiBoFragment.sort);
		params.put("dynamic_id", id_2);
		NxtRestClientNew.post("dynamicMsgList", params, new HttpCallBack() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Toast.makeText(getApplicationContext(), "网络请求失败或暂无数据",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				String content2 = getContent(content);
				LogUtil.LogE(TAG, "content===" + content2);
				// A null result from getContent shows a network toast and leaves the overlay
				// visible.
				if (content2 == null) {
					Toast.makeText(getApplicationContext(),
							"无数据，请检查网络是否连接！", Toast.LENGTH_SHORT)
							.show();
				} else {
					// Parsing takes two steps. First the envelope is read as DongTaiList, then its
					// dynamicMsgList string is parsed into the item list.
					DongTaiList news = (DongTaiList) JsonPaser
							.getObjectDatas(DongTaiList.class, content2);
					dydatas = JsonPaser.getArrayDatas(DynamicMsgListContent.class, news.getDynamicMsgList());
					LogUtil.LogE(TAG, "dydatas:" + dydatas);
					if (dydatas != null && dydatas.size() != 0) {
							// Items are appended to the shared list, and a new adapter is built
							// over that list on every success.
							dydatas_result.addAll(dydatas);
							messagePublicAdapter = new DongTaiAdapter(
									getApplicationContext(), dydatas_result, sort);
							mListView.setAdapter(messagePublicAdapter);
							LogUtil.LogE(TAG, "dydatas_result.size=="+dydatas_result.size());
							layout_2.setVisibility(View.INVISIBLE);// 成功加载完数据之后应该隐藏自定义loading
					} else {
						Toast.makeText(getApplicationContext(), "暂无数据",
								Toast.LENGTH_SHORT).show();
						layout_2.setVisibility(View.INVISIBLE);// 加载结束后隐藏自定义loading
					}
				}
			}
		});
	}

	/**
	 * Binds each DynamicMsgListContent to a weibodetail row. newsInfos_result is public so that a
	 * caller can swap in a new list and then call notifyDataSetChanged.
	 */
	public class DongTaiAdapter extends BaseAdapter {

		private ImageLoader loader;
		private DynamicMsgListContent newsInfo;
		/**
		 * Shadows the activity's static id_2. Each getView call sets it, and it is only used for
		 * logging.
		 */
		private String id_2;
		public List<DynamicMsgListContent> newsInfos_result;
		private Contracts user;
		/**
		 * Shadows the activity's zannum. getView writes this copy, not the one the like listener
		 * uses.
		 */
		private int zannum;
		private String sort;
		private String TAg = "DongTaiAdapter";
		/**
		 * Rebuilt for every row that has images. It holds only the last bound row's list.
		 */
		public List<Images> images;
		private String imageUrl;

		public DongTaiAdapter(Context context,
				List<DynamicMsgListContent> newsInfos_result, String sort) {
			this.newsInfos_result = newsInfos_result;
			this.sort = sort;
			loader = ImageLoader.getInstance(context);
		}

		@Override
		public int getCount() {
			return newsInfos_result.size();
		}

		@Override
		public Object getItem(int arg0) {
			return newsInfos_result.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return newsInfos_result.size();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Inflates with the static activity context, not the context passed to the
			// constructor.
			LayoutInflater inflater = LayoutInflater.from(context);
			ViewHolder vh;
			// Inflates and caches views only when there is no recycled row. A recycled row brings
			// its holder back through the tag.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = inflater.inflate(R.layout.weibodetail, null);
				vh.icon = (ImageView) convertView.findViewById(R.id.icon);
				vh.delete = (TextView) convertView.findViewById(R.id.delete);
				vh.time = (TextView) convertView.findViewById(R.id.time);
				vh.address = (TextView) convertView.findViewById(R.id.address);
				vh.content = (TextView) convertView.findViewById(R.id.content);
				vh.username = (TextView) convertView
						.findViewById(R.id.username);
				vh.guanzhu = (TextView) convertView.findViewById(R.id.guanzhu);
				vh.mygridview = (GridView) convertView
						.findViewById(R.id.mygridview);
				vh.nongqing_iv = (ImageView) convertView.findViewById(R.id.iv);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// newsInfo is an adapter field that each call overwrites. The listeners below receive
			// the item as a constructor argument, so each keeps its own row's data.
			newsInfo = newsInfos_result.get(position);
			final String imgpath = newsInfo.getImg();// 以逗号分隔的图片路径
			String pinglunshu = newsInfo.getCommentNum();
			String zhuanfashu = newsInfo.getZhuanfanum();
			// A null, empty or "0" comment count shows the plain label. Any other value is
			// wrapped, so "5" becomes "评论(5)". The forward count shows the raw number with no
			// label, so "3" shows "3".
			pinglun.setText(pinglunshu==null||pinglunshu.equals("")||pinglunshu.equals("0")?"评论":"评论("+pinglunshu+")");
			zhuanfa.setText(zhuanfashu==null||zhuanfashu.equals("")||zhuanfashu.equals("0")?"转发":zhuanfashu);
			// getZanNum must be an integer string, or parseInt throws. getIszan must be non-null.
			zannum = Integer.parseInt(newsInfo.getZanNum());
			// A liked item ("1") shows zan1 and "(n)" in the zaned colour. Otherwise the row shows
			// zan2 and "赞(n)", so 4 unliked likes read "赞(4)".
			if (newsInfo.getIszan().equals("1")) {
				zan_icon.setImageDrawable(getResources().getDrawable(R.drawable.zan1));
				zan.setText("("+zannum+")");
				zan.setTextColor(getResources().getColor(R.color.zaned));
			} else {
				zan_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.zan2));
				zan.setText("赞("+zannum+")");
				zan.setTextColor(getResources().getColor(R.color.zanun));
			}
			// These bar views belong to the activity, not the row. After several rows are bound,
			// they act on whichever item getView handled last.
			pinglun_kuang.setOnClickListener(new onPinglunClickListener(newsInfo));
			zan_kuang.setOnClickListener(new onZanItemClickListener(newsInfo));
			jubao_kuang.setOnClickListener(new onJuBaoClickListener(newsInfo));
			zhuanfa_kuang.setOnClickListener(new onZhuanfaClickListener(newsInfo));
			id_2 = newsInfo.getId();
			// The author is stored as a JSON string inside the item and is parsed again on every
			// bind.
			user = (Contracts) JsonPaser.getObjectDatas(Contracts.class,
					newsInfo.getUser());
			LogUtil.LogE(TAg, "接口返回的newsInfo.getid:" + id_2);
			// The background is always reset to weibodefault. The foreground is the head image
			// from Constans.getHeadUri when upic is non-empty, with user_default as fallback, or
			// user_default directly.
			vh.icon.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.weibodefault));
			if (user.getUpic() != null && !user.getUpic().equals("")) {
				loader.displayImage(Constans.getHeadUri(user.getUpic()),
						vh.icon, R.drawable.user_default);
			} else {
				vh.icon.setImageResource(R.drawable.user_default);
			}
			vh.time.setText(newsInfo.getCreateDate());
			vh.address.setText(newsInfo.getAddress());

			vh.content.setText(newsInfo.getMsg());
			// The display name falls back in order: remark, then nick, then uname. Null and empty
			// values are skipped.
			if (user.getRemark() != null && !"".equals(user.getRemark())) {
				vh.username.setText(user.getRemark());
			} else if (user.getNick() != null && !"".equals(user.getNick())) {
				vh.username.setText(user.getNick());
			} else {
				vh.username.setText(user.getUname());
			}
			// For sort "4", the whole imgpath string, prefixed with DOWNLOAD_IMAGE, is shown in
			// one image view and the grid is hidden. An empty path hides that image view as well.
			if (sort.equals("4")) {
				vh.mygridview.setVisibility(View.GONE);
				vh.nongqing_iv.setVisibility(View.VISIBLE);
				LogUtil.LogE(TAg, "imgpath===" + imgpath);
				if (imgpath != null && !imgpath.equals("")) {
					loader.displayImage(Constans.DOWNLOAD_IMAGE + imgpath,
							vh.nongqing_iv, R.drawable.weibodefault);
				} else {
					vh.nongqing_iv.setVisibility(View.GONE);
				}
			} else {
				if (imgpath != null && !imgpath.equals("")) {
					// The path is split on commas. For example, "a.jpg,b.jpg" gives two Images
					// entries and two pics URLs, each DOWNLOAD_IMAGE plus the name.
					String[] imgstr = imgpath.split(",");// 用逗号分割
					images = new ArrayList<Images>();
					ArrayList<String> pics=new ArrayList<String>();
					for (int i = 0; i < imgstr.length; i++) {
						imageUrl = Constans.DOWNLOAD_IMAGE + imgstr[i];
						Images img = new Images();
						img.setImages(imageUrl);
						images.add(img);
						pics.add(imageUrl);
					}
					// images is never null here. It can be empty, though: "," splits into an empty
					// array, and then the grid becomes INVISIBLE and keeps its space.
					if (images == null||images.size()==0) {
						vh.mygridview.setVisibility(View.INVISIBLE);
					} else {
						LogUtil.LogE(TAg, images.size() + "图片个数");
						vh.mygridview.setVisibility(View.VISIBLE);
						GridViewAdapterJH mygridviewAdapter = new GridViewAdapterJH(
								context, images,pics);
						vh.mygridview.setAdapter(mygridviewAdapter);
					}
				} else {
					vh.mygridview.setVisibility(View.GONE);
				}
			}
			// Opens ShowImageActivity with the raw, unprefixed imgpath under "img".
			vh.nongqing_iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
						Intent intent = new Intent(context,
								ShowImageActivity.class);
						intent.putExtra("img", imgpath);
						startActivity(intent);
				}
			});
			// The delete label shows only when the uid stored through WeiBoFragment.util equals
			// the author's uid. The lookup uses " " as its default, so with no stored uid it
			// matches only an author uid of " ".
			if (WeiBoFragment.util.getFromSp("uid", " ").equals(user.getUid())) {
				vh.delete.setVisibility(View.VISIBLE);
			} else {
				vh.delete.setVisibility(View.GONE);
			}
			// The avatar, the name and the guanzhu label all open UserDetailActivity with the
			// author JSON and a "weibo2" marker.
			vh.icon.setOnClickListener(new onIconClickListener(position,newsInfo));
			vh.username.setOnClickListener(new onIconClickListener(position,newsInfo));
			vh.guanzhu.setOnClickListener(new onIconClickListener(position,newsInfo));
			vh.delete.setOnClickListener(new OnDeleteContentClickListener(position, newsInfo));
			return convertView;
		}

		class ViewHolder {
			ImageView icon;
			TextView address;
			TextView time;
			TextView content;
			TextView username;
			TextView guanzhu;
			GridView mygridview;
			TextView delete;
			ImageView nongqing_iv;
		}

		class onIconClickListener implements OnClickListener {
			private DynamicMsgListContent data;
			public onIconClickListener(int position, DynamicMsgListContent data) {
				super();
				this.data = data;
			}

			public void onClick(View v) {
				Intent intent = new Intent(context, UserDetailActivity.class);
				intent.putExtra("user", data.getUser());
				intent.putExtra("weibo2", "weibo2");
				startActivity(intent);
			}
		}

		/**
		 * Confirms with a dialog, then posts "deldongtai" with the item's id as messageId. The
		 * negative button only closes the dialog.
		 */
		class OnDeleteContentClickListener implements OnClickListener {
			private int position;
			private DynamicMsgListContent data;

			public OnDeleteContentClickListener(int position,
					DynamicMsgListContent data) {
				super();
				this.position = position;
				this.data = data;
			}
			public void onClick(View v) {
				new AlertDialog.Builder(context)
						.setTitle("提示")
						.setMessage("确定要删除？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										Map<String, String> params = new HashMap<String, String>();
										LogUtil.LogE(TAg, "删除data.getid:::::::::::"+ data.getId());
										params.put("messageId", data.getId());
										NxtRestClientNew.post("deldongtai",params,new HttpCallBack() {
													@Override
													public void onFailure(Throwable error,String content) {
														super.onFailure(error,content);
														Toast.makeText(context,"操作失败", Toast.LENGTH_SHORT).show();
													}
													@Override
													public void onSuccess(String content) {
														super.onSuccess(content);
														// The response must parse to a Zan with a non-null
														// msg, because msg is toasted and compared next.
														Zan zan = (Zan) JsonPaser.getObjectDatas(Zan.class,getContent(content));
														Toast.makeText(context, zan.getMsg() + "",Toast.LENGTH_SHORT).show();
														// The exact text "不能操作该信息" means the row stays; only
														// WeiBoFragment's adapter and the search adapter, if
														// present, are told to redraw.
														if (zan.getMsg().equals("不能操作该信息")) {
															WeiBoFragment.messagePublicAdapter.notifyDataSetChanged();
															if(SouSuoContentActivity.messagePublicAdapter!=null){
																SouSuoContentActivity.messagePublicAdapter.notifyDataSetChanged();
															}
														} else {
															// Removes by the position captured when the row was
															// bound, from the list shared with dydatas_result.
															// The Zan is then passed to the handler as what 1.
															newsInfos_result.remove(position);
															messagePublicAdapter.notifyDataSetChanged();
															Message msg = handler.obtainMessage();
															msg.obj = zan;
															msg.what = 1;
															handler.sendMessage(msg);
														}
													}
												});
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								}).show();
			}
		}
	}

	/**
	 * what 1 carries a delete result in obj. what 2 is sent after a like and reads no obj. Both
	 * re-fetch the first page to refresh the feed and search screens.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Zan login = (Zan) msg.obj;
				// An errorcode of "1" only shows the server's message. Any other code counts as
				// success and starts the refresh.
				if (login.getErrorcode().equals("1")) {
					Util.showMsg(getApplicationContext(), login.getMsg());
				} else {
					Util.showMsg(getApplicationContext(), "删除成功");
					Map<String, String> params = new HashMap<String, String>();
					params.put("start", "0");
					// Page of ten records from start 0 in WeiBoFragment's current sort. The result
					// replaces both WeiBoFragment's static list and its adapter's list before the
					// redraw.
					params.put("end", "10");
					params.put("sort", WeiBoFragment.sort);
					NxtRestClientNew.post("dynamicMsgList", params,
							new HttpCallBack() {
								@Override
								public void onFailure(Throwable error,
										String content) {
									super.onFailure(error, content);
								}

								@Override
								public void onSuccess(String content) {
									super.onSuccess(content);
									String content2 = getContent(content);
									if (content2 == null) {
										Toast.makeText(
												getApplicationContext(),
												"无数据，请检查网络是否连接！",
												Toast.LENGTH_SHORT).show();
									} else {
										DongTaiList mis = (DongTaiList) JsonPaser
												.getObjectDatas(
														DongTaiList.class,
														content2);
										dydatas = JsonPaser
												.getArrayDatas(
														DynamicMsgListContent.class,
														mis.getDynamicMsgList());
										if (dydatas != null) {
											WeiBoFragment.dydatas_result =dydatas;
											WeiBoFragment.messagePublicAdapter.newsInfos_result = dydatas;
											WeiBoFragment.messagePublicAdapter.notifyDataSetChanged();
										} else {
											Toast.makeText(WeiBoActivity2.this,
													"暂无数据",
													Toast.LENGTH_SHORT).show();
										}
									}
								}
							});
					// The search screen is refreshed only while its adapter exists. It fetches
					// sort "3" with the current search keyword.
					if(SouSuoContentActivity.messagePublicAdapter!=null){
						Map<String, String> params2 = new HashMap<String, String>();
						params2.put("start", "0");
						params2.put("end", "10");
						params2.put("sort", "3");
						params2.put("keyword", SouSuoContentActivity.keyword);
						NxtRestClientNew.post("dynamicMsgList", params2,new HttpCallBack() {
							@Override
							public void onFailure(Throwable error,String content) {
								super.onFailure(error, content);
							}

							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								String content2 = getContent(content);
								if (content2 == null) {
									Toast.makeText(getApplicationContext(),"无数据，请检查网络是否连接！",Toast.LENGTH_SHORT).show();
								} else {
									DongTaiList mis = (DongTaiList) JsonPaser.getObjectDatas(DongTaiList.class,content2);
									dydatas = JsonPaser.getArrayDatas(DynamicMsgListContent.class,mis.getDynamicMsgList());
									if (dydatas != null) {
										SouSuoContentActivity.dydatas_result =dydatas;
										SouSuoContentActivity.messagePublicAdapter.newsInfos_result = dydatas;
										SouSuoContentActivity.messagePublicAdapter.notifyDataSetChanged();
									} else {
										Toast.makeText(WeiBoActivity2.this,	"暂无数据",Toast.LENGTH_SHORT).show();
									}
								}
							}
						});
					}
					// Finishes at once, without waiting for the refresh callbacks. Those callbacks
					// update only the static adapters of the other screens.
					finish();
				}
				break;
			// Same refresh as case 1, but the activity stays open.
			case 2:
				Map<String, String> params = new HashMap<String, String>();
				params.put("start", "0");
				// 每页的记录数
				params.put("end", "10");
				params.put("sort", WeiBoFragment.sort);
				NxtRestClientNew.post("dynamicMsgList", params,
						new HttpCallBack() {

							@Override
							public void onFailure(Throwable error,
									String content) {
								super.onFailure(error, content);
							}

							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								String content2 = getContent(content);
								if (content2 == null) {
									Toast.makeText(getApplicationContext(),
											"无数据，请检查网络是否连接！",
											Toast.LENGTH_SHORT).show();
								} else {
									DongTaiList mis = (DongTaiList) JsonPaser
											.getObjectDatas(DongTaiList.class,
													content2);
									dydatas = JsonPaser
											.getArrayDatas(DynamicMsgListContent.class,
													mis.getDynamicMsgList());
									if (dydatas != null ) {
										WeiBoFragment.dydatas_result = dydatas;
										WeiBoFragment.messagePublicAdapter.newsInfos_result =dydatas;
										WeiBoFragment.messagePublicAdapter.notifyDataSetChanged();
									} else {
										Toast.makeText(WeiBoActivity2.this,
												"暂无数据",
												Toast.LENGTH_SHORT).show();
									}
								}
							}
						});
				if(SouSuoContentActivity.messagePublicAdapter!=null){
					Map<String, String> params2 = new HashMap<String, String>();
					params2.put("start", "0");
					params2.put("end", "10");
					params2.put("sort", "3");
					params2.put("keyword", SouSuoContentActivity.keyword);
					NxtRestClientNew.post("dynamicMsgList", params2,new HttpCallBack() {
						@Override
						public void onFailure(Throwable error,String content) {
							super.onFailure(error, content);
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							String content2 = getContent(content);
							if (content2 == null) {
								Toast.makeText(getApplicationContext(),"无数据，请检查网络是否连接！",Toast.LENGTH_SHORT).show();
							} else {
								DongTaiList mis = (DongTaiList) JsonPaser.getObjectDatas(DongTaiList.class,content2);
								dydatas = JsonPaser.getArrayDatas(DynamicMsgListContent.class,mis.getDynamicMsgList());
								if (dydatas != null) {
									SouSuoContentActivity.dydatas_result =dydatas;
									SouSuoContentActivity.messagePublicAdapter.newsInfos_result = dydatas;
									SouSuoContentActivity.messagePublicAdapter.notifyDataSetChanged();
								} else {
									Toast.makeText(WeiBoActivity2.this,	"暂无数据",Toast.LENGTH_SHORT).show();
								}
							}
						}
					});
				}
				break;
			}
		}
	};

	/**
	 * Handles only the back button, which closes the activity.
	 */
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.news_view_back: // 返回按钮
			finish();
			break;
		}
	}

	/**
	 * Posts what 0 to mhandler.
	 */
	public static void sendMsg() {
		mhandler.sendEmptyMessage(0);
	}
	//评论
	class onPinglunClickListener implements OnClickListener {
		private DynamicMsgListContent data;
		public onPinglunClickListener(DynamicMsgListContent data) {
			super();
			this.data = data;
		}
		public void onClick(View v) {
				// Stores the item in WeiBoFragment.mydydata before launching the comment screen,
				// and passes the post id as both "id" and "dynamic_id".
				WeiBoFragment.mydydata=data;
				Intent intent = new Intent(context, WeiBoPingLunActivity.class);
				intent.putExtra("title", "评论");
				intent.putExtra("position", 2);
				intent.putExtra("id", data.getId());
				intent.putExtra("user", data.getUser());
				intent.putExtra("dynamic_id", data.getId());
				intent.putExtra("weibo2", "weibo2");
				startActivity(intent);
		}
	}
	//转发
	class onZhuanfaClickListener implements OnClickListener {
		private DynamicMsgListContent data;
		public onZhuanfaClickListener(DynamicMsgListContent data) {
			super();
			this.data = data;
		}
		/**
		 * Opens the forward screen in mode 2 for this item's id.
		 */
		public void onClick(View v) {
				Intent intent = new Intent(context, WeiBoZhuafaActivity.class);
				intent.putExtra("mode", 2);
				intent.putExtra("itemid", data.getId());
				intent.putExtra("title", "转\t发");
				startActivity(intent);
		}
	}
	//举报
	class onJuBaoClickListener implements OnClickListener {
		private DynamicMsgListContent data;
		public onJuBaoClickListener(DynamicMsgListContent data) {
			super();
			this.data = data;
		}
		/**
		 * Asks for confirmation, then posts "jubao" with the item id. The server's message is
		 * toasted, and nothing changes locally.
		 */
		public void onClick(View v) {
			new AlertDialog.Builder(context)
			.setTitle("提示")
			.setMessage("确定要举报？")
			.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int whichButton) {
								Map<String, String> params = new HashMap<String, String>();
								LogUtil.LogE(TAG, "举报data.getid:::::::::::"+ data.getId());
								params.put("messageId", data.getId());
								NxtRestClientNew.post("jubao", params,
										new HttpCallBack() {
											@Override
											public void onFailure(
													Throwable error,String content) {
												super.onFailure(error,content);
												Toast.makeText(context, "操作失败",Toast.LENGTH_SHORT).show();
											}

											@Override
											public void onSuccess(String content) {
												super.onSuccess(content);
												Zan zan = (Zan) JsonPaser.getObjectDatas(Zan.class,getContent(content));
												Toast.makeText(context, zan.getMsg() + "",Toast.LENGTH_SHORT).show();
												
											}
								});
							}
						}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show();
		}
	}
	class onZanItemClickListener implements OnClickListener {
		private DynamicMsgListContent data;
		public onZanItemClickListener(DynamicMsgListContent data) {
			super();
			this.data = data;
		}

		/**
		 * Posts "zan" for the item. The like state and count change locally only after a non-null
		 * response, and then the handler is sent what 2 to refresh the other screens.
		 */
		public void onClick(View v) {
			Map<String, String> params = new HashMap<String, String>();
			LogUtil.LogE(TAG, "赞data.getid:::::::::::" + data.getId());
			params.put("messageId", data.getId());
			NxtRestClientNew.post("zan", params, new HttpCallBack() {
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Toast.makeText(context, "请求接口数据失败", Toast.LENGTH_SHORT)
							.show();
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					String content2 = getContent(content);
					// The count is re-read from the item rather than the field, because getView
					// may have bound other rows in the meantime.
					zannum = Integer.parseInt(data.getZanNum());
					if (content2 == null) {
						Toast.makeText(context, "无数据，请检查网络是否连接！",
								Toast.LENGTH_SHORT).show();
					} else {
						LogUtil.LogE(WeiBoFragment.TAG, content2);
						Zan news = (Zan) JsonPaser.getObjectDatas(
								Zan.class, content2);
						Toast.makeText(context, news.getMsg(),
								Toast.LENGTH_SHORT).show();
						// Toggles the state. A liked item with "3" becomes "0" and 2, shown as
						// "赞(2)". An unliked item with "3" becomes "1" and 4, shown as "(4)".
						if (data.getIszan().equals("1")) {
							data.setIszan("0");
							zannum--;
							// Clamps at zero, so unliking a count of "0" stores "0", not "-1".
							if (zannum < 0) {
								zannum = 0;
							}
							LogUtil.LogE(WeiBoFragment.TAG, "取消赞"+zannum);
							data.setZanNum(zannum + "");
							zan_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.zan2));
							zan.setText("赞("+zannum+")");
							zan.setTextColor(context.getResources().getColor(R.color.zanun));
						} else {
							data.setIszan("1");
							zannum++;
							LogUtil.LogE(WeiBoFragment.TAG, "点赞"+zannum);
							data.setZanNum(zannum + "");
							zan_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.zan1));
							zan.setText("("+zannum+")");
							zan.setTextColor(context.getResources().getColor(R.color.zaned));
						}
						// The handler's case 2 does not read obj; the message only triggers the
						// refresh.
						Message msg = handler.obtainMessage();
						msg.obj = zan;
						msg.what = 2;
						handler.sendMessage(msg);
					}
				}
			});
		}
	}

}
