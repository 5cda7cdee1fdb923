/*
 * A paged list of posts for one category, where each instance keeps its own sort. load asks
 * dynamicMsgList for ten rows from a start offset, replacing the list when the offset is 0 and
 * appending otherwise. The footer uses the current row count as the next offset and hides itself
 * when a page comes back short. Static fields expose the category, adapter and rows of the most
 * recently created or resumed instance to other screens, and sendMsg reloads the first page of
 * that instance through a handler.
 */
package com.gallavik.ynt.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClientNew;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.R;
import com.gallavik.ynt.adapter.DongTaiAdapter;
import com.gallavik.ynt.entity.DongTaiList;
import com.gallavik.ynt.entity.DynamicMsgListContent;
import com.gallavik.ynt.entity.WeiBoDatas;
import com.gallavik.ynt.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态列表（主界面第五个标签，也用于问答、供求、农情等分类）：按 sort 分页取 dynamicMsgList，
 * 每页 10 条，底部“加载更多”取下一页。
 */
public class WeiBoFragment extends Fragment {
	public static String TAG = "WeiBoFragment";
	/** 当前列表的分类：0 聚合，1 动态，2 专家问答，3 供求信息，4 各地农情，10 我的发布 */
	public static String sort = "0";
	public static Util util;
	public static DongTaiAdapter messagePublicAdapter;
	public static List<DynamicMsgListContent> dydatas_result;
	/** 打开详情或评论时选中的动态 */
	public static DynamicMsgListContent mydydata;
	public static WeiBoDatas mydata;
	/**
	 * Reassigned in both onCreateView and onResume, so sendMsg reaches whichever instance was
	 * created or resumed last.
	 */
	private static WeiBoFragment current;

	private ListView listView;
	private TextView more;
	private TextView empty;
	private String mysort;
	private DongTaiAdapter adapter;

	/** 分类留在字段里（同 ExpertFragment 的 path）：MsgMainFragment 的页面适配器会换掉 arguments */
	public static WeiBoFragment newInstance(String sort) {
		WeiBoFragment fragment = new WeiBoFragment();
		fragment.mysort = sort;
		return fragment;
	}

	/** 别的界面改了数据后重新取第一页 */
	public static void sendMsg() {
		mhandler.sendEmptyMessage(0);
	}

	private static Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0 && current != null) {
				current.load(0);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_weibo, container, false);
		// A fragment that the system recreates skips newInstance and so has a null mysort; it
		// falls back to category 0.
		if (mysort == null) {
			mysort = "0";
		}
		sort = mysort;
		util = new Util(getActivity());
		current = this;
		listView = (ListView) view.findViewById(R.id.weibo_list);
		empty = (TextView) view.findViewById(R.id.weibo_empty);
		more = new TextView(getActivity());
		more.setText("加载更多");
		more.setPadding(0, 20, 0, 20);
		more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current row count becomes the next offset. For example, after a first page
				// of 10 rows, this asks for start 10, end 20.
				load(adapter.newsInfos_result.size());
			}
		});
		listView.addFooterView(more);
		dydatas_result = new ArrayList<DynamicMsgListContent>();
		adapter = new DongTaiAdapter(getActivity(), dydatas_result, mysort);
		messagePublicAdapter = adapter;
		listView.setAdapter(adapter);
		more.setVisibility(View.GONE);
		load(0);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		sort = mysort;
		current = this;
	}

	/** 取 start 起的 10 条；start 为 0 时替换列表，否则接在后面 */
	private void load(final int start) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("start", String.valueOf(start));
		params.put("end", String.valueOf(start + 10));
		params.put("sort", mysort);
		NxtRestClientNew.post("dynamicMsgList", params, new HttpCallBack() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络请求失败或暂无数据", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				String content2 = getContent(content);
				// A null body or an unparsed list becomes an empty page, so the list and footer
				// still update instead of the callback throwing.
				DongTaiList news = content2 == null ? null
						: JsonPaser.getObjectDatas(DongTaiList.class, content2);
				List<DynamicMsgListContent> dydatas = news == null ? null
						: JsonPaser.getArrayDatas(DynamicMsgListContent.class, news.getDynamicMsgList());
				LogUtil.LogE(TAG, "dydatas:" + dydatas);
				if (dydatas == null) {
					dydatas = new ArrayList<DynamicMsgListContent>();
				}
				// For later pages the existing list object is extended in place, so anything
				// already holding it sees the new rows too.
				List<DynamicMsgListContent> list = start == 0
						? new ArrayList<DynamicMsgListContent>() : adapter.newsInfos_result;
				list.addAll(dydatas);
				adapter.newsInfos_result = list;
				// Publishes the rows only while this fragment's adapter is the shared one;
				// otherwise dydatas_result belongs to an instance created later.
				if (messagePublicAdapter == adapter) {
					dydatas_result = list;
				}
				adapter.notifyDataSetChanged();
				// A page shorter than 10 rows hides the footer. A page of exactly 10 keeps it
				// shown, even when the next page turns out to be empty.
				more.setVisibility(dydatas.size() < 10 ? View.GONE : View.VISIBLE);
				empty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
			}
		});
	}
}
