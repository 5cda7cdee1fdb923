/*
 * Shows three price lists as swipeable tabs, each a JiaGeFragment that loads its own JSON file
 * from the configured host. onCreate builds the fragments in tab order and hands them to the
 * nested adapter. It then links the pager to the TabPageIndicator, which takes its tab labels from
 * CONTENT through getPageTitle. The header shows a fixed prefix plus the optional "title" extra,
 * and the activity registers itself with the application and in the static main field.
 */
package com.gallavik.ynt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gallavik.nxtapp.setting.GetHost;
import com.gallavik.ynt.fragment.JiaGeFragment;
import com.gallavik.ynt.indicator.TabPageIndicator;
import com.gallavik.ynt.utils.SoftApplication;

import java.util.ArrayList;

public class SchqViewPagerActivity extends FragmentActivity {

	public static Context main;
	/**
	 * Holds one tab label per fragment, in the same order as the fragments, and its length also
	 * sets the page count.
	 */
	private static final String[] CONTENT = new String[] {"批发市场","区县价格","全国价格"};
	private ArrayList<Fragment> fragments;
	private ViewPager pager;
	public static boolean ispad;
	FrameLayout fl;
	TabPageIndicator pageIndicator;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = (SoftApplication) getApplication();
		appState.addActivity(SchqViewPagerActivity.this);
		setContentView(R.layout.viewpager_swipe_tabs);
	 
		
		main = this;
		Intent i = getIntent();
		String str = i.getStringExtra("title");
	 
			TextView textView_bt = (TextView) findViewById(R.id.title);
			textView_bt.setText("品种-");

			TextView textView_nr = (TextView) findViewById(R.id.category_title);
			if (str != null) {

				textView_nr.setText(str);
			}
 
		
		
		// Fragments are added in the same order as CONTENT, so position 0 pairs the first label
		// with the _pf file, 1 with _qx and 2 with _qg.
		fragments = new ArrayList<Fragment>();
		JiaGeFragment fragment_PF = JiaGeFragment
				.newInstance(
						GetHost.getHost() + "/json/yinongtong/shijianghangqing_pf.json",1);
		fragments.add(fragment_PF);

		JiaGeFragment fragment_QX = JiaGeFragment
				.newInstance(
						GetHost.getHost() + "/json/yinongtong/shijianghangqing_qx.json",2);
		fragments.add(fragment_QX);
		
		JiaGeFragment fragment_QG = JiaGeFragment
				.newInstance(
						GetHost.getHost() + "/json/yinongtong/shijianghangqing_qg.json",3);
		fragments.add(fragment_QG);
		FragmentPagerAdapter adapter = new ViewPagerFragmentAdapter(
				getSupportFragmentManager(), fragments);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		
		// A limit of 2 keeps both other pages alive from any position, so all three fragments stay
		// loaded and are not rebuilt when switching tabs.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(adapter);
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
	}
	class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

		private ArrayList<Fragment> fragments;
		private FragmentManager fm;
		public ViewPagerFragmentAdapter(FragmentManager fm,
				ArrayList<Fragment> fragments) {
			super(fm);
			this.fm = fm;
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			// The count comes from CONTENT rather than from the list, so the two must stay the
			// same length or getItem fails on a missing index.
			return CONTENT.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside CONTENT even if a position at or past its length
			// were asked for.
			return CONTENT[position % CONTENT.length].toUpperCase();
		}
		 /**
		  * Removes the old fragments and forces that removal to run at once before swapping the
		  * list. This lets the pager add the new ones, while the page count still comes from
		  * CONTENT.
		  */
		 public void setFragments(ArrayList<Fragment> fragments) {
		        if(this.fragments != null){
		           FragmentTransaction ft = fm.beginTransaction();
		           for(Fragment f:this.fragments){
		              ft.remove(f);
		           }
		           ft.commit();
		           fm.executePendingTransactions();
		        }
		        this.fragments = fragments;
		        notifyDataSetChanged();
		     }
	 

	}
	public void onActionsButtonClick(View v) {
		finish();
	}
	 
}
