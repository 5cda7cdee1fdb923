/*
 * Shows a pull-to-refresh, paged list of service accounts fetched from the server's serviceList
 * call, and opens GZActivity when a row is tapped. Every successful request appends its rows to
 * the static fwlist; a fresh load (view creation or onRefresh) attaches a new adapter over that
 * list, while onLoadMore advances the page counter and only notifies the adapter already shown.
 * The static fwfHandler, triggered from other screens through sendMsg, merges entries from the
 * static datas list with the local database into fwlist and redraws. fwlist, datas, fwAdapter and
 * dbutil are static, so every instance shares them and they outlive any view.
 */
package com.gallavik.ynt.faxian.dingzhi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClientNew;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.nxtapp.listview.PullDownListView;
import com.gallavik.nxtapp.model.NewsRoot;
import com.gallavik.ynt.R;
import com.gallavik.ynt.database.XNBDUtil;
import com.gallavik.ynt.entity.XNBmsg;
import com.gallavik.ynt.imageutil.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FWFragment extends Fragment implements View.OnClickListener,PullDownListView.OnRefreshListioner {	
	
	private ListView lv_fw;
	private ProgressBar pb_fw;
	private RelativeLayout rl;
	
	//定义服务号列表页面变量
	private PullDownListView mPullDownView;
    private ListView mListView;
    private static List<XNBmsg> fwlist;//服务号数据从网络获取到列表中
    private static List<XNBmsg> datas = new ArrayList<XNBmsg>();  //服务号数据从数据库获取到列表中
    /**
     * Zero-based page number; each page spans 10 rows, so page 2 requests start 20 and end 30.
     */
    private int index = 0;  //当前加载的页码
    private static FWListViewAdapter fwAdapter;
	private static XNBDUtil dbutil;
    
   
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rl = (RelativeLayout) inflater.inflate(R.layout.dz_fw_main, null);
		lv_fw = (ListView) rl.findViewById(R.id.lv_fw);	
		pb_fw = (ProgressBar) rl.findViewById(R.id.pb_fw);
		
		// The static getAllFWF reads this database helper, so the handler depends on a view having
		// been created first.
		dbutil = new XNBDUtil(getActivity());
		mPullDownView = (PullDownListView) rl.findViewById(R.id.sreach_list);
		mPullDownView.setRefreshListioner(this);
		mListView = mPullDownView.mListView;
		mPullDownView.setMore(true);

        
		// A new list is made on each view creation, dropping rows from an earlier view, and then
		// the first page, rows 0 to 10, is requested.
		fwlist = new ArrayList<XNBmsg>();
		getFWH("0","10",false);		
		
		// Hidden right after the request is issued, not when its callback runs.
		pb_fw.setVisibility(View.GONE);	

		
		return rl;
	}
	

	
	/**
	 * 
	 * @param start 从哪开始加载
	 * @param end 结束位置
	 * @param isloadmore 是否加载更多，传入true为加载更多，传入false是重新加载
	 */
	private void getFWH (final String start,final String end,final boolean isloadmore){
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("start", start);
		params.put("end", end);
		
		NxtRestClientNew.post("serviceList", params, new HttpCallBack() { // 获取服务号列表
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// The callback can arrive after the fragment is detached; getActivity() is
						// then null and the result is dropped before any view or Toast is touched.
						if (getActivity() == null) {
							return;
						}
						Toast.makeText(getActivity(),"网络请求失败或暂无数据",Toast.LENGTH_SHORT).show();
						// A failed load-more undoes the increment made in onLoadMore, so the next
						// attempt asks for the same page again.
						if (isloadmore) {
							index--;
							mPullDownView.onLoadMoreComplete();
						} else {
							mPullDownView.onRefreshComplete();
						}
					}		
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						if (getActivity() == null) {
							return;
						}
						content = getContent(content);						
						
						LogUtil.LogE("FWFragment", "content===" + content);
						
						NewsRoot rootdata = (NewsRoot) JsonPaser.getObjectDatas(
								NewsRoot.class, content);
						if (rootdata != null) {
							List<XNBmsg> list = JsonPaser.getArrayDatas(
									XNBmsg.class, rootdata.getNews());
							// Rows are only appended; a refresh relies on onRefresh having cleared
							// fwlist before the request.
							for (int i = 0; i < list.size(); i++) {
								fwlist.add(list.get(i));
							}
							
							//设置适配器
							FWListViewAdapter adapter = new FWListViewAdapter(fwlist, getActivity());
							
							// On load-more the adapter just built is not used: the attached
							// adapter was built over fwlist, so notifying it shows the appended
							// rows.
							if (isloadmore) {
								mPullDownView.onLoadMoreComplete();//加载更多
								mPullDownView.setMore(true);
								// 通知列表当前使用的适配器
								if (fwAdapter != null) {
									fwAdapter.notifyDataSetChanged();
								}
			                } else {
			                	// A fresh load swaps in the new adapter and keeps it in fwAdapter
			                	// so later load-more and handler updates can notify it.
			                	fwAdapter = adapter;
			                	mListView.setAdapter(adapter);// 重新加载
			                	mPullDownView.onRefreshComplete();
			                	mPullDownView.setMore(true);
			                }
							
						}

					}
				});
    }
		
	@Override
	public void onRefresh() {
		// The list is cleared and the page counter reset before the request, so that the fresh
		// results are not added to old rows; the shown adapter is told at once.
		fwlist.clear();
		if (fwAdapter != null) {
			fwAdapter.notifyDataSetChanged();
		}
        index = 0;
       
        getFWH("0","10",false);//后台从此索引开始的取10条数据
		
	}
	@Override
	public void onLoadMore() {
		index++;      
		// Example: the first load-more sets index to 1 and requests start 10, end 20; the next one
		// requests 20 to 30.
		getFWH(String.valueOf(index * 10) , String.valueOf(index * 10 + 10), true);
		
	}
	
	
	@Override
	public void onClick(View arg0) {
		
	}
	
	/**
	 * Renders each XNBmsg as a row of avatar, name, profile and subscribed marker, reading
	 * straight from the list it was given, so changes to that list appear after
	 * notifyDataSetChanged.
	 */
	public class FWListViewAdapter extends BaseAdapter {
		
		private List<XNBmsg> lists;
		private Context context;
		private LayoutInflater inflater;
		private ImageLoader il;

		public FWListViewAdapter(List<XNBmsg> lists, Context context) {
			super();
			this.lists = lists;
			this.context = context;
			inflater = LayoutInflater.from(context);
			il = ImageLoader.getInstance(context);
		}

		@Override
		public int getCount() {

			return this.lists.size();
		}

		@Override
		public Object getItem(int position) {
			return this.lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled row views are reused, so every field below is rebound, including the
			// default avatar when the picture URL is null or empty.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.dz_item, null);
			}
			RelativeLayout rl_dz_item = (RelativeLayout) convertView.findViewById(R.id.rl_dz_item);
			ImageView iv_gzh = (ImageView) convertView.findViewById(R.id.iv_gzh);
			TextView tv_gzh = (TextView) convertView.findViewById(R.id.tv_gzh);
			TextView tv_jianjie = (TextView) convertView.findViewById(R.id.tv_jianjie);
			if(lists.get(position).getUpic()!=null&&!"".equals(lists.get(position).getUpic())){
				il.displayImage(lists.get(position).getUpic(), iv_gzh, R.drawable.newdefault);
			}else{
				iv_gzh.setImageResource(R.drawable.newdefault);
			}
			TextView tv_dy = (TextView) convertView.findViewById(R.id.tv_dy);
			// The marker shows only when dyflag is exactly "true"; null or any other value hides
			// it while keeping its space.
			if("true".equals(lists.get(position).getDyflag())){
				tv_dy.setVisibility(View.VISIBLE);
			}else{
				tv_dy.setVisibility(View.INVISIBLE);
			}
			tv_gzh.setText(lists.get(position).getUname());
			tv_jianjie.setText(lists.get(position).getProfile());
		
			// A new listener is set on each bind so it captures this row's position; the
			// "FWFragment" origin makes GZActivity save a subscription locally without a network
			// call.
			rl_dz_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent= new Intent(context,GZActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("fromwhere", "FWFragment");
					bundle.putSerializable("GZ", (Serializable) lists.get(position));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			
			return convertView;
		}
	}
	/**
	 * Created without a Looper argument, so it is bound to the looper of the thread that first
	 * initialises this class; message 0 rebuilds rows from datas and redraws the current adapter.
	 */
	public static Handler fwfHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (datas != null) {
					getAllFWF();
					if(fwAdapter!=null){
						fwAdapter.notifyDataSetChanged();
					}
					LogUtil.LogI("FWFragment", "更新UI");
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Called by GZActivity after a subscription change; the update runs later on the handler's
	 * looper, not inside the caller.
	 */
	public static void sendMsg() {
		fwfHandler.sendEmptyMessage(0);
	}	
	
	/**
	 * 取出所有订阅服务号
	 */
	private static void getAllFWF() {
		// For each entry in datas, looks up stored rows with the same UID: matches are appended as
		// stored, otherwise the entry itself is marked "false" and appended. Rows already in
		// fwlist are kept.
		for (int i = 0; i < datas.size(); i++) {
			List<XNBmsg> msgs = dbutil.getMsgs(new String[] { "UID" },
					new String[] { datas.get(i).getUid() }, false, false);
			if (msgs.size() > 0) {
					fwlist.addAll(msgs);
			} else {
				datas.get(i).setDyflag("false");
				fwlist.add(datas.get(i));
			}
		}

	}

	
  
}
