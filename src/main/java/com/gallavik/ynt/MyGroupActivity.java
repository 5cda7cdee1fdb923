/*
 * Fetches the current user's groups by posting "owerGroup" and parsing the JSON reply into
 * SortGroups. It shows them in a list and writes each group to the local database through
 * XNBDUtil. clist is shared state. It starts empty, the success callback replaces it, and both the
 * adapter and onItemClick index into it. The find-group prompt rl_findgroup is shown when the
 * reply has no groups or an error code. A popup under the add icon offers create-group and
 * search-group screens.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClientNew;
import com.gallavik.nxtapp.imageutils.ImageLoader;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.database.XNBDUtil;
import com.gallavik.ynt.entity.SortGroups;
import com.gallavik.ynt.gongqiu.util.Constans;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGroupActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{

	/**
	 * Static list, recreated on every onCreate, so it holds only the most recent instance of this
	 * activity.
	 */
	public static List<Activity> mainActivity;
	private PopupWindow pw;
	private String TAG = "MyGroupActivity";
	private RelativeLayout rl_findgroup;
	
	private ImageView iv_add;
	private ListView lv_group;

	/**
	 * Receives the x,y screen coordinates of the add icon each time the popup is opened.
	 */
	private final int[] mLocation = new int[2];
	private Context context;
	private List<SortGroups> clist;
	private MyGroupAdapter adapter;
	private XNBDUtil dbutil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.mygroup);
		mainActivity = new ArrayList<Activity>();
		mainActivity.add(this);
		// Starts empty so onItemClick and the log below have a valid list before any reply
		// replaces it.
		clist = new ArrayList<SortGroups>();
		iv_add = (ImageView) findViewById(R.id.iv_add);
		lv_group = (ListView) findViewById(R.id.lv_group);
		rl_findgroup = (RelativeLayout) findViewById(R.id.rl_findgroup);
		
		dbutil = new XNBDUtil(context);
		getMyGroupsList(); 					//数据网
		iniPopupWindow(); 
		lv_group.setOnItemClickListener(this);
		// Logs whatever clist holds at this moment, which is the empty list unless the callback
		// has already run.
		LogUtil.LogE(TAG,(clist == null) + "****"+clist.size());
		
	}
	/**
	 * 联网获取本人的群列表
	 */
	public void getMyGroupsList() {
		NxtRestClientNew.post("owerGroup", null, new HttpCallBack() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Toast.makeText(context,"网络请求失败或暂无数据", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// A null from getContent is treated as no data and only produces a toast.
				String content1 = getContent(content);
				LogUtil.LogE(TAG, "content==="+content1);
				if(content1 == null){
					Toast.makeText(context, "无数据，请检查网络是否连接！", Toast.LENGTH_SHORT).show(); 
				}else{
					try {
						JSONObject job = new JSONObject(content1);
						int errorcode = job.getInt("errorcode");
						// errorcode 0 means success. Any other code shows the server's "msg" and
						// the find-group prompt.
						if(errorcode == 0){
							String entity = job.getString("groupList");
							
							// Replacing the field rather than filling it keeps onItemClick
							// indexing the same list the new adapter displays.
							clist = JsonPaser.getArrayDatas(SortGroups.class,entity);
							if(clist.size()>0){
								rl_findgroup.setVisibility(View.GONE);
							}else{
								rl_findgroup.setVisibility(View.VISIBLE);
							}
							adapter  = new MyGroupAdapter(context,clist);
							// Every group is written locally before the list is shown.
							savedatabase(clist);
							lv_group.setAdapter(adapter);
						}else{
							Toast.makeText(context, job.getString("msg"), Toast.LENGTH_SHORT).show(); 
							rl_findgroup.setVisibility(View.VISIBLE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	} 
	
	private void savedatabase(List<SortGroups> clist) {
			for (int i = 0; i < clist.size(); i++) {
				// Group info fills two columns, and the empty strings fill the remaining text
				// fields.
				dbutil.insertSetUpGroup(clist.get(i).getGroupId(),clist.get(i).getGroupName(), 
						"", clist.get(i).getInfo(), clist.get(i).getInfo(), "", 
						clist.get(i).getLevel() , clist.get(i).getCurrentMemberNum(),clist.get(i).getMaxMemberNum(),"");
			}
			
	} 
	/**
	 * 初始化popupwindow
	 */
	protected void iniPopupWindow() {
		// Any failure here is only printed, leaving pw null, which the iv_add branch checks for.
		try {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout1 = inflater.inflate(R.layout.group_popupwindow, null);

			LinearLayout layout01 = (LinearLayout) layout1.findViewById(R.id.llayout01);
			LinearLayout layout02 = (LinearLayout) layout1.findViewById(R.id.llayout02);

			layout01.setOnClickListener(this);
			layout02.setOnClickListener(this);
			

			pw = new PopupWindow(layout1, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, false);

			// Focusable with a background drawable and outside touch enabled lets a tap outside
			// the popup dismiss it.
			pw.setFocusable(true);
			pw.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
			pw.setOutsideTouchable(true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			MyGroupActivity.this.finish();
		} else if (id == R.id.iv_add) {
			if (pw != null) {
				// The add icon toggles the popup: a second tap closes it instead of reopening.
				if (pw.isShowing()) {
					pw.dismiss();
				} else {
					iv_add.getLocationOnScreen(mLocation);
					pw.showAsDropDown(iv_add);

				}
			}
		} else if (id == R.id.llayout01) {
			//创建群组界面
			Intent intent = new Intent(this, SetUpGroupActivity.class);
			this.startActivity(intent);

			// The popup is closed after launching so it is gone when the user returns.
			if (pw.isShowing()) {
				pw.dismiss();
			}
		} else if (id == R.id.llayout02) {
				//查找群组界面
			Intent intent = new Intent(this, SearchGroupActivity.class);
			this.startActivity(intent);

			if (pw.isShowing()) {
				pw.dismiss();
			}
		} else if (id == R.id.but_find_group) {
			//查找群组界面
		Intent intent = new Intent(this, SearchGroupActivity.class);
		// This is the empty-state search button, so it opens search directly with no popup to
		// close.
		this.startActivity(intent);

	}
	}
	class MyGroupAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private List<SortGroups> clist;
		private Context context;
		private com.gallavik.nxtapp.imageutils.ImageLoader iLoader;
		/**
		 * The given list is kept by reference, so the adapter shows exactly the list the activity
		 * stores in clist.
		 */
		public MyGroupAdapter(Context context, List<SortGroups> clsit){
			this.context = context;
			this.clist = clsit;
			inflater = LayoutInflater.from(context);
			iLoader = ImageLoader.getInstance(context);
			
		}
		@Override
		public int getCount() {
			return clist.size();
		}

		@Override
		public Object getItem(int arg0) {
			return clist.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh ;
			if(convertView == null){
				vh = new ViewHolder();
				convertView = inflater.inflate(R.layout.group_item, null);
				vh.group_imageview = (ImageView) convertView.findViewById(R.id.group_iv);
				vh.groupname = (TextView) convertView.findViewById(R.id.groupname);
				vh.msg = (TextView) convertView.findViewById(R.id.msg);
				vh.level = (TextView) convertView.findViewById(R.id.level);
				vh.num = (TextView) convertView.findViewById(R.id.num);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}
			SortGroups newsInfo = clist.get(position);
			String imgpath = newsInfo.getBackgroundImg();
			// A null or empty path shows the default icon. Otherwise the path goes through
			// Constans.getHeadUri, with the default icon as the loader's fallback.
			if(imgpath != null && !imgpath.equals("")){
				iLoader.displayImage(Constans.getHeadUri(imgpath), vh.group_imageview, R.drawable.group_default_icon); 
			}else{
				vh.group_imageview.setImageResource(R.drawable.group_default_icon);
			}
			
			vh.groupname.setText(newsInfo.getGroupName());
			String msg = newsInfo.getInfo();
			vh.msg.setText(msg);
			vh.level.setText(newsInfo.getLevel());
			// Shown as current over maximum, e.g. 12 members of 50 gives "12/50".
			vh.num.setText(newsInfo.getCurrentMemberNum() + "/" + newsInfo.getMaxMemberNum());
			
			return convertView;
		}
		public class ViewHolder{
			public ImageView group_imageview;
			public TextView groupname;
			public TextView msg;
			public TextView level;
			public TextView num;
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Position indexes clist directly, matching the adapter, which draws row n from
		// clist.get(n).
		SortGroups sg = clist.get(position);
		Intent intent = new Intent(context,GroupInfoDetailActivity.class);
		intent.putExtra("groupId", sg.getGroupId());
		intent.putExtra("groupName", sg.getGroupName());
		startActivity(intent);
		
	}

}
