/*
 * Shows a two-pane group browser: a left list of group categories fetched with the tagFetch
 * request, and a right pull-down list of groups fetched page by page for the chosen category. Once
 * loaded, the left list holds two fixed entries, hot and nearby, ahead of the server categories. A
 * tap there records the choice in tag, clears datas_SortGroups and, except for nearby, requests
 * the first 20 groups. onRefresh and onLoadMore read tag to repeat or extend that request,
 * appending to the same datas_SortGroups list that GroupsListAdapter holds by reference. Tapping a
 * group opens its detail screen, and the buttons open the create-group and search-result screens.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClientNew;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.nxtapp.listview.PullDownListView;
import com.gallavik.nxtapp.listview.PullDownListView.OnRefreshListioner;
import com.gallavik.ynt.entity.DetailsGroupSorts;
import com.gallavik.ynt.entity.SortGroups;
import com.gallavik.ynt.gongqiu.util.Constans;
import com.gallavik.ynt.imageutil.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchGroupActivity extends Activity implements OnClickListener ,OnRefreshListioner{
	private ListView rootList;
	private ListView childList;
	private CategoryListAdapter cla;
	private GroupsListAdapter childcla;
	private RelativeLayout layout_2;
	private Context context;
	/**
	 * Holds only the most recently parsed page; the field shares its name with the type, but
	 * SortGroups.class below is a class literal and so still names the type.
	 */
	private List<SortGroups> SortGroups;
	private String TAG="SearchGroupActivity";
	/**
	 * Left-list rows; after getLeftSortsList succeeds, index 0 is the hot entry, index 1 the
	 * nearby entry, and server categories start at index 2.
	 */
	private List<DetailsGroupSorts> datas=new ArrayList<DetailsGroupSorts>();
	private PullDownListView mPullDownView;//用于加载数据
	/**
	 * Backing list of the right adapter, shared by reference; first-page requests append to it, so
	 * callers clear it before asking for a new first page.
	 */
	private List<SortGroups> datas_SortGroups= new ArrayList<SortGroups>();
	/**
	 * Bound to the looper of the thread that constructs the activity, so the delayed refresh and
	 * load-more runnables run on that thread and may touch views.
	 */
	private Handler mHandler = new Handler();;
	private EditText et_groupname;
	/**
	 * Either "hot", "nearby" or a server tagId; onRefresh and onLoadMore branch on it to decide
	 * what to request again.
	 */
	private String tag="hot";
	private TextView tv_setup;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_group);
		this.context = this;
		layout_2=(RelativeLayout) findViewById(R.id.main_pro_rlv);
		rootList = (ListView) findViewById(R.id.rootcategory);//类别
		mPullDownView= (PullDownListView) findViewById(R.id.childcategory);
		mPullDownView.setRefreshListioner(this);
		mPullDownView.setMore(true);//需要开启上拉加载更多功能
		// The item click listener is attached to the list inside the pull-down view, which is why
		// ChildItemClickListener shifts positions.
		childList = mPullDownView.mListView;
		et_groupname=(EditText) findViewById(R.id.et_groupname);
		tv_setup=(TextView) findViewById(R.id.tv_setup);
		tv_setup.setOnClickListener(this);
		// Both requests are asynchronous and independent, so their responses may arrive in either
		// order.
		getLeftSortsList();//获取群组分类的左侧列表
		// datas_SortGroups is still empty here, and this default matches tag's initial "hot" and
		// the row 0 highlight set once the categories arrive.
		getRightGroupsList(null, "hotGroup");//默认显示热门的群组列表
		rootList.setOnItemClickListener(new RootItemClickListener());//左侧分类点击事件
		childList.setOnItemClickListener(new ChildItemClickListener());//右侧群组列表点击事件

	}

	/**
	 * 获取群组分类列表
	 */
	public void getLeftSortsList(){
		NxtRestClientNew.post("tagFetch", null, new HttpCallBack() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				layout_2.setVisibility(View.INVISIBLE);
				Toast.makeText(context, "网络请求失败或暂无数据", Toast.LENGTH_SHORT).show();	
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);			
				String content2=this.getContent(content);
				LogUtil.LogE(TAG,"content==="+content2);
				// A null result from getContent only shows a toast; the left list then stays
				// without an adapter.
				if(content2==null){
					Toast.makeText(context, "无数据，请检查网络是否连接！", Toast.LENGTH_SHORT).show();
				}else{
					try {
						JSONObject js=new JSONObject(content2);
						String groupList=js.getString("groupList");
						LogUtil.LogE(TAG, groupList);
						datas = JsonPaser.getArrayDatas(DetailsGroupSorts.class, groupList);
						// With five server categories the left list ends up with seven rows;
						// RootItemClickListener treats positions 0 and 1 specially and uses
						// datas.get(position) for the rest.
						datas.add(0, new DetailsGroupSorts("热门", ""));
						datas.add(1, new DetailsGroupSorts("附近群组", ""));
						cla= new CategoryListAdapter(context, datas);
						rootList.setAdapter(cla);
						cla.notifyDataSetChanged();
						// Highlights row 0 so the left list agrees with the hot groups requested
						// in onCreate.
						cla.setSelectedPosition(0);
						cla.notifyDataSetInvalidated();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});		
	}

	/**
	 * 获取群组列表
	 * @param method 
	 * @param categoryId 
	 */
	public void getRightGroupsList(final String categoryId,String method){
		Map<String, String> params = new HashMap<String, String>();
		// A null category leaves tagId out entirely, which is how the hot request is sent.
		if(categoryId!=null){
			params.put("tagId", categoryId);
		}
		// First page is always offset 0 with 20 items; getMoreRightGroupsList computes later
		// offsets from the current list size.
		params.put("firstResult", "0");
		params.put("maxSize", "20");
		NxtRestClientNew.post(method, params, new HttpCallBack() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				layout_2.setVisibility(View.INVISIBLE);
				Toast.makeText(context, "网络请求失败或暂无数据", Toast.LENGTH_SHORT).show();	
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// The overlay shown on a category tap is hidden as soon as any response arrives,
				// whatever its content.
				layout_2.setVisibility(View.INVISIBLE);
				String content2=this.getContent(content);
				LogUtil.LogE(TAG,"content==="+content2);
				if(content2==null){
					Toast.makeText(context, "无数据，请检查网络是否连接！", Toast.LENGTH_SHORT).show();
				}else{
					try {
						JSONObject js=new JSONObject(content2);
						String groupList=js.getString("groupList");
						SortGroups = JsonPaser.getArrayDatas(SortGroups.class, groupList);
						// An empty or missing list returns early; the old adapter stays and is
						// told about a list cleared by the caller.
						if(SortGroups==null||SortGroups.size()==0){
							Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
							if(childcla!=null){
								childcla.notifyDataSetChanged();
							}
							return;
						}
						// Appends instead of replacing, so if a caller skipped the clear, rows of
						// the previous category would stay above the new ones.
						datas_SortGroups.addAll(SortGroups);
						// A new adapter is built on each successful first page, but it wraps the
						// same datas_SortGroups list.
						childcla= new GroupsListAdapter(context, datas_SortGroups);	
						mPullDownView.setMore(true);//加载更多内容
						childList.setAdapter(childcla);
						childcla.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});	

	}
	@Override
	public void onClick(View v) {
		// Branches on the clicked view's id; ids with no case are ignored.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_setup:
			Intent intent1 = new Intent(SearchGroupActivity.this, SetUpGroupActivity.class);
			startActivity(intent1);
			break;
		case R.id.bt_search:
			// Input is trimmed first, so a query of only spaces is rejected by the empty check
			// below.
			String param=et_groupname.getText().toString().trim();
			if(param==null||param.equals("")){
				Toast.makeText(context, "不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent2 = new Intent(SearchGroupActivity.this, SearchGroupResultActivity.class);
			intent2.putExtra("param", param);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}			
	//左侧分类事件处理
	class RootItemClickListener implements OnItemClickListener {
		public RootItemClickListener() {
		}
		@Override
		public void onItemClick(AdapterView<?> parent, final View view,int position, long id) {
			// setSelectedPosition only stores the index; notifyDataSetInvalidated makes getView
			// redraw the highlight.
			cla.setSelectedPosition(position);
			cla.notifyDataSetInvalidated();
			layout_2.setVisibility(View.VISIBLE);
			LogUtil.LogE(TAG, "onclick");
			// Cleared before the branch so that no rows of the previous category remain once the
			// new page arrives.
			datas_SortGroups.clear();
			if(position==0){
				//热门
				LogUtil.LogE(TAG, "热门");
				tag="hot";
				getRightGroupsList(null, "hotGroup");
			}else if(position==1){
				//附近群组			
				LogUtil.LogE(TAG, "附近群组");
				// No request is made for nearby groups, so the right list keeps its old adapter,
				// which is told that datas_SortGroups has just been cleared.
				tag="nearby";
				if(childcla!=null){
					childcla.notifyDataSetChanged();
				}
			}else{
				//其他		
				LogUtil.LogE(TAG, "其他,tagId===="+datas.get(position).getTagId());
				// Storing the tagId in tag lets refresh and load-more repeat this category request
				// without the left list.
				tag=datas.get(position).getTagId();
				getRightGroupsList(datas.get(position).getTagId(), "categoryGroup");
			}
		}
	}
	// 群组详情
	class ChildItemClickListener implements OnItemClickListener {
		public ChildItemClickListener() {
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			Intent intent = new Intent(SearchGroupActivity.this, GroupInfoDetailActivity.class);
			//添加Extra
			intent.putExtra("groupId", datas_SortGroups.get(position-1).getGroupId());
			intent.putExtra("groupName", datas_SortGroups.get(position-1).getGroupName());
			startActivity(intent);
		}
	}
	// 左侧列表
	public class CategoryListAdapter extends BaseAdapter {
		private Context context;
		/**
		 * -1 matches no row, so nothing is highlighted until setSelectedPosition is called.
		 */
		private int selectedPosition = -1;
		private List<DetailsGroupSorts> itemList;
		public CategoryListAdapter(Context context, List<DetailsGroupSorts> item) {
			this.context = context;
			this.itemList = item;
		}		
		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}
		@Override
		public int getCount() {
			return itemList.size();
		}
		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			Datalist vh;
			if (convertView == null) {
				vh = new Datalist();
				convertView = inflater.inflate(R.layout.category_item, null);
				vh.mNameTextView = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(vh);
			} else {
				vh = (Datalist) convertView.getTag();
			}
			
			DetailsGroupSorts dgs= this.itemList.get(position);
			// Both branches set the selected, pressed and background state because a recycled view
			// may still carry the highlight of another row.
			if (selectedPosition == position) {
				vh.mNameTextView.setSelected(true);
				vh.mNameTextView.setPressed(true);
				convertView.setBackgroundResource(R.drawable.home_buttonbg);// 设置背景
			} else {
				vh.mNameTextView.setSelected(false);
				vh.mNameTextView.setPressed(false);
				// Resource id 0 removes any background left on a recycled view.
				convertView.setBackgroundResource(0);// 不设置背景图片
			}
			String	 name=dgs.getTagName();						
			vh.mNameTextView.setText(name);
			return convertView;
		}

		private class Datalist {
			public TextView mNameTextView;
		}
	}
	// 群组列表
	public class GroupsListAdapter extends BaseAdapter {
		private Context context;
		private ImageLoader loader;
		private List<SortGroups> itemList;
		public GroupsListAdapter(Context context, List<SortGroups> item) {
			this.context = context;
			this.itemList = item;
			this.loader = ImageLoader.getInstance(context);	
		}
		
		@Override
		public int getCount() {
			return itemList.size();
		}
		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = inflater.inflate(R.layout.group_item, null);
				vh.group_imageview = (ImageView) convertView.findViewById(R.id.group_iv);
				vh.groupname = (TextView) convertView.findViewById(R.id.groupname);
				vh.msg = (TextView) convertView.findViewById(R.id.msg);
				vh.level = (TextView) convertView.findViewById(R.id.level);
				vh.num = (TextView) convertView.findViewById(R.id.num);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}		
			SortGroups newsInfo = this.itemList.get(position);
			String imgpath = newsInfo.getBackgroundImg();			
			// A missing or empty image path falls back to the default icon; setting it explicitly
			// also clears an image left on a recycled view.
			if (imgpath != null && !imgpath.equals("")) {
				loader.displayImage(Constans.getHeadUri(imgpath),
						vh.group_imageview, R.drawable.group_default_icon);
			} else {
				vh.group_imageview.setImageResource(R.drawable.group_default_icon);
			}
			vh.groupname.setText(newsInfo.getGroupName());
			String msg=newsInfo.getInfo();
			vh.msg.setText(msg);
			vh.level.setText(newsInfo.getLevel());
			// Shows current and maximum members as a ratio, e.g. 12 of 50 gives "12/50".
			vh.num.setText(newsInfo.getCurrentMemberNum()+"/"+newsInfo.getMaxMemberNum());			
	
			return convertView;		
		}
		public class ViewHolder {
			public ImageView group_imageview;
			public TextView groupname;
			public TextView level;
			public TextView msg;
			public TextView num;
		}
	}
	
	
	/**
	 * 下拉刷新数据
	 */
	@Override
	public void onRefresh() {
		// The reload runs 1500 ms after the pull so the refresh animation stays visible.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Clearing first is required because getRightGroupsList appends to this list.
				datas_SortGroups.clear();
				if(tag.equals("hot")){
					//热门
					LogUtil.LogE(TAG, "下拉刷新-热门");
					getRightGroupsList(null, "hotGroup");
					// onRefreshComplete runs right after the request is sent, before its response
					// arrives.
					mPullDownView.onRefreshComplete();
				}else if(tag.equals("nearby")){
					//附近群组					
					LogUtil.LogE(TAG, "下拉刷新-附近群组");
					// No request exists for nearby groups, so the refresh just ends with the
					// already cleared list.
					mPullDownView.onRefreshComplete();
				}else{
					//其他
					LogUtil.LogE(TAG, "下拉刷新-其他");
					getRightGroupsList(tag,"categoryGroup");
					mPullDownView.onRefreshComplete();
				}
			}
		}, 1500);
	}
	/**
	 * 上拉加载更多数据
	 */
	@Override
	public void onLoadMore() {
		// Same three-way dispatch on tag as onRefresh; the nearby branch only logs and sends
		// nothing.
		if(tag.equals("hot")){
			//热门
			LogUtil.LogE(TAG, "more-热门");
			getMoreRightGroupsList(null, "hotGroup");
		}else if(tag.equals("nearby")){
			//附近群组					
			LogUtil.LogE(TAG, "more-附近群组");
		}else{
			//其他
			LogUtil.LogE(TAG, "more-其他");
			getMoreRightGroupsList(tag,"categoryGroup");
		}
	}
	
	//加载更多
	public void getMoreRightGroupsList(final String tagId, final String method){
		// Waits 1500 ms before sending, matching the delay used by onRefresh.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The offset is the number of rows already held: with 20 groups loaded,
				// firstResult is "20" and maxSize is "40".
				int startIndex = datas_SortGroups.size();
				int maxIndex = startIndex + 20;
				Map<String, String> params = new HashMap<String, String>();
				if(tagId!=null){
					params.put("tagId", tagId);
				}
				params.put("firstResult", startIndex+"");
				params.put("maxSize", maxIndex+"");
				NxtRestClientNew.post(method, params, new HttpCallBack() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						layout_2.setVisibility(View.INVISIBLE);
						Toast.makeText(context, "网络请求失败或暂无数据", Toast.LENGTH_SHORT).show();	
						mPullDownView.onLoadMoreComplete();
					}
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						layout_2.setVisibility(View.INVISIBLE);
						String content2=this.getContent(content);
						LogUtil.LogE(TAG,"content==="+content2);
						if(content2==null){
							Toast.makeText(context, "无数据，请检查网络是否连接！", Toast.LENGTH_SHORT).show();
						}else{
							try {
								JSONObject js=new JSONObject(content2);
								String groupList=js.getString("groupList");
								SortGroups = JsonPaser.getArrayDatas(SortGroups.class, groupList);
								// An empty page leaves datas_SortGroups and the adapter untouched,
								// so the list keeps what it already shows.
								if(SortGroups==null||SortGroups.size()==0){
									Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
								}else{
									datas_SortGroups.addAll(SortGroups);
									childcla.notifyDataSetChanged();
								}	
								// Load-more is ended on both the empty and non-empty branch, but
								// not on a JSON error; a network failure ends it in onFailure.
								mPullDownView.onLoadMoreComplete();
								// Load-more stays enabled even after an empty page, so pulling up
								// again sends another request with the same offset.
								mPullDownView.setMore(true);//标志上拉加载更多
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});	
			}
		}, 1500);
	}
	
}
