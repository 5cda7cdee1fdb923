/*
 * Shows a category's news list, with a gallery of focus images as a list header, taking lid and an
 * optional tid from the fragment arguments. Rows come first from cached JSON, if any, and then
 * from a POST to the category endpoint; both paths post what-codes to mHandler. Message 3 rebuilds
 * the gallery and then, through updateUI, asks for message 1 (create the list adapter) while page
 * is still 1, or message 2 (notify it) otherwise. MyListView's load callback appends the next ten
 * items through loadMoreNews, and pull-to-refresh reloads the first page through loadNews. Taps
 * are routed by the siteid resource and the item's type to the details, column or image
 * activities.
 */
package com.gallavik.ynt.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.nxtapp.setting.GetHost;
import com.gallavik.ynt.ImgNewActivity;
import com.gallavik.ynt.NJLDetails;
import com.gallavik.ynt.R;
import com.gallavik.ynt.ZhuanLanActivity;
import com.gallavik.ynt.adapter.GalleryAdapter;
import com.gallavik.ynt.adapter.WithPicAdapter;
import com.gallavik.ynt.entity.NewsInfo;
import com.gallavik.ynt.entity.NewsListInfo;
import com.gallavik.ynt.entity.PICItem;
import com.gallavik.ynt.listener.DetailGalleryListener;
import com.gallavik.ynt.listview.MyListView;
import com.gallavik.ynt.utils.CacheData;
import com.gallavik.ynt.utils.JsonPaser;
import com.gallavik.ynt.utils.Util;
import com.gallavik.ynt.widget.Constans;
import com.gallavik.ynt.widget.DetialGallery;
import com.gallavik.ynt.widget.FlowIndicator;

import java.util.ArrayList;
import java.util.List;

public class SortModel2Fragment extends Fragment implements MyListView.OnLoadListener {
	private MyListView listView;
	private Util util;
	private String cashname;
	private String gallerycash;
	/**
	 * Items parsed from the most recent response, before they are copied into newsInfos_result.
	 */
	private List<NewsInfo> newsInfos;
	/**
	 * Backing list for the rows: it is created once, passed to WithPicAdapter in message 1, and
	 * afterwards only cleared and appended to, never reassigned.
	 */
	private List<NewsInfo> newsInfos_result;
	private WithPicAdapter withPicAdapter;
	private ViewSwitcher viewSwitcher;
	private RelativeLayout myrelativeLayout;
	private View header;
	private DetialGallery mGallery;
	private FlowIndicator mMyView;
	private GalleryAdapter mGalleryAdapter;
	private List<PICItem> picItems;
	private TextView textview1;
	private String title;
	private String main_url;
	private String more_url;
	private String appname;
	private String tid;
	private String lid;
	private String BASE_URL = GetHost.getHost();
	/**
	 * Paging offset: set to the list size when messages 1 or 2 are handled and advanced by 10 on
	 * each load-more, so with 10 rows shown the next request asks for start=10&end=20.
	 */
	private int lastItem;
	/**
	 * Starts at 1 and is bumped by a cache hit and by each load-more; updateUI reads page == 1 to
	 * choose between creating the adapter and notifying it.
	 */
	private int page = 1;

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myrelativeLayout = (RelativeLayout) inflater.inflate(
				R.layout.newsest_and_topic, null);
		myrelativeLayout.findViewById(R.id.layout_top)
				.setVisibility(View.GONE);// 取消头部

		FragmentActivity context = getActivity();
		util = new Util(context);
		appname = util.getFromSp("APPNAME", "");
		Bundle b = getArguments();
		tid = b.getString("tid", null);
		lid = b.getString("lid");
		title = b.getString("title", "新闻");

		// Cache keys include appname and tid when a tid was given, otherwise only lid; for example
		// appname "A" and tid "5" give "NEWS_A5" and "NEWSgallery_A5".
		if (tid != null) {
			cashname = "NEWS_" + appname + tid;
			gallerycash = "NEWSgallery_" + appname + tid;
		} else {
			cashname = "NEWS_" + lid;
			gallerycash = "NEWSgallery_" + lid;
		}
		// The first page always asks for items 0 to 10; loadMoreNews builds its own URL from
		// lastItem.
		main_url = BASE_URL + "/meilisannong/server/index.php/category_interface/getNewsAndPic?"
				+ "lid=" + lid + "&tid=" + tid + "&start=" + 0 + "&end="
				+ 10;
		newsInfos_result = new ArrayList<NewsInfo>();
		// Views must exist before firstLoadNews, because a cache hit posts message 1, which sets
		// the adapter on listView.
		initViews();

		firstLoadNews();

		return myrelativeLayout;
	}

	/**
	 * 第一次加载新闻
	 */
	private void firstLoadNews() {
		String json = CacheData.getCacheData(cashname);

		// A cache hit shows the stored rows at once and bumps page, so the network reply that
		// follows is handled as an update (message 2) rather than a second adapter creation.
		if (json != null) {
			page++;
			newsInfos_result.clear();
			// The added 7 skips the characters of "news": themselves; the substring also drops the
			// last character of the cached text, leaving the value after the key for the parser.
			int s = json.lastIndexOf("\"news\":") + 7;
			json = json.substring(s, json.length() - 1);
			newsInfos = JsonPaser.getNewsListItem(json);
			if (newsInfos != null) {
				newsInfos_result.addAll(newsInfos);
			}
			Message msg = mHandler.obtainMessage();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}

		// The request is posted whether or not the cache hit, so cached rows are replaced by the
		// fresh first page once the reply arrives.
		loadNews();

		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载新闻
	 */
	private void loadNews() {
		RequestParams rp = new RequestParams();
		NxtRestClient.post(main_url, rp, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// The raw reply is cached under cashname, so the next firstLoadNews parses this
				// exact text.
				CacheData.saveCacheData(content, cashname);
				// Clearing before appending makes this a replacement of the first page, which is
				// also how a pull-to-refresh drops pages added by loadMoreNews.
				newsInfos_result.clear();
				NewsListInfo newslistinfo = JsonPaser.getIMGNewsLists(content);

				picItems = JsonPaser.getPicItem(newslistinfo.getFocusimg());
				newsInfos = JsonPaser.getNewsListItem(newslistinfo.getNews());

				if (newsInfos != null) {
					newsInfos_result.addAll(newsInfos);
				}
				// Message 3 rebuilds the gallery first and only then, through updateUI, shows the
				// list.
				Message msg1 = mHandler.obtainMessage();
				msg1.what = 3;
				mHandler.sendMessage(msg1);
			}

		});
	}

	/**
	 * 加载更多新闻
	 */
	private void loadMoreNews() {
		// The offset pair is built from lastItem before it is advanced: lastItem 10 gives
		// start=10&end=20 and leaves lastItem at 20.
		page++;
		more_url = BASE_URL + "/meilisannong/server/index.php/category_interface/getNewsAndPic?" + "lid="
				+ lid + "&tid=" + tid + "&start=" + lastItem + "&end="
				+ (lastItem + 10);
		lastItem = lastItem + 10;
		RequestParams rp = new RequestParams();
		NxtRestClient.post(more_url, rp, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// A null body clears Constans.moreFlag; a body that yields no news list only shows
				// the toast and leaves the rows as they are.
				if (content == null) {
					Constans.moreFlag = false;
					withPicAdapter.notifyDataSetChanged();
					Toast.makeText(getActivity(), "没有更多的数据", Toast.LENGTH_LONG)
							.show();
				} else {
					// Unlike firstLoadNews, this keeps every character after "news": up to the end
					// of the reply; new items are appended, and the reply is not cached.
					int s = content.lastIndexOf("\"news\":") + 7;
					String json = content.substring(s);
					newsInfos = JsonPaser.getNewsListItem(json);
					if (newsInfos != null) {
						newsInfos_result.addAll(newsInfos);
						withPicAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(getActivity(), "没有更多的数据",
								Toast.LENGTH_LONG).show();
					}
				}

			}
		});

	}

	/**
	 * 加载View
	 */
	private void initViews() {
		viewSwitcher = (ViewSwitcher) myrelativeLayout
				.findViewById(R.id.viewswitcher_newsest_topic);

		// The list is built in code and becomes the switcher's first child; the progress page
		// added below becomes the second.
		listView = new MyListView(getActivity());
		listView.setDivider(null);
		listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
		header = LayoutInflater.from(getActivity()).inflate(
				R.layout.header_view1, null);
		mGallery = (DetialGallery) header.findViewById(R.id.home_gallery);
		mMyView = (FlowIndicator) header.findViewById(R.id.myView);
		textview1 = (TextView) header.findViewById(R.id.textView1_ttttt);

		// The gallery header comes after the list's own refresh row, at position 1, which shifts
		// click positions.
		listView.addHeaderView(header);
		// Pull-to-refresh reloads the first page; onLoad fetches the next one.
		listView.setonRefreshListener(refreshListener);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(new TopicOnclickListener());

		viewSwitcher.addView(listView);
		viewSwitcher.addView(getActivity().getLayoutInflater().inflate(
				R.layout.layout_progress_page, null));
		// Showing the next child and then the previous one leaves the list on screen.
		viewSwitcher.showNext();
		viewSwitcher.showPrevious();

	}

	/**
	 * Fetches the focus images alone (start 0, end 1) under the separate gallerycash key and
	 * parses them with getJsonTopStr. Both the cached and the network path post message 3, which
	 * also triggers a list message through updateUI.
	 */
	public void addGallery() {
		String url_pic_gallery2 = BASE_URL + "/meilisannong/server/index.php/category_interface/getNewsAndPic?"
				+ "lid=" + lid + "&tid=" + tid
				+ "&start=" + 0 + "&end=" + 1;
		String json = CacheData.getCacheData(gallerycash);
		
		listView.addHeaderView(header);
		if (json != null) {
			picItems = JsonPaser.getJsonTopStr(json);
			Message msg = mHandler.obtainMessage();
			msg.what = 3;
			mHandler.sendMessage(msg);
		}

		RequestParams rp = new RequestParams();
		NxtRestClient.post(url_pic_gallery2, rp,
				new AsyncHttpResponseHandler() {
					// 当获取的是文本的时候
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						CacheData.saveCacheData(content, gallerycash);
						picItems = JsonPaser.getJsonTopStr(content);
						Message msg = mHandler.obtainMessage();
						msg.what = 3;
						mHandler.sendMessage(msg);
					}
				});

	}

	/**
	 * onRefreshComplete runs after the one-second sleep whether or not loadNews has answered; the
	 * rows change separately, when the reply's message 3 is handled.
	 */
	private MyListView.OnRefreshListener refreshListener = new MyListView.OnRefreshListener() {
		public void onRefresh() {
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected void onPreExecute() {
					// Queued from the main thread, so the reply is handled there too.
					loadNews();
				}

				protected Void doInBackground(Void... params) {
					try {
						// The sleep keeps the pull-to-refresh indicator up for at least a second
						// before onRefreshComplete.
						Thread.sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					listView.onRefreshComplete();
				}
			}.execute((Void) null);
		}
	};

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (lastItem == withPicAdapter.getCount()
					&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				listView.setSelection(lastItem);
				loadMoreNews();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			lastItem = firstVisibleItem + visibleItemCount - 2;
		}
	};

	/**
	 * Dispatches on msg.what: 1 creates the adapter over newsInfos_result, 2 notifies it, and 3
	 * rebuilds the gallery from picItems before chaining to 1 or 2. Any exception thrown while
	 * handling is printed and dropped.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case 1:
					myrelativeLayout.findViewById(R.id.topic_newsest_pro)
							.setVisibility(View.INVISIBLE);

					// If the fragment is no longer attached, getActivity returns null and no
					// adapter is created, although the progress view above is already hidden.
					FragmentActivity context = getActivity();
					if (context == null) {
						return;
					}
					withPicAdapter = new WithPicAdapter(context,
							newsInfos_result, listView);
					lastItem = newsInfos_result.size();
					listView.setAdapter(withPicAdapter);
					break;
				case 2:
					// loadNews has put its first page back in place of the list, so paging restarts
					// from what is shown, as in case 1.
					lastItem = newsInfos_result.size();
					withPicAdapter.notifyDataSetChanged();
					break;
				case 3:
					myrelativeLayout.findViewById(R.id.topic_newsest_pro)
							.setVisibility(View.INVISIBLE);
					// A new gallery adapter and listener are built on every message 3, so the
					// indicator count follows the latest picItems.
					mGalleryAdapter = new GalleryAdapter(getActivity(),
							picItems);
					mMyView.setCount(mGalleryAdapter.getCount());
					mGallery.setAdapter(mGalleryAdapter);
					DetailGalleryListener detailGalleryListener = new DetailGalleryListener(
							getActivity(), picItems, mMyView, textview1, title);
					mGallery.setOnItemSelectedListener(detailGalleryListener);
					mGallery.setOnItemClickListener(detailGalleryListener);
					updateUI();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// Message 1 is sent only while page is still 1, that is, with no cache hit and no
		// load-more yet; otherwise the adapter from an earlier message 1 is just notified.
		private void updateUI() {
			if (page == 1) {
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
			else {
				Message msg = mHandler.obtainMessage();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		}
	};

	/**
	 * Maps taps on rows to detail screens, reading newsInfos_result directly, so indexes follow
	 * whatever the list holds when the tap arrives.
	 */
	class TopicOnclickListener implements AdapterView.OnItemClickListener {
		/**
		 * The reported position is shifted twice: the first news item sits at raw position 2,
		 * which becomes postion 1 after the decrement and index 0 through postion - 1. With 10
		 * items, raw position 12 gives postion 11 and index 10, which the bounds check rejects.
		 */
		@Override
		public void onItemClick(AdapterView<?> parentview, View view,
				int postion, long id) {
			// 跳转到内容详情页面
			postion = postion - 1;
			// Row 1 is the gallery header and the row after the news is the "加载更多" footer.
			if (postion < 1 || postion - 1 >= newsInfos_result.size()) {
				return;
			}
			// When the siteid resource matches this literal, the item's type is ignored and every
			// tap is gated on the yn_pay preference: a non-empty value other than "0" opens the
			// item's details, and anything else opens the yn.html page under host_yn_pages with
			// flag "gone".
			if ("958".equals(getResources().getString(R.string.siteid))) {
				if (!"0".equals(util.getFromSp("yn_pay", ""))
						&& util.getFromSp("yn_pay", "") != null
						&& !"".equals(util.getFromSp("yn_pay", ""))) {
					Intent intent = new Intent(getActivity(), NJLDetails.class);
					intent.putExtra("vid",
							newsInfos_result.get(postion - 1).getVid());
					intent.putExtra("webviewpath",
							newsInfos_result.get(postion - 1).getSrcurl());
					intent.putExtra("title", title);
					intent.putExtra("appname", appname);
					intent.putExtra("digest",
							newsInfos_result.get(postion - 1).getDigest());
					intent.putExtra("flag", "visible");
					intent.putExtra("imgUrl",
							newsInfos_result.get(postion - 1).getImgsrc());
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), NJLDetails.class);
					intent.putExtra("webviewpath",
							getString(R.string.host_yn_pages) + "/yn.html");
					intent.putExtra("title", "订阅咨询");
					intent.putExtra("flag", "gone");
					startActivity(intent);
				}
			} else if ("zhuanlan".equals(newsInfos_result.get(postion - 1)
					.getType())) {
				// zlid is kept apart from lid, which later load-more URLs built in loadMoreNews use.
				String zlid = newsInfos_result.get(postion - 1).getZlid();
				Intent intent = new Intent();
				intent.putExtra("zlid", zlid);
				intent.putExtra("type",
						newsInfos_result.get(postion - 1).getType());
				intent.putExtra("title",
						newsInfos_result.get(postion - 1).getZlname());
				intent.setClass(getActivity(), ZhuanLanActivity.class);
				startActivity(intent);

			} else if ("lianbo".equals(newsInfos_result.get(postion - 1)
					.getType())) {
				String zlid = newsInfos_result.get(postion - 1).getZlid();
				Intent intent = new Intent();
				intent.putExtra("zlid", zlid);
				intent.putExtra("type",
						newsInfos_result.get(postion - 1).getType());
				intent.putExtra("title", "联播");
				intent.setClass(getActivity(), ZhuanLanActivity.class);
				startActivity(intent);

			} else if ("imgextra".equals(newsInfos_result.get(postion - 1)
					.getType())) {
				// Opens the image activity with no extras, so nothing identifies the tapped item.
				Intent intent = new Intent();
				intent.setClass(getActivity(), ImgNewActivity.class);
				startActivity(intent);
			} else {
				// Any other type, null included, opens the web details with the item's vid, source
				// URL, digest and image.
				Intent intent = new Intent(getActivity(), NJLDetails.class);
				intent.putExtra("vid", newsInfos_result.get(postion - 1)
						.getVid());
				intent.putExtra("webviewpath",
						newsInfos_result.get(postion - 1).getSrcurl());
				intent.putExtra("title", title);
				intent.putExtra("appname", appname);
				intent.putExtra("digest",
						newsInfos_result.get(postion - 1).getDigest());
				intent.putExtra("flag", "visible");
				intent.putExtra("imgUrl",
						newsInfos_result.get(postion - 1).getImgsrc());
				startActivity(intent);
			}
		}
	}

	/**
	 * Called by MyListView when it asks for more rows; each call advances page and lastItem and
	 * posts its own request for the next ten.
	 */
	@Override
	public void onLoad() {
		loadMoreNews();
	}

}
