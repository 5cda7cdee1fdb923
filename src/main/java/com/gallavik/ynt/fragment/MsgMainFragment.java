/*
 * Builds a two-tab pager screen whose pages depend on the integer "mode" argument. onCreateView
 * inflates the layout, lets initViews pick the page fragments and tab titles, and sizes the
 * sliding cursor under the tabs. It then wires the adapter, the page-change listener and the tab
 * click listeners. Tab titles live in a static array shared by every instance, while the cursor
 * geometry (offset, bmpW) and currIndex are instance fields read later by the listeners. Tab
 * clicks move the pager, and page changes animate the cursor and recolor the two titles.
 */
package com.gallavik.ynt.fragment;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.R;
import com.gallavik.ynt.gongqiu.ExpertFragment;

import java.util.ArrayList;

public class MsgMainFragment extends Fragment {
	/**
	 * Static, so the titles last written by any instance are seen by all instances; modes that do
	 * not assign it keep whatever an earlier instance set.
	 */
	private static String CONTENT[];

	/**
	 * Values compared against the "mode" argument in initViews to choose which pages and titles to
	 * build.
	 */
	public final static int MODE_ZJWD = 1001, MODE_MSG = 1002, MODE_GQXX = 1003,
			MODE_GDNQ=1004,MODE_XMWCC=1005,MODE_GY=1006,MODE_QG=1007,MODE_NJZS=1008;

	private String TAG = "MsgMainFragment";
	
	private LinearLayout linearlayout;
	private LinearLayout top;
	private ViewPager mPager;
	private ArrayList<Fragment> fragments;
	private ImageView cursor;
	private TextView t1, t2;

	/**
	 * Horizontal pixel position where the cursor starts under the first tab, set in InitImageView.
	 */
	private int offset = 0;
	/**
	 * Page index the cursor currently sits under, used to choose where each animation starts.
	 */
	private int currIndex = 0;
	private int bmpW;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.LogE(TAG, "onCreateView");
		linearlayout = (LinearLayout) inflater.inflate(R.layout.fragment_msg_main1, null);
		top = (LinearLayout) linearlayout.findViewById(R.id.top);

		mPager = (ViewPager) linearlayout.findViewById(R.id.mypager);

		// Must run before the adapter is built, since it fills fragments and may hide the top tab
		// strip.
		initViews();

		InitImageView();
		FragmentStatePagerAdapter adapter = new ViewPagerAdapter(getActivity()
				.getSupportFragmentManager(), fragments);
		mPager.setAdapter(adapter);
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		InitTextView();
		return linearlayout;
	}
	private void initViews() {
		// Only the NJZS mode reads sort and only ZJWD reads path; a mode value outside the listed
		// cases leaves fragments unassigned.
		int mode = getArguments().getInt("mode");
		String sort=getArguments().getString("sort");
		switch (mode) {
		case MODE_MSG:
			CONTENT= new String[] { "聊天", "联系人"};
			fragments = new ArrayList<Fragment>();
			fragments.add(new MsgFragment());
			fragments.add(new ContactsFragment());
			break;
		case MODE_ZJWD:
			//问答
			CONTENT= new String[] { "问答", "专家团队" };
			fragments = new ArrayList<Fragment>();
			LogUtil.LogE(TAG, "MsgMainFragment添加ExpertFragment");
			fragments.add(WeiBoFragment.newInstance("2"));
			fragments.add(ExpertFragment.newInstance(getArguments().getString("path")));
			LogUtil.LogE(TAG, "MsgMainFragment添加ZJWDFragment");
			break;
		case MODE_GQXX:
			
			// Single-page modes hide the strip that holds the tab titles and the cursor.
			top.setVisibility(View.GONE);
			fragments = new ArrayList<Fragment>();
			LogUtil.LogE(TAG, "MsgMainFragment添加WeiBoFragment");
			fragments.add(WeiBoFragment.newInstance("3"));
			break;
		
		case MODE_GDNQ:
			top.setVisibility(View.GONE);
			fragments = new ArrayList<Fragment>();
			LogUtil.LogE(TAG, "MsgMainFragment添加WeiBoFragment");
			fragments.add(WeiBoFragment.newInstance("4"));
			
			break;
		case MODE_XMWCC:
			top.setVisibility(View.GONE);
			fragments = new ArrayList<Fragment>();
			LogUtil.LogE(TAG, "MsgMainFragment添加XMWCCHomeFragment");
			fragments.add(new XMWCCHomeFragment());
			
			break;
		case MODE_GY:
			CONTENT= new String[] { "问答", "专家团队" };
			top.setVisibility(View.GONE);
			fragments = new ArrayList<Fragment>();
			LogUtil.LogE(TAG, "MsgMainFragment添加WeiBoFragment");
			fragments.add(WeiBoFragment.newInstance("8"));
			
			break;
		case MODE_QG:
			CONTENT= new String[] { "问答", "专家团队" };
			top.setVisibility(View.GONE);
			fragments = new ArrayList<Fragment>();
			LogUtil.LogE(TAG, "MsgMainFragment添加WeiBoFragment");
			fragments.add(WeiBoFragment.newInstance("9"));
			
			break;
		case MODE_NJZS:
			top.setVisibility(View.GONE);
			fragments = new ArrayList<Fragment>();
			LogUtil.LogE(TAG, "MsgMainFragment添加WeiBoFragment");
			fragments.add(WeiBoFragment.newInstance(sort));
			
			break;
		default:
			break;

		}
	}
	private void InitTextView() {

		t1 = (TextView) linearlayout.findViewById(R.id.text1);
		t2 = (TextView) linearlayout.findViewById(R.id.text2);

		// modes with hidden tabs may leave the titles unset
		if (CONTENT != null) {
			t1.setText(CONTENT[0]);
			t2.setText(CONTENT[1]);
		}

		t1.setOnClickListener(new MyOnClickListener(0));
		t2.setOnClickListener(new MyOnClickListener(1));
	}

	// 底部横线初期化
	private void InitImageView() {

		cursor = (ImageView) linearlayout.findViewById(R.id.cursor);

		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.a)
				.getWidth();// 取得图片的宽度

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度

		// The cursor width is half the screen, so offset works out to zero; on a 1080-pixel-wide
		// screen, bmpW is 540 and offset is (540 - 540) / 2 = 0.
		bmpW = screenW / 2;
		offset = (screenW / 2 - bmpW) / 2;// 计算偏移量

		Matrix matrix = new Matrix();
		// The matrix places the cursor image at offset before any animation runs.
		matrix.postTranslate(offset, 0);

		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * 顶部导航按钮监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * Page index this listener jumps to: 0 for the first title, 1 for the second.
		 */
		private int index = 0;

		public MyOnClickListener(int position) {
			index = position;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
			int id=v.getId();
			// Colors are picked by the clicked view's id rather than by index, so the highlighted
			// title follows whichever view was tapped.
			if (id==R.id.text1) {
				t1.setTextColor(getResources().getColor(R.color.text_color_pressed_msg));
				t2.setTextColor(getResources().getColor(R.color.text_color_default_msg));
			} else if (id==R.id.text2) {
				t1.setTextColor(getResources().getColor(R.color.text_color_default_msg));
				t2.setTextColor(getResources().getColor(R.color.text_color_pressed_msg));
			}
		}
	};

	/**
	 * 页卡切换监听
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * With offset 0 on a 1080-pixel screen, one is 540, the shift to the second tab, and two
		 * is 1080.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			// Each branch animates from the previous tab's x position to the new one's, so page 0
			// ends at x 0 and page 1 ends at one.
			switch (arg0) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				t1.setTextColor(getResources().getColor(R.color.text_color_pressed_msg));
				t2.setTextColor(getResources().getColor(R.color.text_color_default_msg));
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				t1.setTextColor(getResources().getColor(R.color.text_color_default_msg));
				t2.setTextColor(getResources().getColor(R.color.text_color_pressed_msg));
				break;
			default:
				break;
			}
			// Recorded only after the animation is chosen, because the branches above need the
			// previous index.
			currIndex = arg0;
			// Fill-after keeps the cursor drawn at the end position, since the view itself is
			// never moved.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}
	}

	class ViewPagerAdapter extends FragmentStatePagerAdapter {
		private ArrayList<Fragment> fragments;
		private FragmentManager fm;

		public ViewPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> fragments) {
			super(fm);
			this.fm = fm;
			this.fragments = fragments;
		}

		/**
		 * Removes the old fragments in one transaction and runs it synchronously, so they are gone
		 * before the new list is installed and the pager is refreshed.
		 */
		public void setFragments(ArrayList<Fragment> fragments) {
			if (this.fragments != null) {
				FragmentTransaction ft = fm.beginTransaction();
				for (Fragment f : this.fragments) {
					ft.remove(f);
				}
				ft.commit();
				fm.executePendingTransactions();
			}

			this.fragments = fragments;
			notifyDataSetChanged();
		}

		@Override
		public Fragment getItem(int position) {
			// Each call replaces the fragment's arguments with a new Bundle holding "TONGXULU" set
			// to 0.
			Fragment fragmnet = fragments.get(position);
			Bundle bundle1 = new Bundle();
			bundle1.putInt("TONGXULU", 0);
			fragmnet.setArguments(bundle1);

			return fragmnet;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo wraps positions past the title count; with two titles, position 2 uses
			// the first title.
			return CONTENT[position % CONTENT.length].toUpperCase();
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
}
