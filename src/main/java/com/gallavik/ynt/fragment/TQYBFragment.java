/*
 * Shows a swipeable weather view with one TQYBitemFragment page per city stored under the
 * contiguous keys "city0", "city1", … in the Util store named "area". The city list and page list
 * are rebuilt from that store when the view is created, when tqHandler gets message 1, and when
 * the update icon is tapped. Each rebuild resets GetWeatherThread.completedRequests and starts one
 * thread per city, passing the city's index as its page position. Message 2 rebuilds the pages,
 * reapplies the background, returns to page 0 and stops the refresh animation. Several views and
 * the pager state are public static fields, so they can be reached without an instance.
 */
package com.gallavik.ynt.fragment;

import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.R;
import com.gallavik.ynt.weather.adapter.ViewPagerAdapter;
import com.gallavik.ynt.weather.selectarea.AreaSelectActivity;
import com.gallavik.ynt.weather.thread.GetWeatherThread;
import com.gallavik.ynt.weather.util.ChineseCalendar;
import com.gallavik.ynt.weather.util.Util;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TQYBFragment extends Fragment implements ViewPager.OnPageChangeListener,View.OnClickListener{
	private static String TAG="TQYBFragment";
	public static RelativeLayout rl;
	private BitmapDrawable bd;
	public static ViewPager mPager;
	/**
	 * Static, so it outlives each fragment instance; the adapter is given this same list, which is
	 * why clearing and refilling it changes what the pager shows.
	 */
	public static ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	public static ViewPagerAdapter vpAdapter;
	private TQYBitemFragment tf;
	private ImageView iv_tqyb_addarea;
	private ImageView  iv_update;
	private Button btn_wback;
	/**
	 * Replaced on every onCreateView; because it is created there, on the main thread,
	 * handleMessage runs on the main thread.
	 */
	public static Handler tqHandler;
	private Util util;
	private static String mWay;
	public static TextView tv_area;
	private TextView tv_area_day;
	private TextView tv_lunar;
	private TextView tv_solar;
	private List<String> list;
	private TextView tv_noinfo;
	public static AnimationDrawable animationDrawable;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle=getArguments();
		// Without this clear, the static list would keep the pages of an earlier view, and the new
		// pages would be appended after them.
		mFragments.clear();
		util=new Util(getActivity(), "area");
		rl=(RelativeLayout) inflater.inflate(R.layout.tqyb, null);
		iv_tqyb_addarea=(ImageView) rl.findViewById(R.id.iv_tqyb_addarea);
		iv_update=(ImageView) rl.findViewById(R.id.iv_update);
		btn_wback=(Button) rl.findViewById(R.id.btn_wback);
		tv_area_day=(TextView) rl.findViewById(R.id.tv_area_day);
		tv_area=(TextView) rl.findViewById(R.id.tv_area);
		iv_tqyb_addarea.setOnClickListener(this);
		btn_wback.setOnClickListener(this);
		// Page 0 is shown first, so its background is applied before any page change.
		setWB(String.valueOf(0));
		iv_update.setBackgroundResource(R.anim.updatew_animlist);
		// An animation-list background set by resource comes back as an AnimationDrawable; case 2
		// stops it once all requests are done.
		animationDrawable=(AnimationDrawable)iv_update.getBackground();
		iv_update.setOnClickListener(this);
		tv_area.setText(util.getFromSp("xian0", "北京"));
		tv_noinfo=(TextView) rl.findViewById(R.id.tv_noinfo);
		
		
		tqHandler=new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1://开始定位，添加城市
					//更新标题
					tv_area.setText(util.getFromSp("xian0", "北京"));
					String dw=msg.getData().getString("dw");
					// The optional "dw" text is shown only when it is present and non-empty.
					if(dw!=null&&!"".equals(dw)){
						Util.showMsg(getActivity(), dw);
					}
					
					mFragments.clear();
					int n = 0;
					list = new ArrayList<String>();
					// ----------------存在城市
						while (true) {
							boolean  ra= util.ifHave(  "city" + n);
							if (ra) {
								n++;
							} else {
								break;
							}
						}
						for (int i = 0; i < n; i++) {
							String wcity = util.getFromSp(  "city" + i, "");
							list.add(wcity);
							LogUtil.LogI(TAG, "定位完成:"+list.get(i));
						}
						for (int i = 0; i < n; i++) {
							tf = TQYBitemFragment.newInstance(i);
							mFragments.add(tf);
						}
						InitViewPager();
						// The counter is reset before any thread starts, and each thread gets
						// index i, matching its page position.
						GetWeatherThread.completedRequests = 0;
						for (int i = 0; i < list.size(); i++) {
							// Once the fragment is detached, getActivity() is null and no thread
							// is started for that city.
							if (getActivity() != null) {
								GetWeatherThread gwt = new GetWeatherThread(getActivity(), list.get(i), i);
								gwt.start();
							}

						}
					break;
				case 2://所有数据请求完毕，刷新界面
					LogUtil.LogE(TAG, "所有数据请求完毕");
					// Requests can finish after the fragment has left its activity.
					if (getActivity() == null) {
						break;
					}
					mFragments.clear();
					// Uses the list from the most recent rebuild, whether in case 1, onClick or
					// onCreateView.
					int  nn=list.size();
					LogUtil.LogI(TAG, "城市数量:"+nn);
					for (int i = 0; i < nn; i++) {
						tf = TQYBitemFragment.newInstance(i);
						mFragments.add(tf);
					}
					LogUtil.LogI(TAG, "页面数量:"+mFragments.size());
					setWB(String.valueOf(0));
					tv_area.setText(util.getFromSp("xian0", "北京"));
					vpAdapter.notifyDataSetChanged();
					// The adapter is set again after notifying it, so the pager rebuilds from the
					// refilled list and starts at page 0.
					mPager.setAdapter(vpAdapter);
					mPager.setCurrentItem(0);
					if(animationDrawable!=null&&animationDrawable.isRunning()){
						animationDrawable.stop();
					}
					break;

				default:
					break;
				}
			}
			
			
		};
		list = new ArrayList<String>();
		// ----------------存在城市
		int n = 0;
		// Same contiguous count as in case 1, done once for the first display.
		while (true) {
			boolean  ra=util.ifHave(  "city" + n);
			if (ra) {
				n++;
			} else {
				break;
			}
		}
		for (int i = 0; i < n; i++) {
			String wcity = util.getFromSp(  "city" + i, "");
			list.add(wcity);
			LogUtil.LogI(TAG, "直接进入:"+list.get(i));
		}
	
		for (int i = 0; i < n; i++) {
			tf = TQYBitemFragment.newInstance(i);
			mFragments.add(tf);
		}
		

		InitViewPager();
		// Needs arguments to be set; a null getArguments() would make this line throw.
		if("xinxitong".equals(bundle.getString("homebuttom"))){
			//在信息通查看天气预报时，不显示“添加城市按钮和更新”，显示“日期及农历”
			iv_tqyb_addarea.setVisibility(View.GONE);
			iv_update.setVisibility(View.GONE);
			btn_wback.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.LEFT_OF);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			tv_area.setLayoutParams(layoutParams);
			tv_area_day.setVisibility(View.VISIBLE);
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			Date date = new Date(System.currentTimeMillis());
			ChineseCalendar cc=new ChineseCalendar(date);
			//星期
			mWay = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
			if ("1".equals(mWay)) {
				mWay = "天";
			} else if ("2".equals(mWay)) {
				mWay = "一";
			} else if ("3".equals(mWay)) {
				mWay = "二";
			} else if ("4".equals(mWay)) {
				mWay = "三";
			} else if ("5".equals(mWay)) {
				mWay = "四";
			} else if ("6".equals(mWay)) {
				mWay = "五";
			} else if ("7".equals(mWay)) {
				mWay = "六";
			}
			
			tv_area_day.setText(sdf.format(date)+" "+"星期"+mWay+"\n"+cc+cc.solar);
		}
		return rl;
	}

	private void InitViewPager() {
		mPager = (ViewPager) rl.findViewById(R.id.vPager);
		vpAdapter = new ViewPagerAdapter(getFragmentManager(), mFragments);
		// Keeps up to two pages on each side of the current one alive.
		mPager.setOffscreenPageLimit(2);
		mPager.setAdapter(vpAdapter);
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		LogUtil.LogI(TAG, "当前显示页面:"+arg0);
		// The title is read from "xian" plus the index, with a placeholder until a name is stored.
		tv_area.setText(util.getFromSp("xian"+arg0, "同步中..."));
		//页面改变 判断有没有数据
		String city=util.getFromSp("city"+arg0, "");
		if(city==null||"".equals(city)){
			tv_noinfo.setVisibility(View.VISIBLE);
		}
		setWB(String.valueOf(arg0));
	}
	
	/**
	 * The page position names the SharedPreferences file ("0", "1", …). If "weatherID" is missing
	 * it defaults to "00", which gives asset "wb00.jpg"; a stored "07" gives "wb07.jpg". A missing
	 * asset throws IOException, which is printed, and the background stays unchanged.
	 */
	private void setWB(String position) {
		//更换天气背景
		SharedPreferences sp =getActivity().getSharedPreferences(position ,Context.MODE_PRIVATE);
		String wbnum=sp.getString("weatherID", "00");
		String tqname="wb"+wbnum+".jpg";
		AssetManager am = getActivity().getAssets();
			try {
				if(wbnum!=null&&!"".equals(wbnum)){
					rl	.setBackgroundDrawable(Drawable.createFromStream(am.open(tqname), ""));
					}
			} catch (IOException e) {
				e.printStackTrace();
			}
	}

	@Override
	public void onClick(View v) {
		// These are separate checks, each matching one of the three views that use this listener.
		if(v==btn_wback){
			getActivity().finish();
		}
		if(v==iv_tqyb_addarea){
			Intent intent =new Intent(getActivity(), AreaSelectActivity.class);
			startActivity(intent);
		}

		if(v==iv_update){
			// Refresh runs only with a network connection; the animation loops until handler case
			// 2 stops it.
			if(Util.isNetwork(getActivity())){
				animationDrawable.setOneShot(false);
				animationDrawable.start();	
				int n = 0;
				list = new ArrayList<String>();
				while (true) {
					boolean  ra=util.ifHave(  "city" + n);
					if (ra) {
						n++;
					} else {
						break;
					}
				}
				
				for (int i = 0; i < n; i++) {
					String wcity = util.getFromSp(  "city" + i, "");
					list.add(wcity);
				}
				// Reset before this batch of threads starts, as in handler case 1.
				GetWeatherThread.completedRequests = 0;
				for (int i = 0; i < list.size(); i++) {
					if (getActivity() != null) {
						GetWeatherThread gwt = new GetWeatherThread(getActivity(), list.get(i), i);
						gwt.start();
					}
				}
							
			}else{
				Util.showMsg(getActivity(), "网络无连接,请稍后再试");
			}
		}
	
	}
	@Override
	public void onStart() {
		super.onStart();
		// Runs again when the fragment restarts, for example on return from AreaSelectActivity, so
		// the title shows the first city again.
		tv_area.setText(util.getFromSp("xian0", "北京"));
		LogUtil.LogI(TAG,"@@@@@@onStart");
		
	}
	@Override
	public void onResume() {
		super.onResume();
		LogUtil.LogI(TAG,"@@@@@@onResume");
		

	}
	@Override
	public void onPause() {
		super.onPause();
		LogUtil.LogE(TAG,"#######onPause");
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Assumes the root background is the bitmap drawable set by setWB; recycling it frees the
		// bitmap's pixel memory when the view goes away.
		bd=(BitmapDrawable) rl.getBackground();
		bd.getBitmap().recycle();
		LogUtil.LogI(TAG,"@@@@@@onDestroyView");
	}
}
