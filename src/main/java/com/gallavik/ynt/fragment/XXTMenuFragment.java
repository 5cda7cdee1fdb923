/*
 * Shows one news category as a list with a picture gallery header. The category id is read from
 * shared preferences under the key passed as "savekey". On creation any cached JSON for the
 * category is shown through handler message 1, and a POST is then sent to the server. The reply is
 * cached and parsed into gallery items and news items, and handler message 3 fills the gallery,
 * then sends message 1 (rebuild the list adapter) or 2 (refresh it) depending on `page`. Both
 * paths clear and refill the shared list `newsInfos_result` in place. A tap maps the list position
 * to an item and opens a screen chosen by site id, a pay flag and the item type.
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
import android.widget.ViewSwitcher;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.nxtapp.setting.GetHost;
import com.gallavik.ynt.ImgNewActivity;
import com.gallavik.ynt.NJLDetails;
import com.gallavik.ynt.R;
import com.gallavik.ynt.ZhuanLanActivity;
import com.gallavik.ynt.adapter.GalleryAdapter;
import com.gallavik.ynt.adapter.XXTWithPicAdapter;
import com.gallavik.ynt.entity.NewsInfo;
import com.gallavik.ynt.entity.NewsListInfo;
import com.gallavik.ynt.entity.PICItem;
import com.gallavik.ynt.gongqiu.util.Constans;
import com.gallavik.ynt.listener.DetailGalleryListener;
import com.gallavik.ynt.listview.MyListView;
import com.gallavik.ynt.utils.CacheData;
import com.gallavik.ynt.utils.JsonPaser;
import com.gallavik.ynt.utils.Util;
import com.gallavik.ynt.widget.DetialGallery;
import com.gallavik.ynt.widget.FlowIndicator;

import java.util.ArrayList;
import java.util.List;

public class XXTMenuFragment extends Fragment implements MyListView.OnLoadListener {
	/**
	 * `param1` is unused and the fragment gets no arguments here, yet `onCreateView` reads "title"
	 * and "savekey" from `getArguments()`, so callers must set that bundle before the view is
	 * created.
	 */
	public static XXTMenuFragment newInstance(String param1) {
		XXTMenuFragment f = new XXTMenuFragment();

		return f;
	}

	private String BASE_URL = GetHost.getHost();
	private String main_url;
	private String more_url;
	private RelativeLayout myrelativeLayout;

	private DetialGallery mGallery;
	private ViewSwitcher viewSwitcher;

	/**
	 * `newsInfos` holds the last parsed batch, while `newsInfos_result` is the list the adapter is
	 * built on, so it is cleared and refilled rather than replaced.
	 */
	private List<NewsInfo> newsInfos;
	private List<NewsInfo> newsInfos_result;
	private String catid;
	private int lastItem;
	private View header;
	private String title;
	private String savekey;
	private GalleryAdapter mGalleryAdapter;
	private XXTWithPicAdapter withPicAdapter;
	private List<PICItem> picItems;
	private FlowIndicator mMyView;
	private TextView textview1;
	/**
	 * Starts at 1 and is raised once if cached data was shown. `updateUI` uses it to choose
	 * between building the adapter (page 1) and notifying it (any other value).
	 */
	private int page = 1;
	private Util util;
	private String appname;
	private String cashname;
	private String gallerycash;
	private MyListView listView;
	private String lid;

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				// Hides the loading overlay and builds a new adapter over `newsInfos_result`. This
				// is skipped while the fragment has no activity.
				case 1:
					((RelativeLayout) myrelativeLayout
							.findViewById(R.id.topic_newsest_pro))
							.setVisibility(View.INVISIBLE);
					FragmentActivity context = getActivity();
					if (context != null) {
						withPicAdapter = new XXTWithPicAdapter(context,
								newsInfos_result, listView, title);
						lastItem = newsInfos_result.size();
						listView.setAdapter(withPicAdapter);
					}
					break;
				case 2:
					// Assumes case 1 has already created the adapter.
					withPicAdapter.notifyDataSetChanged();
					break;
				// Sent after a network reply: binds the gallery and its indicator, then hands the
				// list update to `updateUI`.
				case 3:
					((RelativeLayout) myrelativeLayout
							.findViewById(R.id.topic_newsest_pro))
							.setVisibility(View.INVISIBLE);
					mGalleryAdapter = new GalleryAdapter(getActivity(),
							picItems);
					// The indicator shows one mark per gallery item.
					mMyView.setCount(mGalleryAdapter.getCount());
					mGallery.setAdapter(mGalleryAdapter);
					DetailGalleryListener detailGalleryListener = new DetailGalleryListener(
							getActivity(), picItems, mMyView, textview1, title);
					mGallery.setOnItemSelectedListener(detailGalleryListener);
					mGallery.setOnItemClickListener(detailGalleryListener);
					updateUI();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// Any exception from a case is printed and dropped, so later messages are still
				// handled.
				e.printStackTrace();
			}
		}

		private void updateUI() {
			// Example: with no cache, `page` stays 1 and message 1 builds the adapter. With a
			// cache, `firstLoadNews` made `page` 2, so the adapter already exists and message 2
			// only refreshes it.
			if (page == 1) {
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				mHandler.sendMessage(msg);
			} else {
				Message msg = mHandler.obtainMessage();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		}
	};

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myrelativeLayout = (RelativeLayout) inflater.inflate(
				R.layout.newsest_and_topic, null);
		((RelativeLayout) myrelativeLayout.findViewById(R.id.layout_top))
				.setVisibility(View.GONE);
		FragmentActivity context = getActivity();
		util = new Util(context);
		Bundle bundle = getArguments();
		title = bundle.getString("title");
		savekey = bundle.getString("savekey");
		appname = util.getFromSp("APPNAME", "");
		catid = util.getFromSp(savekey, "");
		// Spaces are stripped from the stored id, so " 12 3" becomes "123". It is used both in the
		// request URL and as the cache name, which gives each category its own cache entry.
		catid = catid.replaceAll(" ", "");
		main_url = Constans.getxxtAllNews + "catid=" + catid;
		cashname = catid;
		LogUtil.LogI("URL#################", main_url);
		newsInfos_result = new ArrayList<NewsInfo>();

		// Must run before `firstLoadNews`, because the handler messages that follow use
		// `listView`, `mGallery` and `mMyView`.
		initViews();
		firstLoadNews();

		return myrelativeLayout;
	}

	private void firstLoadNews() {
		String cacheData = CacheData.getCacheData(cashname);
		if (cacheData != null) {
			page++;
			newsInfos_result.clear();
			// Cut the "news" array out of the cached raw JSON
			int s = cacheData.lastIndexOf("\"news\":") + 7;
			newsInfos = JsonPaser.getXXTNewsListItem(cacheData.substring(s,
					cacheData.length() - 1));
			newsInfos_result.addAll(newsInfos);
			Message msg = mHandler.obtainMessage();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}

		// The request is sent whether or not cached data was shown. Its reply replaces the cached
		// items.
		loadNews();
		try {
			// Blocks the calling thread for one second after the request is started.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private void loadNews() {
		RequestParams rp = new RequestParams();
		// Only `onSuccess` is overridden, so a failed request leaves the list and the cache as
		// they were.
		NxtRestClient.post(main_url, rp, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// The raw reply is stored before parsing, so `firstLoadNews` can later cut the
				// "news" array out of it.
				CacheData.saveCacheData(content, cashname);
				newsInfos_result.clear();
				NewsListInfo newslistinfo = JsonPaser.getIMGNewsLists(content);
				picItems = JsonPaser.getPicItem(newslistinfo.getFocusimg());
				newsInfos = JsonPaser.getXXTNewsListItem(newslistinfo.getNews());
				newsInfos_result.addAll(newsInfos);
				Message msg1 = mHandler.obtainMessage();
				msg1.what = 3;
				mHandler.sendMessage(msg1);

			}
		});
	}

	private RefreshListener refreshListener = new RefreshListener();

	/**
	 * Load-more calls are accepted but fetch no further page.
	 */
	@Override
	public void onLoad() {

	}

	private void initViews() {
		viewSwitcher = (ViewSwitcher) myrelativeLayout
				.findViewById(R.id.viewswitcher_newsest_topic);
		listView = new MyListView(getActivity());
		listView.setDivider(null);
		listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
		header = LayoutInflater.from(getActivity()).inflate(
				R.layout.header_view1, null);
		mGallery = (DetialGallery) header.findViewById(R.id.home_gallery);
		mMyView = (FlowIndicator) header.findViewById(R.id.myView);
		textview1 = (TextView) header.findViewById(R.id.textView1_ttttt);
		// The gallery lives in a list header, so the click handler treats the first two positions
		// as non-news rows.
		listView.addHeaderView(header);
		listView.setonRefreshListener(refreshListener);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(new TopicOnclickListener());
		viewSwitcher.addView(listView);
		viewSwitcher.addView(getActivity().getLayoutInflater().inflate(
				R.layout.layout_progress_page, null));
		// Switching forward and back leaves the list, the first child, as the visible view.
		viewSwitcher.showNext();
		viewSwitcher.showPrevious();
	}

	class RefreshListener implements MyListView.OnRefreshListener {
		@Override
		public void onRefresh() {
			// `loadNews` is started from `onPreExecute`. The background step only waits one
			// second, so the refresh spinner closes after that second whether or not the reply has
			// arrived.
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected void onPreExecute() {
					// Queued from the main thread, so the reply is handled there too.
					loadNews();
				}

				@Override
				protected Void doInBackground(Void... params) {
					try {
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
			}.execute(new Void[]{null});
		}
	}

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView arg0, int scrollState) {
			if (lastItem == withPicAdapter.getCount()
					&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				listView.setSelection(lastItem);
			}
		}

		@Override
		public void onScroll(AbsListView arg0, int firstVisibleItem,
				int visibleItemCount, int arg3) {
			// Example: first visible 3 and 5 visible gives `lastItem` 6, one before the last
			// visible position.
			lastItem = firstVisibleItem + visibleItemCount - 2;
		}
	};

	class TopicOnclickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parentview, View view,
				int postion, long id) {
			Intent intent;
			// Position 2 is the first news item (index 0). Header positions and positions past the
			// list are ignored.
			if (postion < 2 || postion - 2 >= newsInfos_result.size()) {
				return;
			}
			
			// For this site id, the details screen opens only when the "yn_pay" preference is
			// non-empty and not "0". Otherwise the subscription page from `host_yn_pages` is
			// opened with its share bar hidden ("gone").
			if("958".equals(getResources().getString(R.string.siteid))){
				 if((!"0".equals(util.getFromSp("yn_pay", ""))&&util.getFromSp("yn_pay", "") != null&&!"".equals(util.getFromSp("yn_pay", "")))){
					 intent = new Intent(getActivity(), NJLDetails.class);
						intent.putExtra("vid", newsInfos_result.get(postion - 2).getVid());
						intent.putExtra("webviewpath", newsInfos_result.get(postion - 2).getSrcurl());
						intent.putExtra("title", title);
						intent.putExtra("appname", appname);
						intent.putExtra("digest", newsInfos_result.get(postion - 2).getDigest());
						intent.putExtra("flag", "visible");
						intent.putExtra("imgUrl", newsInfos_result.get(postion - 2).getImgsrc());
						startActivity(intent);
				}else{
					intent = new Intent(getActivity(), NJLDetails.class);
					intent.putExtra("webviewpath",
							getString(R.string.host_yn_pages) + "/yn.html");
					intent.putExtra("title", "订阅咨询");
					intent.putExtra("flag", "gone");
					startActivity(intent);
				}
				
			}else{
				// For other sites the item type chooses the screen: columns and "lianbo" items go
				// to `ZhuanLanActivity` with their column id, while "lianbo" gets a fixed title.
				if ("zhuanlan".equals(newsInfos_result.get(postion - 2).getType())) {
					lid = newsInfos_result.get(postion - 2).getZlid();
					intent = new Intent();
					intent.putExtra("zlid", lid);
					intent.putExtra("type", newsInfos_result.get(postion - 2).getType());
					intent.putExtra("title", newsInfos_result.get(postion - 2).getZlname());
					intent.setClass(getActivity(), ZhuanLanActivity.class);
					startActivity(intent);
				
				} else if ("lianbo".equals(newsInfos_result.get(postion - 2).getType())) {
					lid = newsInfos_result.get(postion - 2).getZlid();
					intent = new Intent();
					intent.putExtra("zlid", lid);
					intent.putExtra("type", newsInfos_result.get(postion - 2).getType());
					intent.putExtra("title", "联播");
					intent.setClass(getActivity(), ZhuanLanActivity.class);
					startActivity(intent);
				
				} else if ("imgextra".equals(newsInfos_result.get(postion - 2).getType())) {
				
					// Opens the image screen without passing which item was tapped.
					intent = new Intent();
					intent.setClass(getActivity(), ImgNewActivity.class);
					startActivity(intent);
				} else {
					// Any other type opens the details page with the item's video id, source URL,
					// digest and image, with the share bar shown.
					intent = new Intent(getActivity(), NJLDetails.class);
					intent.putExtra("vid", newsInfos_result.get(postion - 2).getVid());
					intent.putExtra("webviewpath", newsInfos_result.get(postion - 2).getSrcurl());
					intent.putExtra("title", title);
					intent.putExtra("appname", appname);
					intent.putExtra("digest", newsInfos_result.get(postion - 2).getDigest());
					intent.putExtra("flag", "visible");
					intent.putExtra("imgUrl", newsInfos_result.get(postion - 2).getImgsrc());
					startActivity(intent);
				}
			}
			
		}
	}
}
