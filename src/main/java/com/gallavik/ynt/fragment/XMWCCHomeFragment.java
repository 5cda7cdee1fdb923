/*
 * Builds a home screen fragment whose scrolling list carries a header with an image gallery and
 * thirteen shortcut views, and whose rows come from a location-based feed. onCreateView creates
 * the helper and the result list, then calls initViews, which relies on both. initViews builds the
 * header, calls addGallery, attaches the header and starts the feed request. Both requests run
 * through MyTask callbacks that fill their adapters later, and onClick sends each header tap to
 * another activity with its own extras.
 */
package com.gallavik.ynt.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.nxtapp.setting.GetHost;
import com.gallavik.ynt.ChaZhuBingActivity;
import com.gallavik.ynt.NJLDetails;
import com.gallavik.ynt.R;
import com.gallavik.ynt.NongYeQiXiangActivity;
import com.gallavik.ynt.XMWCCSearchActivity;
import com.gallavik.ynt.XNBMSGActivity;
import com.gallavik.ynt.adapter.GalleryAdapter;
import com.gallavik.ynt.adapter.ListViewMSAdapter;
import com.gallavik.ynt.asytask.MyTask;
import com.gallavik.ynt.entity.Datas;
import com.gallavik.ynt.entity.NewsRoot;
import com.gallavik.ynt.entity.PICItem;
import com.gallavik.ynt.entity.XNBmsg;
import com.gallavik.ynt.gongqiu.ExpertListActivity;
import com.gallavik.ynt.gongqiu.util.Constans;
import com.gallavik.ynt.listener.DetailGalleryListener;
import com.gallavik.ynt.listview.MyListView;
import com.gallavik.ynt.page.ReadRaw;
import com.gallavik.ynt.utils.Util;
import com.gallavik.ynt.widget.DetialGallery;
import com.gallavik.ynt.widget.FlowIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every header shortcut, so one onClick handles all thirteen
 * registered views by comparing view ids.
 */
public class XMWCCHomeFragment extends Fragment implements View.OnClickListener {
	private RelativeLayout myrelativeLayout, layout_2;

	private ViewSwitcher viewSwitcher;

	private MyListView listView;

	private ImageView woyaomai, woyao_mai, wenzhuanjia, nongyerexian, chatianqi;
	private LinearLayout qy, jxs, yzch, zfjg, czj, czb, czx, csp;

	private ListViewMSAdapter withPicAdapter;

	/**
	 * datas holds only the last parsed page, while datas_result collects every page and backs the
	 * list adapter.
	 */
	private List<Datas> datas, datas_result = null;

	private View header;
	/**
	 * gallery
	 */

	private DetialGallery mGallery;
	private GalleryAdapter mGalleryAdapter;
	private FlowIndicator mMyView;
	private TextView textview1;
	/**
	 * Read once when the fragment instance is created, so a host change after that is not picked
	 * up by addGallery.
	 */
	private String BASE_URL = GetHost.getHost();
	private String TAG = "XMWCCHomeFragment";

	private Util util;
	private List<PICItem> picItems;
	/**
	 * A "longitude,latitude" string that is sent as the map query parameter of the feed request.
	 */
	private String zuobiao;

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		myrelativeLayout = (RelativeLayout) inflater.inflate(
				R.layout.newsest_and_topic, null);
		util = new Util(getActivity());
		// Must exist before initViews runs, because the feed callback appends to it rather than
		// assigning it.
		datas_result = new ArrayList<Datas>();
		initViews();

		return myrelativeLayout;
	}

	private void initViews() {
		RelativeLayout layout_top = (RelativeLayout) myrelativeLayout
				.findViewById(R.id.layout_top);
		layout_top.setVisibility(View.GONE);
		layout_2 = (RelativeLayout) myrelativeLayout
				.findViewById(R.id.topic_newsest_pro);
		viewSwitcher = (ViewSwitcher) myrelativeLayout
				.findViewById(R.id.viewswitcher_newsest_topic);

		// The list is created in code rather than taken from the layout, and is placed into the
		// view switcher further down.
		listView = new MyListView(getActivity());
		listView.setDivider(null);
		listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
		// If nothing is stored under either key, the defaults are used and zuobiao becomes
		// "116.342254,39.85720".
		String longitude = util.getFromSp("longitude", "116.342254");
		String latitude = util.getFromSp("latitude", "39.85720");
		zuobiao = longitude + "," + latitude;
		LogUtil.LogE(TAG, "paht=====" + Constans.xmwcc_interest + "?map="
				+ zuobiao);
		header = LayoutInflater.from(getActivity()).inflate(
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
		czj = (LinearLayout) header.findViewById(R.id.czj);
		czb = (LinearLayout) header.findViewById(R.id.czb);
		czx = (LinearLayout) header.findViewById(R.id.czx);
		csp = (LinearLayout) header.findViewById(R.id.csp);
		woyaomai.setOnClickListener(this);
		woyao_mai.setOnClickListener(this);
		wenzhuanjia.setOnClickListener(this);
		nongyerexian.setOnClickListener(this);
		chatianqi.setOnClickListener(this);

		qy.setOnClickListener(this);
		jxs.setOnClickListener(this);
		yzch.setOnClickListener(this);
		zfjg.setOnClickListener(this);
		czj.setOnClickListener(this);
		czb.setOnClickListener(this);
		czx.setOnClickListener(this);
		csp.setOnClickListener(this);
		// The gallery request is asynchronous, so the header is attached now and its pictures
		// arrive later.
		addGallery();
		// The header is added before any adapter is set, since the adapter is only set inside the
		// feed callback; older ListView versions reject addHeaderView after setAdapter.
		listView.addHeaderView(header);

		viewSwitcher.addView(listView);

		// Moving forward and then back leaves the switcher showing the child it started with.
		viewSwitcher.showNext();
		viewSwitcher.showPrevious();
		MyTask myTask = new MyTask(getActivity(), new MyTask.BackUI() {

			@Override
			public void back(String result) {
				// The result can arrive after the fragment has left its activity; without this
				// check, the Toast and adapter calls would receive a null context.
				if (getActivity() == null) {
					return;
				}
				// A null result shows an error toast and leaves the layout_2 view visible.
				if (result == null) {
					Toast.makeText(getActivity(),
							"无数据，请检查网络是否连接！", Toast.LENGTH_SHORT)
							.show();
				} else {
					// unpackJson
					NewsRoot news = (NewsRoot) JsonPaser.getObjectDatas(NewsRoot.class,
							result);
					// getList_data() holds the rows as a JSON array string, which is parsed into
					// Datas items.
					datas = JsonPaser.getArrayDatas(Datas.class,
							news.getList_data());
					if (datas != null) {
						// Appending to datas_result and building a new adapter over it means a
						// repeated callback would show both pages together.
						datas_result.addAll(datas);
						withPicAdapter = new ListViewMSAdapter(getActivity(),
								datas_result);
						listView.setAdapter(withPicAdapter);
						layout_2.setVisibility(View.INVISIBLE);
						LogUtil.LogE(TAG,
								"datas_result.size=="
										+ datas_result.size());
					} else {
						Toast.makeText(getActivity(), "暂无数据",
								Toast.LENGTH_SHORT).show();
					}

				}
			}
		});

		// With the default coordinates the request becomes Constans.xmwcc_interest +
		// "?map=116.342254,39.85720".
		myTask.execute(Constans.xmwcc_interest + "?map=" + zuobiao);
	}

	@Override
	public void onClick(View v) {
		// Each branch matches one registered view id, and ids with no branch are ignored.
		int i = v.getId();
		// The four search shortcuts open the same activity and differ only in the flag value;
		// yangzhihu sends "yangzhichanghu".
		if (i == R.id.qiye) {
			Intent intent = new Intent(getActivity(), XMWCCSearchActivity.class);
			intent.putExtra("flag", "qiye");
			startActivity(intent);
		} else if (i == R.id.jingxiaoshang) {
			Intent intent = new Intent(getActivity(), XMWCCSearchActivity.class);
			intent.putExtra("flag", "jingxiaoshang");
			startActivity(intent);
		} else if (i == R.id.yangzhihu) {
			Intent intent = new Intent(getActivity(), XMWCCSearchActivity.class);
			intent.putExtra("flag", "yangzhichanghu");
			startActivity(intent);
		} else if (i == R.id.zhengfujigou) {
			Intent intent = new Intent(getActivity(), XMWCCSearchActivity.class);
			intent.putExtra("flag", "zhengfujigou");
			startActivity(intent);
		} else if (i == R.id.czj) {
			// The web shortcuts open NJLDetails with a page URL, a title, and the flag value
			// "gone".
			Intent intent = new Intent(getActivity(),NJLDetails.class);
			intent.putExtra("webviewpath", getString(R.string.host_farmportal_m2) + "/meilisannong/server/index.php/api_interface/uploadsellbuy_s");
			intent.putExtra("title", "查猪价");
			intent.putExtra("flag", "gone");
			startActivity(intent);
		} else if (i == R.id.czb) {
			Intent intent = new Intent(getActivity(), ChaZhuBingActivity.class);
			startActivity(intent);
		} else if (i == R.id.czx) {
			Class<XNBmsg> c = XNBmsg.class;
			// The raw JSON resource is looked up by its key HOME_NEWS, and the parsed object is
			// sent both as a params string and as a serializable extra under "GZ".
			String jsonstr = ReadRaw.getRawJson(getActivity(), ReadRaw.HOME_NEWS);
			// If the raw JSON cannot be parsed and msg comes back null, the getParam() call below
			// throws.
			XNBmsg msg = (XNBmsg) JsonPaser.getObjectDatas(c, jsonstr);
			Intent intent = new Intent(getActivity(), XNBMSGActivity.class);
			intent.putExtra("params", msg.getParam());
			Bundle bundle = new Bundle();
			bundle.putSerializable("GZ", msg);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (i == R.id.csp) {
			Intent intent = new Intent(getActivity(), NJLDetails.class);
			intent.putExtra("webviewpath", getString(R.string.host_farmportal_my) + "/");
			intent.putExtra("title", "查商品");
			intent.putExtra("flag", "gone");
			startActivity(intent);
		} else if (i == R.id.woyaomai) {
			// This branch and the woyao_mai branch send the same name and differ only in sort, "8"
			// here and "9" there, while wenzhuanjia sends no extras.
			Intent intent = new Intent(getActivity(), ExpertListActivity.class);
			intent.putExtra("name", "供求信息");
			intent.putExtra("sort", "8");
			startActivity(intent);
		} else if (i == R.id.woyao_mai) {
			Intent intent = new Intent(getActivity(), ExpertListActivity.class);
			intent.putExtra("name", "供求信息");
			intent.putExtra("sort", "9");
			startActivity(intent);
		} else if (i == R.id.wenzhuanjia) {
			Intent intent = new Intent(getActivity(), ExpertListActivity.class);
			startActivity(intent);
		} else if (i == R.id.nongyerexian) {
			Intent intent = new Intent(getActivity(), NJLDetails.class);
			intent.putExtra("webviewpath", getString(R.string.host_hotline_58) + "/12316tel.html");
			intent.putExtra("title", "农业热线");
			intent.putExtra("flag", "gone");
			startActivity(intent);
		} else if (i == R.id.chatianqi) {
			Intent intent = new Intent(getActivity(), NongYeQiXiangActivity.class);
			// Started through the host activity directly, unlike the other branches, which call
			// the fragment's own startActivity.
			getActivity().startActivity(intent);
		}

	}

	/**
	 * Requests the top pictures and, when they parse, connects the gallery, its page indicator and
	 * the caption text to them.
	 */
	public void addGallery() {

		int tid = 591;
		int lid = 0;
		String url_pic_gallery = BASE_URL + "/"
				+ "meilisannong/server/index.php/category_interface/getNewsAndPic?";
		// For example, the query ends in "&tid=591&start=0&end=1" after the empty lid value.
		final String url_pic_gallery2 = url_pic_gallery + "lid=" + "" + "&tid="
				+ tid + "&start=" + lid + "&end=" + 1;

		LogUtil.LogE(TAG, "top_pic_url===" + url_pic_gallery2);

		MyTask myTask = new MyTask(getActivity(), new MyTask.BackUI() {

			@Override
			public void back(String result) {
				// A null result is silently ignored and leaves the header visible, whereas a
				// result that fails to parse hides the whole header, shortcut buttons included.
				if (result != null) {
					picItems = com.gallavik.ynt.utils.JsonPaser
							.getJsonTopStr(result);

					if (picItems != null) {

						mGalleryAdapter = new GalleryAdapter(getActivity(),
								picItems);
						// The indicator is sized from the adapter's count before the gallery
						// starts selecting items.
						mMyView.setCount(mGalleryAdapter.getCount());
						mGallery.setAdapter(mGalleryAdapter);
						// One listener serves both selection and clicks, so it can update the
						// indicator and caption as the gallery moves and also handle taps.
						DetailGalleryListener gDetail = new DetailGalleryListener(
								getActivity(), picItems, mMyView, textview1,
								"新闻");
						mGallery.setOnItemSelectedListener(gDetail);
						mGallery.setOnItemClickListener(gDetail);
					}

					else {
						header.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		myTask.execute(url_pic_gallery2);
	}

	class TopicOnclickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parentview, View view,
				int postion, long id) {

			Intent intent = new Intent(getActivity(), NJLDetails.class);
			// The list position is reduced by 2 before indexing datas_result, so position 2 opens
			// the first collected item and smaller positions would be out of range.
			intent.putExtra("webviewpath", datas_result.get(postion - 2)
					.getSrcurl());
			intent.putExtra("title", "详细信息");
			startActivity(intent);

		}

	}

}
