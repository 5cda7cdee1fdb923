/*
 * Lets the user review, reorder, delete and add saved weather areas, kept in the "area"
 * preferences as numbered xian/city pairs from slot 1 upward, while slot 0 holds the located area.
 * getData loads the consecutive slots into the static list, and the adapter writes each row back
 * to its slot as it renders, so drags and deletions renumber storage. Leaving by the back button
 * trims stale slots, starts one GetWeatherThread per stored city counted from slot 0, and finishes
 * at once. The static asaHandler later receives the batch-complete message and rebuilds the
 * weather pager.
 */
package com.gallavik.ynt.weather.selectarea;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.R;
import com.gallavik.ynt.fragment.TQYBFragment;
import com.gallavik.ynt.fragment.TQYBitemFragment;
import com.gallavik.ynt.weather.entity.Area;
import com.gallavik.ynt.weather.location.Location;
import com.gallavik.ynt.weather.location.LocationUtil;
import com.gallavik.ynt.weather.thread.GetWeatherThread;
import com.gallavik.ynt.weather.util.Util;

import java.util.ArrayList;
import java.util.List;

public class AreaSelectActivity extends ListActivity implements View.OnClickListener {
	private int intxt;
	/**
	 * Built by the back button and filled by the handler, one fragment per city slot.
	 */
	private ArrayList<Fragment> mFragments;
	private List<String> slist;
	private TextView action_bar_title, tv_dwareaname, tv_bendi;
	private Util util;
	private ProgressDialog pd;
	private static String TAG="AreaSelectActivity";
	/**
	 * MyAdapter is constructed on this same list object, so ArrayAdapter remove and insert reorder
	 * it directly.
	 */
	public static ArrayList<Area> list;
	/**
	 * Area names held index for index with list by getData and by deletion.
	 */
	public static ArrayList<String> str;
	public static MyAdapter adapter = null;
	/**
	 * Reached by GetWeatherThread from its callbacks: what 1 marks a finished weather batch, what
	 * 2 carries a relocation result.
	 */
	public static Handler asaHandler;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.area_listview);
		getData();
		adapter = new MyAdapter();
		setListAdapter(adapter);
		ListViewInterceptor tlv = (ListViewInterceptor) getListView();
		tlv.setDropListener(onDrop);
		tlv.getAdapter();
		
		asaHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					LogUtil.LogD(TAG, "所有数据请求完毕");
					// Runs after finish(), since the handler stays referenced statically; the
					// pages are rebuilt from slist, which the back button filled.
					if(mFragments!=null && mFragments.size()>0){
						mFragments.clear();
					}
					if(slist!=null && slist.size()>0){
						LogUtil.LogI(TAG, "handler--->" + slist.size());
						for (int i = 0; i < slist.size(); i++) {
							TQYBitemFragment tf = TQYBitemFragment.newInstance(i);
							mFragments.add(tf);
						}
					}
					// Hands the new fragments to the pager adapter, then reattaches it and jumps
					// to page 0 so the pager shows the fresh pages.
					TQYBFragment.vpAdapter.mFragments = mFragments;
					// A single page means only slot 0 was fetched, so the title takes the located
					// name from xian0.
					if(mFragments!=null && mFragments.size() == 1){
						TQYBFragment.tv_area.setText(util.getFromSp("xian0", "北京"));
					}
					TQYBFragment.vpAdapter.notifyDataSetChanged();
					TQYBFragment.mPager.setAdapter(TQYBFragment.vpAdapter);
					TQYBFragment.mPager.setCurrentItem(0);
					if (TQYBFragment.animationDrawable !=null && TQYBFragment.animationDrawable.isRunning()) {
						TQYBFragment.animationDrawable.stop();
					}
					// Cleared so the completion of later batches goes to TQYBFragment.tqHandler
					// instead.
					asaHandler=null;
					break;
				case 2:	//重新定位的handler
					// Closes the spinner shown by the tv_bendi click before the outcome is read.
					pd.dismiss();
					String dw=msg.getData().getString("dw");
					if (dw==null || "".equals(dw)) {
						// An empty dw means the location was found and xian0 now holds the
						// located area name; WeaLocUtil puts dw only on failure.
						tv_dwareaname.setText(util.getFromSp("xian0", ""));
						tv_bendi.setText("本地位置");
						LogUtil.LogI(TAG, "重新定位成功");
					}else{
						Util.showMsg(AreaSelectActivity.this,dw);
					}
					break;
				default:
					break;
				}
			}
		};
	}
	
	/**
	 * ArrayAdapter remove and insert also notify, and the re-render rewrites the visible slots in
	 * the new order; from 0 to 2 on [A,B,C] gives [B,C] then [B,C,A].
	 */
	private ListViewInterceptor.DropListener onDrop = new ListViewInterceptor.DropListener() {
		@Override
		public void drop(int from, int to) {
			LogUtil.LogD(TAG, "from=="+from+"--to=="+to);
			Area item = AreaSelectActivity.this.adapter.getItem(from);
			adapter.remove(item);
			adapter.insert(item, to);
		}
	};

	/**
	 * Also binds the header views, so it must run after setContentView. Scanning stops at the
	 * first missing key, so a gap ends the list: with xian1 and xian2 present and xian3 absent, j
	 * stops at 3 and two areas load.
	 */
	private void getData() {
		util = new Util(this, "area");
		list = new ArrayList<Area>();
		str = new ArrayList<String>();
		pd=new ProgressDialog(this);
		action_bar_title=(TextView)findViewById(R.id.action_bar_title);
		tv_dwareaname=(TextView)findViewById(R.id.tv_dwareaname);
		tv_bendi=(TextView)findViewById(R.id.tv_bendi);
		//如果当前位置为北京，则提供可以定位的选择，如果已经是本地位置就直接显示当前位置
		String dw=util.getFromSp("xian0", "北京");
		// Relocation is offered only while slot 0 still holds the default; otherwise tv_bendi gets
		// no click listener.
		if("北京".equals(dw)){
			tv_dwareaname.setText("北京");
			tv_bendi.setText("点击重新定位");
			tv_bendi.setOnClickListener(this);
		}else{
			tv_dwareaname.setText(dw);
		}
		int j = 1;
		while (util.ifHave("xian" + j)) {
			j++;
		}
		for (int i = 1; i < j; i++) {
			String xian = util.getFromSp("xian" + i, "");
			String city = util.getFromSp("city" + i, "");
			Area a = new Area(xian, city);
			list.add(a);
			str.add(xian);
		}

	}

	class MyAdapter extends ArrayAdapter<Area> {
		MyAdapter() {
			super(AreaSelectActivity.this, R.layout.area_listview_item, list);
		}
		public ArrayList<Area> getList(){
			return list;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// intxt tracks the highest 1-based slot in the list, and onPause and the
			// back handler prune stored slots above it.
			intxt = list.size();
			View row = convertView;
			if (row == null) {
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.area_listview_item, parent, false);
			}
			TextView label = (TextView) row.findViewById(R.id.title);
			// Writing on every render renumbers storage to match list order, so slot n+1 gets the
			// area now shown at position n; only rows actually rendered are written.
			util.saveToSp("xian" + (position + 1), list.get(position).getXian().toString());
			util.saveToSp("city" + (position + 1), list.get(position).getCity());
			label.setText(list.get(position).getXian().toString());
			ImageView imageView = (ImageView) row.findViewById(R.id.img);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					LogUtil.LogD(TAG, "intxt=" + intxt);
					LogUtil.LogD(TAG, "xian=" + position);
					new AlertDialog.Builder(AreaSelectActivity.this).setTitle("删除城市").setMessage("确认删除该城市么?")
							.setPositiveButton("确认", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Deleting position 0 of three removes slot 1; the re-render
									// then rewrites the two remaining rows into slots 1 and 2, and
									// the old slot 3 stays until onPause or the back button prunes
									// it.
									util.delData("xian" + (position + 1));
									util.delData("city" + (position + 1));
									list.remove(position);
									str.remove(position);
									notifyDataSetChanged();
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
				}
			});
			return row;
		}
	}

	public void onClick(View v) {
		int id =v.getId();
		if(id==R.id.back){
			Log.v(TAG, "intxt=" + intxt + "/list=" + list.size());
			// With rows present, pruning starts one past the last slot: three areas give intxt 3
			// and deletion begins at xian4.
			int num = intxt;
			if (list.size() > 0) {
				num = num + 1;
			}
			boolean flag = true;
			if (util.ifHave("xian1")) {
				int i = num;
				while (flag) {
					if (util.ifHave("xian" + i)) {
						util.delData("xian" + i);
						util.delData("city" + i);
						LogUtil.LogD(TAG, "删除city" + i);
						i++;
					} else {
						flag = false;
					}
				}
			}
			adapter.notifyDataSetChanged();

			mFragments = new ArrayList<Fragment>();
			// 将页面city对应的fragment加入；
			slist = new ArrayList<String>();
			// Counting starts at city0, so the located area is fetched first and each thread's
			// position equals its slot number.
			int index = 0;
			while (util.ifHave("city" + index)) {
				index++;
			}
			for (int i = 0; i < index; i++) {
				String wcity = util.getFromSp("city" + i, "");
				slist.add(wcity);
				LogUtil.LogI(TAG, slist.get(i));
			}
			LogUtil.LogI(TAG, "back--->" + slist.size());
			// 这里开线程更新天气
			GetWeatherThread.completedRequests=0;
			for(int i=0;i<slist.size();i++){
				GetWeatherThread gwt=new GetWeatherThread(AreaSelectActivity.this,slist.get(i),i);
				gwt.start();
			};
			
			// The activity closes right away; results arrive later through asaHandler.
			finish();
		}
		else if(id==R.id.add){
			Intent intent = new Intent(this, AddAreaActivity.class);
			intent.putExtra("list_size", list.size());
			startActivity(intent);
		}
		else if(id==R.id.tv_bendi){
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("重新定位中...");
			pd.setCancelable(true);
			// Dismissed by the what-2 handler message.
			pd.show();
			//通过调用定位的客户端，开始重新定位
			LocationClient mLocClient = ((Location)getApplication()).mLocationClient;
			//定制地图的连接参数
			LocationUtil.setLocationOption(this,mLocClient);
			//开始定位
			mLocClient.start();
		}
	}

	/**
	 * Also runs when AddAreaActivity opens on top, so stale slots are trimmed before that screen
	 * reads storage.
	 */
	protected void onPause() {
		super.onPause();
		// Deletes every consecutive slot above the list's last one, so entries beyond the list's
		// current end are dropped from storage.
		int num = intxt + 1;
		boolean flag = true;
		int i = num;
		while (flag) {
			if (util.ifHave("xian" + i)) {
				util.delData("xian" + i);
				util.delData("city" + i);
				i++;
			} else {
				flag = false;
			}
		}
		LogUtil.LogD("name", "onpause");
	}

	protected void onDestroy() {
		super.onDestroy();
		LogUtil.LogD("name", "onDestroy");
	}

}
