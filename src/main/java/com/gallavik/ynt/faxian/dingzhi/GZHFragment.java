/*
 * Shows a paged list of public accounts fetched from the "publicuserlist" endpoint in a pull-down
 * list, and passes search text on to SearchGZHActivity. Pages of ten are requested by start and
 * end offsets. Creation, onRefresh and onResume load the first page, while onLoadMore advances
 * index and appends the next page. Every response appends into the shared newslist, which the
 * adapter reads directly, so the list must be cleared and index reset before a first-page request.
 * Tapping a row opens GZActivity with that item.
 */
package com.gallavik.ynt.faxian.dingzhi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClientNew;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.nxtapp.listview.PullDownListView;
import com.gallavik.ynt.R;
import com.gallavik.ynt.entity.NewsRoot;
import com.gallavik.ynt.entity.XNBmsg;
import com.gallavik.ynt.imageutil.ImageLoader;
import com.gallavik.ynt.utils.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GZHFragment extends Fragment implements View.OnClickListener, PullDownListView.OnRefreshListioner  {
	private final static String TAG = "GZHFragment";
	private EditText et_gzh;
	private Button btn_search_gzh;
	private List<XNBmsg> newslist=new ArrayList<XNBmsg>();
	private GZHListViewAdapter gzhAdapter;
	private Util util;
	/**
	 * Zero-based page counter: page n covers offsets n*10 to n*10+10. It is decremented when a
	 * load-more request fails.
	 */
	private int index=0;
	private RelativeLayout rl;
	private ListView lv_gzh;
	private ProgressBar pb_gzh;
	private PullDownListView mPullDownView;
	private ListView mListView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rl=(RelativeLayout) inflater.inflate(R.layout.dz_gzh_main, null);
		util=new Util(getActivity());
		et_gzh=(EditText) rl.findViewById(R.id.et_gzh);
		pb_gzh=(ProgressBar) rl.findViewById(R.id.pb_gzh);
		btn_search_gzh=(Button) rl.findViewById(R.id.btn_search_gzh);
		btn_search_gzh.setOnClickListener(this);
		mPullDownView = (PullDownListView) rl.findViewById(R.id.sreach_list);
		mPullDownView.setRefreshListioner(this);
		mListView = mPullDownView.mListView;
		// Load more is enabled from the start and is switched off only when a response cannot be
		// parsed.
		mPullDownView.setMore(true);
		// The first page (offsets 0 to 10) is requested as soon as the view is built. pb_gzh is
		// hidden only by a first-page reply or by a failure.
		getGZH("0", "10", false);
		return rl;
	}
	@Override
	public void onRefresh() {
		// Clearing and resetting before the request makes the reply replace the shown rows instead
		// of adding to them.
		newslist.clear();
		index=0;
		getGZH("0", "10", false);
	}
	@Override
	public void onLoadMore() {
		// 上拉加载时,一次性增加10条数据
		index++;
		// The counter is advanced before the request, so from index 0 it becomes 1 and asks for
		// start "10", end "20".
		getGZH(String.valueOf(index*10),String.valueOf(index*10+10), true);
	}
	@Override
	public void onResume() {
		super.onResume();
		// The flag is stored as text, so only the exact string "true" triggers a reload. It is
		// reset to "false" afterwards so each set causes a single reload.
		if("true".equals(util.getFromSp("isupdate_gzh", "false"))){
			newslist.clear();
			index=0;
			getGZH("0", "10", false);
			util.saveToSp("isupdate_gzh", "false");
		}
		
	}
	@Override
	public void onClick(View v) {
		if(v==btn_search_gzh){
			String content=et_gzh.getText().toString();
			// Empty text shows a message instead of opening the search screen. Whitespace-only
			// text is not treated as empty.
			if(!"".equals(content)){
				Intent intent=new Intent(getActivity(),SearchGZHActivity.class);
				intent.putExtra("content", content);
				startActivity(intent);
			}else{
				Util.showMsg(getActivity(), "搜索内容不能为空");
			}
		}
	}
	/**
	 * 获取公众号列表
	 */
	public void getGZH(String start, String end, final boolean isLoadMore) {
		// 请求json
		Map<String, String> params = new HashMap<String, String>();
		params.put("start", start);
		params.put("end", end);
		NxtRestClientNew.post("publicuserlist", params, new HttpCallBack() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// The reply can arrive after the fragment is detached, so no views are touched
				// without an activity.
				if (getActivity() == null) {
					return;
				}
				content=getContent(content);
				LogUtil.LogI(TAG, "订阅号:" + content);
				// 解析数据
				NewsRoot rootdata = (NewsRoot) JsonPaser.getObjectDatas(NewsRoot.class, content);
				if(rootdata!=null){
					List<XNBmsg> list = JsonPaser.getArrayDatas(XNBmsg.class, rootdata.getNews());
					// 添加数据到集合
					for (int i = 0; i < list.size(); i++) {
						// Parsed items are appended, so a load-more page extends the rows already
						// in newslist.
						newslist.add(list.get(i));
					}
					// 创建适配器首次加载
					GZHListViewAdapter adapter = new GZHListViewAdapter(newslist, getActivity());
					// 判断是否是加载更多
					if (isLoadMore) {
						mPullDownView.onLoadMoreComplete();
						mPullDownView.setMore(true);
						// 数据改变时
						if (gzhAdapter == null) {
							gzhAdapter = adapter;
							mListView.setAdapter(gzhAdapter);
						}
						gzhAdapter.notifyDataSetChanged();
					}else{
						//首次加载
						gzhAdapter = adapter;
						mListView.setAdapter(adapter);
						mPullDownView.onRefreshComplete();
						// 设置,能否查看更多
						mPullDownView.setMore(true);
						pb_gzh.setVisibility(View.GONE);
					}
				}else{
					// A null parse result disables load more and shows "no more data", for
					// refreshes as well as load-more requests.
					mPullDownView.onLoadMoreComplete();
					mPullDownView.setMore(false);
					Util.showMsg(getActivity(), "没有更多数据");
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				content=getContent(content);
				pb_gzh.setVisibility(View.GONE);
				if (isLoadMore) {
					// Undoes the increment from onLoadMore so the next pull requests the same page
					// again.
					index--;
				}
				// Both indicators are reset whichever kind of request failed.
				mPullDownView.onRefreshComplete();
				mPullDownView.onLoadMoreComplete();
				Util.showMsg(getActivity(), "加载失败,请稍后重试");
			}
		});
	}
	public class GZHListViewAdapter extends BaseAdapter {
		private List<XNBmsg> lists;
		private Context context;
		private LayoutInflater inflater;
		private ImageLoader il;
		public GZHListViewAdapter(List<XNBmsg> list, Context context) {
			this.lists = list;
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			il = ImageLoader.getInstance(context);
		}

		public int getCount() {
			return lists.size();
		}

		public Object getItem(int position) {
			return lists.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.dz_item, null);
			}
			RelativeLayout rl_dz_item=(RelativeLayout) convertView.findViewById(R.id.rl_dz_item);
			ImageView iv_gzh=(ImageView) convertView.findViewById(R.id.iv_gzh);
			TextView tv_gzh=(TextView) convertView.findViewById(R.id.tv_gzh);
			TextView tv_jianjie=(TextView) convertView.findViewById(R.id.tv_jianjie);
			//标题图片
			if(lists.get(position).getImage()!=null&&!"".equals(lists.get(position).getImage())){
				il.displayImage(lists.get(position).getImage(), iv_gzh, R.drawable.newdefault);
			}else{
				iv_gzh.setImageResource(R.drawable.newdefault);
			}
			TextView tv_dy=(TextView) convertView.findViewById(R.id.tv_dy);
			// The subscribed marker appears only when dyflag is the string "true". INVISIBLE keeps
			// its layout space, so rows stay aligned.
			boolean dyflag="true".equals(lists.get(position).getDyflag());
			if(dyflag){
				tv_dy.setVisibility(View.VISIBLE);
			}else{
				tv_dy.setVisibility(View.INVISIBLE);
			}
			tv_gzh.setText(lists.get(position).getName());
			tv_jianjie.setText(lists.get(position).getProfile());
			// The listener is replaced on every bind so a recycled row opens the item at its
			// current position.
			rl_dz_item.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,GZActivity.class);
					Bundle bundle=new Bundle();
					// The cast throws ClassCastException on tap unless the item's class implements
					// Serializable.
					bundle.putSerializable("GZ", (Serializable) lists.get(position));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			return convertView;	
		}
	}
}
