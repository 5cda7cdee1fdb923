/*
 * Shows one pageable list of NewsInfo items for a channel, with pull-to-refresh and load-more from
 * PullDownListView. onCreateView builds the list URL from the arguments. addLists then shows any
 * cached response at once and posts a request. Each response is parsed into list and handed to a
 * Handler as a message whose what is the load mode. The handler merges list into datas, the
 * adapter's backing list, and isLoad resets list and decides whether more pages remain. Arguments
 * must be set before the view is created, since onCreateView and the handler both read them.
 */
package com.gallavik.ynt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.NJLDetails;
import com.gallavik.ynt.R;
import com.gallavik.ynt.adapter.SortAdpter;
import com.gallavik.ynt.entity.NewsInfo;
import com.gallavik.ynt.entity.NewsRoot;
import com.gallavik.ynt.listview.PullDownListView;
import com.gallavik.ynt.utils.CacheData;
import com.gallavik.ynt.utils.Util;
import com.gallavik.ynt.utils.WebViewWork;

import java.util.ArrayList;
import java.util.List;

public class XNBSort1Fragment extends Fragment implements
		PullDownListView.OnRefreshListioner {

	private static String TAG = "XNBSort1Fragment";
	private LinearLayout linearlayout;
	private ListView mListView;
	private List<NewsInfo> list, datas;
	private SortAdpter adapter;
	private PullDownListView mPullDownView;
	private Util util;
	int id_2;
	String title;
	int width;
	String lid, tid, vid;
	/**
	 * Total record count reported by the server as recnums; it stays 2000 until a response is
	 * parsed, and isLoad compares datas.size() against it.
	 */
	private int maxAount = 2000;
	/**
	 * These act both as load modes and as message codes: addLists passes the mode through as
	 * msg.what, so the handler knows whether to replace datas or append to it.
	 */
	private final int FIRST_DOWNLOAD = 1001, MORE_DOWNLOAD = 1002,
			REFRESH_DOWNLOAD = 1003;
	private final int len = 10; // 每页请求加载的条数
	private String url_news_list;
	private RelativeLayout rl;
	private String cashname;
	private TextView textview;
	
	/**
	 * The URL up to the paging parameters; onLoadMore appends start and end to it for each further
	 * page.
	 */
	private String myurl;

	// 请求得到的起始的数字
	private int beginnum = 1;
	private String appname;
	String title2;

	/**
	 * Returns a new instance of this fragment.
	 */
	public  static XNBSort1Fragment newInstance(int id, int width,
			String title) {
		XNBSort1Fragment fragment = new XNBSort1Fragment();
		fragment.id_2 = id;
		fragment.width = width;
		fragment.title = title;
		return fragment;
	}

	public XNBSort1Fragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		linearlayout = (LinearLayout) inflater.inflate(R.layout.fragment_xnb,
				null);
		util = new Util(getActivity());
		rl = (RelativeLayout) linearlayout.findViewById(R.id.webview_pro);
		rl.setVisibility(View.VISIBLE);
		textview = (TextView) linearlayout.findViewById(R.id.tip);
		textview.setVisibility(View.GONE);
		mPullDownView = (PullDownListView) linearlayout
				.findViewById(R.id.sreach_list);
		mPullDownView.setRefreshListioner(this);
		mListView = mPullDownView.mListView;
		FragmentActivity context = getActivity();
		util = new Util(context);
		appname = util.getFromSp("APPNAME", "");
		// These keys match the ones the pager adapter in XNBSortFragment puts into the bundle in
		// getItem.
		title2 = getArguments().getString("title");
		lid = getArguments().getString("lid");
		tid = getArguments().getString("tid");
		// The cache key uses tid when it is present, else lid, so appname "a" with tid "7" gives
		// "NEWS_a7".
		if (tid != null) {
			cashname = "NEWS_" + appname + tid;
		} else {
			cashname = "NEWS_" + appname + lid;
		}

		LogUtil.LogE(TAG, "title==" + title2 + "*******lid==" + lid + "*******tid==" + tid);

		// && binds tighter than ||, so a null lid is always replaced by tid, while an empty lid is
		// replaced only when tid is non-empty.
		if (lid == null || lid.equals("") && (tid != null && !tid.equals(""))) {
			lid = tid;
		}
		
		
		String feedurl = getArguments().getString("feedurl");
		String linkurl = getArguments().getString("linkurl");
		String otherurl  = getArguments().getString("otherurl");
		
		LogUtil.LogE(TAG, title2 + "88888" + util.getFromSp("APPNAME", "") + "888888888" + feedurl); 
		
		// Takes the first non-empty of linkurl, feedurl and otherurl, else a fixed relative path.
		// linkurl and otherurl get "lid=" appended as is, while feedurl gets "?". Only the feedurl
		// branch starts at 1; the others start at 0, and all end at len, as in "&start=0&end=10".
		if (linkurl != null && !linkurl.equals("")){
			myurl = linkurl + "lid=" + lid + "&tid=" + tid;
			url_news_list = myurl + "&start=" + 0 + "&end=" + len;
		}else if (feedurl != null && !feedurl.equals("")){
			// With a null or empty lid, tid is sent as lid as well.
			if (lid != null && !lid.equals("")){
				myurl = feedurl + "?lid=" + lid + "&tid=" + tid;
			}else{
				myurl = feedurl + "?lid=" + tid + "&tid=" + tid;
			}
			url_news_list = myurl + "&start=" + "1"  + "&end=" + len;
		}else if(otherurl != null && !otherurl.equals("")){
			myurl = otherurl + "lid=" + lid + "&sort=3&uid=" + util.getFromSp("uid", "");
			// As in the other branches, "&" is inserted before start.
			url_news_list = myurl + "&start=" + 0  + "&end=" + len;
		}else{
			myurl = "meilisannong/server/index.php/category_interface/getNewsAndPic?lid="
					+ lid + "&tid=" +tid;
			url_news_list = myurl + "&start=" + 0 + "&end=" + len;
		}
		
		
		datas = new ArrayList<NewsInfo>();
		list = new ArrayList<NewsInfo>();
		LogUtil.LogE(TAG, "url======" + url_news_list);
		addLists(FIRST_DOWNLOAD, url_news_list);

		return linearlayout;
	}

	/**
	 * Loads one page for the given mode. On a first load, a cached response for cashname is parsed
	 * and shown through the handler straight away, and the request still goes out; its success
	 * then replaces that list. From the cache only the object form with recnums and news is
	 * parsed, and a parse error is printed and skipped.
	 */
	private void addLists(final int mode, String url) {
		String cash = CacheData.getCacheData(cashname);
		if (cash != null && mode == FIRST_DOWNLOAD) {
			try {
			NewsRoot rootdata = (NewsRoot) JsonPaser.getObjectDatas(
					NewsRoot.class, cash);
			LogUtil.LogI(TAG, "rootdata:" + rootdata);
			maxAount = Integer.parseInt(rootdata.getRecnums());
			list = JsonPaser
					.getArrayDatas(NewsInfo.class, rootdata.getNews());
			Message msg = mHandler.obtainMessage();
			msg.what = mode;
			mHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Params are empty; everything the server needs is carried in the URL query.
		RequestParams rp = new RequestParams();
		NxtRestClient.post(url, rp, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.LogI(TAG, content);
				// Only a first load clears datas here; refresh clears datas in the handler, and
				// load-more appends to it.
				if (mode == FIRST_DOWNLOAD) {
					datas.clear();
					list.clear();
				}
				textview.setVisibility(View.GONE);
				// The raw response is cached for every mode, so a page fetched by load-more also
				// overwrites the cached entry.
				CacheData.saveCacheData(content, cashname);

				try {
					// 解析数据获得新闻列表
					if (content.startsWith("[")) {
						list = JsonPaser.getArrayDatas(NewsInfo.class, content);
						if (list.size() != 0) {
							maxAount = Integer.parseInt(list.get(0).getRecnums());
						}
					} else {
						NewsRoot rootdata = (NewsRoot) JsonPaser.getObjectDatas(
								NewsRoot.class, content);
						LogUtil.LogI(TAG, "rootdata:" + rootdata);
						maxAount = Integer.parseInt(rootdata.getRecnums());
						list = JsonPaser.getArrayDatas(NewsInfo.class,rootdata.getNews());
					}

					

					// 如果list.size()==0,就说明是 频道首页没有任何新闻
					if (list.size() == 0) 
					{
						// 布局消失 刷新取消
						rl.setVisibility(View.GONE);
						textview.setVisibility(View.VISIBLE);
						textview.setText("暂时还没有新闻哦！");
						textview.setCompoundDrawables(null, getResources()
								.getDrawable(R.drawable.sort), null, null);//利用图片排布的大小和样式
						mPullDownView.onRefreshComplete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This is sent even when parsing failed or returned nothing, so the handler still
				// completes refresh or load-more and recomputes the more flag.
				Message msg = mHandler.obtainMessage();
				msg.what = mode;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				LogUtil.LogI(TAG, "***error:" + error.getMessage());
				// The handler gets no message on failure, so both the refresh and the load-more
				// indicators are stopped here, and datas is left unchanged.
				rl.setVisibility(View.GONE);
				textview.setVisibility(View.VISIBLE);
				mPullDownView.onRefreshComplete();
				if (mode == MORE_DOWNLOAD) {
					mPullDownView.onLoadMoreComplete();
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		// Waits one second, then clears list and reloads the first-page URL; the handler then
		// replaces all of datas.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				list.clear();
				addLists(REFRESH_DOWNLOAD, url_news_list);
			}

		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// For tid "625" no further page is requested, and load-more is only marked
				// complete.
				if (!"625".equals(tid)) 
				{
					list.clear();
					// After a first load beginnum is 10, so this URL carries start=10&end=20; the
					// handler then moves beginnum on to 20.
					int end = beginnum + len;
					String url_more_list = myurl + "&start=" + beginnum
							+ "&end=" + end;
					addLists(MORE_DOWNLOAD, url_more_list);
				}else{
					mPullDownView.onLoadMoreComplete();
				}
			}

		}, 1000);
	}

	/**
	 * This is created in a field initializer, so it is bound to the looper of the thread that
	 * constructs the fragment. All view and adapter updates go through it, and any exception
	 * inside a case is printed and swallowed.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case FIRST_DOWNLOAD:
					// The adapter is rebuilt on datas. If the cache message ran first, onSuccess
					// has already cleared datas, so cached items are not doubled.
					rl.setVisibility(View.GONE);
					datas.addAll(list);
					adapter = new SortAdpter(getActivity(), datas,
							getArguments().getString("type"), mListView, title2);
					isLoad();
					// beginnum becomes len whatever start the first URL used, so the next page
					// begins at 10.
					beginnum = len;

					mListView.setAdapter(adapter);
					mListView.setOnItemClickListener(new OnMyItemClickListener());
					break;

				case MORE_DOWNLOAD:
					// The page is appended, and beginnum advances by len only in this case.
					datas.addAll(list);
					mPullDownView.onLoadMoreComplete();
					isLoad();
					beginnum += len;
					adapter.notifyDataSetChanged();
					break;

				case REFRESH_DOWNLOAD:
					datas.clear();
					datas.addAll(list);
					adapter = new SortAdpter(getActivity(), datas,
							getArguments().getString("type"), mListView, title2);
					mPullDownView.onRefreshComplete();
					isLoad();
					beginnum = len;
					mListView.setAdapter(adapter);
					mListView.setOnItemClickListener(new OnMyItemClickListener());
					adapter.notifyDataSetChanged();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Gives list a new empty list before the next load and sets the more flag from datas against
	 * maxAount: with recnums 25, 20 items keep load-more on and 30 turn it off.
	 */
	private void isLoad() {
		list = new ArrayList<NewsInfo>();
		if (datas.size() < maxAount) {
			mPullDownView.setMore(true);
		} else {
			mPullDownView.setMore(false);
		}
	}

	/**
	 * Opens a tapped item. Positions run one ahead of datas, so position 1 opens datas.get(0).
	 */
	class OnMyItemClickListener implements AdapterView.OnItemClickListener {
		private String number;

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// When the siteid resource is "958", items open only if the yn_pay preference is set
			// and is not "0". Otherwise the yn.html page under host_yn_pages opens with flag
			// "gone".
			if ("958".equals(getResources().getString(R.string.siteid))) {
				// 如果已成功订阅 或者 是免费阅读 则允许
				if (!"0".equals(util.getFromSp("yn_pay", ""))
						&& util.getFromSp("yn_pay", "") != null
						&& !"".equals(util.getFromSp("yn_pay", ""))) {
					Intent intent = new Intent(getActivity(), NJLDetails.class);
					intent.putExtra("vid", datas.get(arg2 - 1).getVid());
					intent.putExtra("webviewpath", datas.get(arg2 - 1).getSrcurl());
					intent.putExtra("imgUrl", datas.get(arg2 - 1).getImgsrc());
					intent.putExtra("title", getArguments().getString("title"));
					intent.putExtra("digest", datas.get(arg2 - 1).getDigest());
					intent.putExtra("flag", "visible");
					intent.putExtra("appname", appname);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							NJLDetails.class);
					intent.putExtra("webviewpath",
							getString(R.string.host_yn_pages) + "/yn.html");
					intent.putExtra("title", "订阅咨询");
					intent.putExtra("flag", "gone");
					startActivity(intent);
					
				}

			} else {
				// Items of type "tel" dial the digest instead of opening details. Text from the
				// first "|" on is cut off, so "12345|note" dials "12345".
				if ("tel".equals(datas.get(arg2 - 1).getType())) {
					number = datas.get(arg2 - 1).getDigest();
					// 防止出现"1234567890"字符串以后还有其他内容 |*|分割的情况
					if (number.indexOf("|") != -1) {
						number = (String) number.subSequence(0, number.indexOf("|"));
					}
					WebViewWork.callphone(getActivity(), number).show();
				} else {
					Intent intent = new Intent(getActivity(), NJLDetails.class);
					intent.putExtra("vid", datas.get(arg2 - 1).getVid());
					intent.putExtra("webviewpath", datas.get(arg2 - 1).getSrcurl());
					intent.putExtra("imgUrl", datas.get(arg2 - 1).getImgsrc());
					intent.putExtra("title", getArguments().getString("title"));
					intent.putExtra("digest", datas.get(arg2 - 1).getDigest());
					intent.putExtra("flag", "visible");
					intent.putExtra("appname", appname);
					startActivity(intent);

				}

			}

		}

	}

}
