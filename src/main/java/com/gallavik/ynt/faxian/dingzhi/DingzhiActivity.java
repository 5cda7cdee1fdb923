/*
 * Hosts a two-page tab screen: a ViewPager showing a GZHFragment and an FWFragment, two header
 * labels that switch pages when tapped, and a cursor image that slides under the active label.
 * onCreate must run InitImageView before InitViewPager, because the page-change listener built
 * there reads offset and bmpW at construction to fix its slide distance. A header tap only moves
 * the pager and recolours the labels; the pager's page-change listener then animates the cursor
 * and sets the same colours.
 */
package com.gallavik.ynt.faxian.dingzhi;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavik.ynt.R;

import java.util.ArrayList;

public class DingzhiActivity extends FragmentActivity{
	
	private TextView tv_dyh,tv_fw;  //订阅号标签，服务标签
	private ImageView iv;
	private ViewPager vPager;
	private ArrayList<Fragment> fragmentsList;
	private Button btn_dzback;
	private int bmpW;// 游标图片宽度
	private int offset = 0;// 游标偏移量
	/**
	 * Page the cursor last moved to; onPageSelected compares it with the newly selected page to
	 * choose the slide.
	 */
	private int currIndex = 0;// 当前页卡编号
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dz_main);
		
		InitImageView();
		InitTextView();
		InitViewPager();
		
	}
	
	private void InitImageView() {
		iv = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory
				.decodeResource(getResources(), R.drawable.a)
				.getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centres the cursor inside the left half of the screen: with a 720-pixel-wide screen and
		// a 120-pixel cursor image, offset = (360 - 120) / 2 = 120.
		offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		iv.setImageMatrix(matrix);// 设置动画初始位置
	}
	
	private void InitTextView() {
		tv_dyh = (TextView) findViewById(R.id.tv_dyh);
		tv_fw = (TextView) findViewById(R.id.tv_fw);
		
		// Indices 0 and 1 match the order in which InitViewPager adds the two fragments to
		// fragmentsList.
		tv_dyh.setOnClickListener(new MyOnClickListener(0));
		tv_fw.setOnClickListener(new MyOnClickListener(1));
		
		btn_dzback = (Button) findViewById(R.id.btn_dzback);
		btn_dzback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DingzhiActivity.this.finish();
			}
		});

	}
	private void InitViewPager() {
		vPager = (ViewPager) findViewById(R.id.vp_dingzhi);
		fragmentsList = new ArrayList<Fragment>();
		
		Fragment gzh_main = new GZHFragment();
		Fragment fw_main = new FWFragment();
		fragmentsList.add(gzh_main);
		fragmentsList.add(fw_main);

		vPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(),
				fragmentsList));
		// Page 0 is selected before the listener is attached, so no onPageSelected runs for it and
		// the cursor stays where InitImageView placed it.
		vPager.setCurrentItem(0);
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	
	
	// 头标点击监听
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Moving the pager to the other page also triggers onPageSelected, which slides the
			// cursor; the colours here are picked by the clicked view's id, not by index.
			vPager.setCurrentItem(index);
			if (v.getId() == R.id.tv_dyh) {
				tv_dyh.setTextColor(getResources().getColor(R.color.text_color_pressed_msg));
				tv_fw.setTextColor(getResources().getColor(R.color.text_color_default_msg));
			} else if (v.getId() == R.id.tv_fw) {
				tv_dyh.setTextColor(getResources().getColor(R.color.text_color_default_msg));				
				tv_fw.setTextColor(getResources().getColor(R.color.text_color_pressed_msg));
			}
		}
	};
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Distance between the cursor's two positions, fixed when the listener is constructed:
		 * with offset 120 and bmpW 120, one = 120 * 2 + 120 = 360, which is half of a 720-pixel
		 * screen.
		 */
		int one = offset * 2 + bmpW;
		

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int arg0) {
			Animation animation = null;
			switch (arg0) {
			case 0:
				if (currIndex == 1) {
					// Returning from page 1 slides the cursor from delta one back to 0; a switch
					// to page 1 from page 0 uses offset as its start instead.
					animation = new TranslateAnimation(one, 0, 0, 0);
				} 
				tv_dyh.setTextColor(getResources().getColor(R.color.text_color_pressed_msg));
				tv_fw.setTextColor(getResources().getColor(R.color.text_color_default_msg));
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				}
				tv_dyh.setTextColor(getResources().getColor(R.color.text_color_default_msg));				
				tv_fw.setTextColor(getResources().getColor(R.color.text_color_pressed_msg));
				break;
			default:
				break;
			}
			// currIndex is updated before the animation runs so the next selection compares
			// against this page; setFillAfter keeps the cursor at its end point after the 300 ms
			// slide.
			currIndex = arg0;
			animation.setFillAfter(true);
			animation.setDuration(300);
			iv.startAnimation(animation);
		}
	}
	
	/**
	 * 定义适配器
	 */
	public class MyViewPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> fragmentsList;


		public MyViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
			super(fm);
			fragmentsList = fragments;
		}

		@Override
		public int getCount() {
			return fragmentsList.size();
		}

		@Override
		public Fragment getItem(int arg0) {
			// FragmentPagerAdapter asks for a page only when the FragmentManager does not already
			// hold its fragment, so each list entry is handed over the first time its page is
			// built.
			return fragmentsList.get(arg0);	
		}
		@Override
		public int getItemPosition(Object object) {
			// The inherited result leaves existing pages in place when the adapter is notified of
			// a change.
			return super.getItemPosition(object);
		}
	}
}
