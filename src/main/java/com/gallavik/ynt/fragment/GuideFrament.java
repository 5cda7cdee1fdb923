/*
 * Runs a swipeable introduction of three image pages with a row of dot indicators, and its final
 * button settles stored settings and moves the user on. onCreateView finds the pager, button and
 * dot row, then initData builds one page view and one dot per image and keeps the dots in step
 * with the selected page. The enter button is shown when the last page is selected. Tapping it
 * resets account data if the stored database marker differs from a resource string, then opens the
 * login or main screen depending on whether a uid is stored. Finally it notifies the handler given
 * to setHandler.
 */
package com.gallavik.ynt.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.DengLuActivity;
import com.gallavik.ynt.R;
import com.gallavik.ynt.page.IntentActivityUtil;
import com.gallavik.ynt.utils.Util;

import java.io.File;
import java.util.ArrayList;

public class GuideFrament extends Fragment implements View.OnClickListener {

	private static final String TAG = "GuideFrament";
	private Context mContext;
	/**
	 * 图片数据源
	 */
	private int[] iamgeArrays = { R.drawable.introduce0,
			R.drawable.introduce1, R.drawable.introduce2 };
	/**
	 * 标题1数据源
	 */
	private String[] title1Arrays = { "城市生活，及时问答", "精彩活动，从天而\"奖\"", "答应-连接你我Ta      " };

	/**
	 * LayoutInflater对象
	 */
	private LayoutInflater mInflater;
	/**
	 * view对象集合
	 */
	private ArrayList<View> pageViews;
	/**
	 * viewpaget容器
	 */
	private ViewPager vpContainer;
	/**
	 * 进入按钮，最后一页才显示
	 */
	private Button btnGo;
	/**
	 * viewpaget界面下面的点点图片集合
	 */
	private ImageView[] imageViews;
	/**
	 * 装载点点的LinearLayout
	 */
	private LinearLayout llPoint;
	private View ll;

	private Handler mHandler;

	private Util util;

	private String mainactivity;
	private String appname;
	private String update_txt_url;
	private String upload_apk_url;
	private String homebutton;

	public static final String GUIDE_IS_FINISH = "guideisfinish";

	public static final int GUIDE_FINISH = 87787656;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		// Inflated against container with attachToRoot false, so the parent's layout params apply
		// but the fragment manager adds the view itself.
		ll = inflater.inflate(R.layout.guide_fragment, container, false);
		mContext = getActivity();
		// util must exist before any click, since onClick reads and writes all its stored settings
		// through it.
		util = new Util(mContext);
		vpContainer = (ViewPager) ll.findViewById(R.id.vpContainer);
		btnGo = (Button) ll.findViewById(R.id.btnGo);
		llPoint = (LinearLayout) ll.findViewById(R.id.llPoint);
		btnGo.setOnClickListener(this);
		initData();
		return ll;
	}

	/**
	 * Must be called before the enter button is tapped. Without a handler, onClick still launches
	 * the next screen but neither sends the finish message nor pops this fragment.
	 */
	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	/**
	 * 初始化数据，设置ViewPager
	 */
	private void initData() {
		pageViews = new ArrayList<View>();
		// One dot per image: pageViews and imageViews are both sized by iamgeArrays.length, and
		// title1Arrays needs at least as many entries or the loop throws
		// ArrayIndexOutOfBoundsException.
		imageViews = new ImageView[iamgeArrays.length];

		for (int i = 0; i < iamgeArrays.length; i++) {
			View v = mInflater.inflate(R.layout.introduce_item, null);
			ImageView iv = (ImageView) v.findViewById(R.id.ivContent);
			TextView tvTitle1 = (TextView) v.findViewById(R.id.tvTitle1);
			iv.setImageResource(iamgeArrays[i]);
			tvTitle1.setText(title1Arrays[i]);
			pageViews.add(v);

			ImageView ivpoint = new ImageView(mContext);
			// Each dot is 20 by 20 pixels with a 10-pixel margin on the left and right, so three
			// dots span 3 × 40 = 120 pixels in the row.
			LinearLayout.LayoutParams la = new LinearLayout.LayoutParams(20, 20);
			la.setMargins(10, 0, 10, 0);
			ivpoint.setLayoutParams(la);
			// Only the first dot starts highlighted because the pager opens on page 0; later
			// selections switch to a different drawable pair, gray and blue.
			if (i == 0) {
				ivpoint.setImageResource(R.drawable.round_ball_green);
			} else {
				ivpoint.setImageResource(R.drawable.round_ball_white);
			}
			imageViews[i] = ivpoint;
			llPoint.addView(ivpoint);
		}
		vpContainer.setAdapter(new ViewPagerAdapter(pageViews));
		vpContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Resets every dot, then highlights the selected one, so exactly one dot is
				// marked. With three pages, position 2 equals size minus 1 and is the only page
				// that shows btnGo.
				for (int i = 0; i < pageViews.size(); i++) {
					imageViews[i].setImageResource(R.drawable.round_ball_gray);
				}
				imageViews[position]
						.setImageResource(R.drawable.roundball_blue);
				if (position == pageViews.size() - 1) {
					btnGo.setVisibility(View.VISIBLE);
				} else {
					btnGo.setVisibility(View.GONE);
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnGo:
			// Marks firststart as false, then reads the launch settings that both routes below
			// forward.
			util.saveBooleanToSp("firststart", false);
			mainactivity = util.getFromSp("mainactivity", "");
			appname = util.getFromSp("APPNAME", "");
			update_txt_url = util.getFromSp("check", "");
			upload_apk_url = util.getFromSp("download", "");
			homebutton = util.getFromSp("HOMEBUTTON", "");
			
			// 数据库版本标识不一致时删除旧数据库并清空登录信息
			String pd = mContext.getResources().getString(R.string.ifDatabaseSee);
			// Defaulting to null makes a missing marker count as a mismatch, so storage that has
			// never held sql_pd also takes the wipe branch.
			String sql_pd = util.getFromSp("sql_pd", null);
			LogUtil.LogE(TAG, "sql_pd===" + sql_pd);
			if(sql_pd == null || !sql_pd.equals(pd)) {
				LogUtil.LogE(TAG, "删除旧数据库        执行注销操作，清空数据库相关");
				File dbFile = mContext.getDatabasePath("xnb.db");
				// Deletes the database file xnb.db and blanks the stored account fields, so the
				// user is treated as logged out. db_ver is then stored as the int 1000.
				dbFile.delete();
				util.saveToSp("uid", "");
				util.saveToSp("password", "");
				util.saveToSp("phone", "");
				util.saveToSp("area", "");
				util.saveToSp("hy", "");
				util.saveToSp("nickname", "");
				util.saveToSp("gender", "");
				util.saveToSp("CONTRACTFLAG", "");
				util.saveToSp("isUploadFriends", "false");
				util.saveToSp("db_ver", 1000);
			}
			
			// After a wipe uid is "", so this check sends the user to the login screen with the
			// saved settings and device fields in a Bundle. Otherwise IntentActivityUtil opens the
			// main screen with the same settings.
			String uid = util.getFromSp("uid",  "");
			LogUtil.LogE(TAG, "用户id" + uid);
			if(uid.equals("") || uid == null) {
				Intent intent = new Intent();
				intent.setClass(mContext, DengLuActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("mainactivity", mainactivity);
				bundle.putString("appname", appname);
				bundle.putString("updateurl", update_txt_url);
				bundle.putString("versionplist", upload_apk_url);
				bundle.putString("homebutton", homebutton);
				bundle.putString("mDeviceID", util.getFromSp("imei", ""));
				bundle.putString("isTourist", util.getFromSp("isTourist", ""));
				intent.putExtras(bundle);
				startActivity(intent);
			
			} else {
				IntentActivityUtil.toActivity(mContext, mainactivity, appname, update_txt_url, upload_apk_url, homebutton);
			}
			// The message with what set to 100 and the back-stack pop happen only when a handler
			// was set, and both run after the next screen's startActivity.
			if (mHandler != null) {
				Message msg = new Message();
				msg.what = 100;
				mHandler.sendMessage(msg);
				getActivity().getSupportFragmentManager().popBackStack();
			} else {
				LogUtil.LogE(TAG, "mHandler is null");
			}

			break;
		}
	}

	/**
	 * ViewPager适配器
	 */
	public class ViewPagerAdapter extends PagerAdapter {
		private ArrayList<View> views;

		public ViewPagerAdapter(ArrayList<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			// A null list reports zero pages instead of throwing.
			return views != null ? views.size() : 0;
		}

		@Override
		public Object instantiateItem(View view, int position) {
			((ViewPager) view).addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView(views.get(position));
		}
	}

}
