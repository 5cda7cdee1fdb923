/*
 * Shows a pull-to-refresh, paged list of experts fetched over HTTP, ten at a time, and opens a
 * chat or a call from an entry. The fragment's `datas_result` list is shared by three request
 * paths: the first page loaded in `onCreateView`, `onRefresh` (which clears it and reloads page
 * one) and `onLoadMore` (which appends the next page). Every response is parsed into a
 * `NearExperts` envelope whose `list_data` is parsed again into `ExpertMsg` items and appended to
 * that list. The adapter wraps the same list, so appending and then calling `notifyDataSetChanged`
 * updates the view.
 */
package com.gallavik.ynt.gongqiu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gallavik.chat.activity.MyChatActivity;
import com.gallavik.chat.service.XmppConnection;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.nxtapp.listview.PullDownListView;
import com.gallavik.ynt.R;
import com.gallavik.ynt.entity.NearExperts;
import com.gallavik.ynt.gongqiu.util.ExpertMsg;
import com.gallavik.ynt.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class ExpertFragment extends Fragment implements AdapterView.OnItemClickListener,PullDownListView.OnRefreshListioner{
	private static final String TAG="ExpertFragment";
	/**
	 * Base request path from newInstance; it must be set before onCreateView, because each request
	 * builds its URL by appending start, end and siteid query parameters to it.
	 */
	String path;
	/**专家*/
	List<ExpertMsg> datas;
	private RelativeLayout rl;
	 /**"正在加载"*/
	private RelativeLayout layout_2; 
	/**
	 * Stays null until a first-page or refresh response yields a list; onRefresh creates it if the
	 * initial load did not.
	 */
	public DingYueListViewAdapter myListViewAdapter; 
	/**专家信息*/
	public List<ExpertMsg> datas_result=null;
	/**
	 * Created with the fragment, so both delayed runnables run on that thread's looper 1500 ms
	 * after the pull gesture.
	 */
	private Handler mHandler=new Handler();
	private PullDownListView mPullDownView;
	private ListView mListView;
	private Util util;
	/**
	 * Read from shared preferences with "0" as the default when no location was stored.
	 */
	String lon;
	String lat;
	
	public static ExpertFragment newInstance(String path) {
        ExpertFragment factoryFragment = new ExpertFragment ();
        factoryFragment.path = path;
        return factoryFragment;
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rl=(RelativeLayout) inflater.inflate(R.layout.fragment_expert,null);
		LogUtil.LogE(TAG, "进入ExpertFragment");
		layout_2= ((RelativeLayout) rl.findViewById(R.id.topic_newsest_pro));
		mPullDownView=(PullDownListView) rl.findViewById(R.id.sreach_list);
		mPullDownView.setRefreshListioner(this);
		// Enables the load-more footer before any data arrives; each success path sets it again.
		mPullDownView.setMore(true);
		mListView=mPullDownView.mListView;
		util=new Util(getActivity());
		lon=util.getFromSp("longitude", "0");//经度
		lat=util.getFromSp("latitude", "0");//纬度
		
		// a fresh list is made on each view creation
		datas_result=new ArrayList<ExpertMsg>();
		// The first page asks for start=0 and end=10; results are appended to the freshly created
		// datas_result.
		NxtRestClient.get(path+"?start=0&end=10&"+"&siteid="+getResources().getString(R.string.siteid),null, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// The loading panel is hidden on failure and on a non-empty first page, but stays
				// visible when the first page is empty.
				layout_2.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.LogE(TAG, content);
				if(content==null){
					Toast.makeText(getActivity(), "无数据，请检查网络是否连接！", Toast.LENGTH_SHORT).show();
				}else{
					// Two-stage parse: the envelope is parsed first, then its list_data string is
					// parsed into ExpertMsg items.
					NearExperts category=(NearExperts) JsonPaser.getObjectDatas( NearExperts.class,content);
					datas=JsonPaser.getArrayDatas(ExpertMsg.class, category.getList_data());
					if(datas==null||datas.size()==0){
						Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
					}else{
						datas_result.addAll(datas);
						// The adapter gets datas_result rather than datas, so later addAll calls
						// on the shared list reach the view without replacing the adapter.
						myListViewAdapter=new DingYueListViewAdapter(getActivity(), datas_result);
						mPullDownView.setMore(true);
						mListView.setAdapter(myListViewAdapter);
						LogUtil.LogE(TAG, "datas_result.size=="+datas_result.size());
						layout_2.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		return rl;
	}
	 /**
	  * Renders each ExpertMsg as five text fields; getItem and getItemId both return the position
	  * rather than the entry.
	  */
	 class DingYueListViewAdapter extends BaseAdapter {
	    	Context context;
	    	public List<ExpertMsg> datas;
	    	
	    	public DingYueListViewAdapter(Context context,List<ExpertMsg> datas){
	    		this.context=context;
	    		this.datas=datas;
	    	
	    	}
			@Override
			public int getCount() {
				
				return datas.size();
			}

			@Override
			public Object getItem(int position) {
				
				return position;
			}

			@Override
			public long getItemId(int position) {
				
				return position;
			}
			/**
			 * Kept on the adapter and reassigned on every getView call, so it only holds the
			 * holder of the row being bound.
			 */
			private ViewHolder vh;
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
			// A new row is inflated and its five TextViews are looked up only when no recycled
			// view is supplied; otherwise the holder cached in the tag is reused.
			if(convertView==null){
				LayoutInflater mInflater = LayoutInflater.from(context);
				convertView=mInflater.inflate(R.layout.expert_item, null);
				vh = new ViewHolder();
				vh.zj_textview1=((TextView)convertView.findViewById(R.id.zj1));
				vh.zj_textview2=((TextView)convertView.findViewById(R.id.zj12));
				vh.zj_textview3=((TextView)convertView.findViewById(R.id.zj13));
				vh.zj_textview4=((TextView)convertView.findViewById(R.id.zj14));
				vh.zj_textview5=((TextView)convertView.findViewById(R.id.zj15));
				convertView.setTag(vh);
			}else {
				vh = (ViewHolder) convertView.getTag();
			}
			
			// Fills name, zy, province, zc and phone in that order into zj1, zj12, zj13, zj14 and
			// zj15.
			ExpertMsg data=datas.get(position);
			vh.zj_textview1.setText(data.getName());
			vh.zj_textview2.setText(data.getZy());
			vh.zj_textview3.setText(data.getProvince());
			vh.zj_textview4.setText(data.getZc());
			vh.zj_textview5.setText(data.getPhone());
			return convertView;
			
			}

	    }
		 
	    /**
	     * Caches the five TextView lookups per row view so that recycled rows skip findViewById.
	     */
	    class ViewHolder{
	    	TextView zj_textview1; 
			TextView zj_textview2;
			TextView zj_textview3;
			TextView zj_textview4;
			TextView zj_textview5;
	    }
	
	@Override
	public void onRefresh() {
		// After the 1500 ms delay, page one (start=0, end=10) is requested again into the emptied
		// list.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The shared list is emptied before the request, and the adapter holds this same
				// list, so on success notifyDataSetChanged shows the first page again once the
				// adapter exists.
				datas_result.clear();
				if(myListViewAdapter!=null){
					myListViewAdapter.notifyDataSetChanged();
				}
				NxtRestClient.get(path+"?start=0&end=10&"+"&siteid="+getResources().getString(R.string.siteid),null, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String arg1) {
						super.onFailure(error, arg1);
						mPullDownView.onRefreshComplete();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtil.LogE(TAG,content);
						if(content==null){
							Toast.makeText(getActivity(), "无数据，请检查网络是否连接！", Toast.LENGTH_SHORT).show();
						}else{
							NearExperts news=(NearExperts) JsonPaser.getObjectDatas( NearExperts.class, content);
							datas=JsonPaser.getArrayDatas(ExpertMsg.class, news.getList_data());
							// A non-null but empty list is still accepted here, so the refresh
							// completes and an adapter is created over zero rows; only a null
							// parse result shows the no-data toast.
							if(datas!=null){
								datas_result.addAll(datas);
								LogUtil.LogE(TAG, "datas_result.size=="+datas_result.size());
								mPullDownView.onRefreshComplete();
								mPullDownView.setMore(true);
								// Covers the case where the first load failed or was empty, so no
								// adapter was set on the list view yet.
								if(myListViewAdapter==null){
									myListViewAdapter=new DingYueListViewAdapter(getActivity(), datas_result);
									mListView.setAdapter(myListViewAdapter);
								}
								myListViewAdapter.notifyDataSetChanged();
							}else{
								mPullDownView.onRefreshComplete();
								Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
				
				
			}
		}, 1500);	
	}
	
	@Override
	public void onLoadMore(){
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The offset follows what is already loaded: with 20 experts shown, start=20 and
				// end=30; after a refresh it falls back to 10.
				int start=datas_result.size();
				int end=start+10;
				NxtRestClient.get(path+"?start="+start+"&end="+end+"&siteid="+getResources().getString(R.string.siteid),null, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String arg1) {
						super.onFailure(error, arg1);
						mPullDownView.onLoadMoreComplete();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtil.LogE(TAG,content);
						if(content==null){
							Toast.makeText(getActivity(), "无数据，请检查网络是否连接！", Toast.LENGTH_SHORT).show();
						}else{
							NearExperts news=(NearExperts) JsonPaser.getObjectDatas( NearExperts.class, content);
							datas=JsonPaser.getArrayDatas(ExpertMsg.class, news.getList_data());
							if(datas==null||datas.size()==0){
								Toast.makeText(getActivity(), "没有更多的数据！", Toast.LENGTH_SHORT).show();
							}else{
								LogUtil.LogE(TAG,datas.size()+"&&"+datas+"");
								datas_result.addAll(datas);
								myListViewAdapter.notifyDataSetChanged();
							}
							// Reached for both an empty and a non-empty page, so the footer is
							// reset either way once a response body arrived.
							mPullDownView.onLoadMoreComplete();
							mPullDownView.setMore(true);
						}
					}
				});
			}
		},1500);
	}

	/**
	 * Opens a chat screen for the tapped expert. The name is passed as the nickname and the phone
	 * number is only logged. Any exception, such as index -1 when position is 0, is caught and
	 * printed, so nothing opens.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The clicked position is shifted down by one before indexing, so position 1 opens the
			// first entry of datas_result.
			String expertName = datas_result.get(position-1).getName();
			String  expertPhone =datas_result.get(position-1).getPhone();
			
			LogUtil.syso("expertName:"+expertName+" expertPhone:"+expertPhone);
			
			// The chat peer id is a fixed account string joined to the XMPP server name with "@",
			// not an id taken from the expert entry.
			String USERName = "10000000000" + "@"
		    	+ XmppConnection.SERVER_NAME;// 帐号加@加服务器名称
			Intent intent = new Intent(getActivity(), MyChatActivity.class);
			intent.putExtra("FRIENDID", USERName);
			intent.putExtra("NICK", expertName);
			startActivity(intent);
						
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns an unshown builder, so the caller must call show(). "拨打" starts ACTION_CALL on a
	 * tel: URI only when contract is non-null and non-empty. "取消" runs an empty listener, so the
	 * dialog simply closes. The method synchronizes on the fragment instance.
	 */
	public synchronized AlertDialog.Builder getQCHCDialog(final String contract) {
		return new AlertDialog.Builder(getActivity()).setTitle("提示")
				.setMessage("拨打电话：" + contract).setPositiveButton("拨打",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								if (contract != null
										&& !contract.equals("")) {
									Intent intent = new Intent(
											Intent.ACTION_CALL, Uri
													.parse("tel:" + contract));
									getActivity().startActivity(intent);
								}
							}
						}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						});
	}
}
