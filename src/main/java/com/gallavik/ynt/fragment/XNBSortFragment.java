/*
 * Builds a tabbed ViewPager of channel lists from a JSON string passed as params. initViews parses
 * it into an RSSItem, then parses its tidkind into CLAUSESItem entries and creates one child
 * fragment per entry, chosen by the entry's type, with the titles kept in CONTENT. The adapter
 * fills each child's arguments from its entry only when the pager asks for that page, and
 * TabPageIndicator shows the titles. If params does not parse, SplashActivity is started and a
 * toast asks for a reload.
 */
package com.gallavik.ynt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.R;
import com.gallavik.ynt.SplashActivity;
import com.gallavik.ynt.entity.CLAUSESItem;
import com.gallavik.ynt.entity.RSSItem;
import com.gallavik.ynt.indicator.TabPageIndicator;
import com.gallavik.ynt.utils.Util;
import com.gallavik.ynt.widget.FlowIndicator;

import java.util.ArrayList;
import java.util.List;

public class XNBSortFragment extends Fragment {
	private static String TAG = "XNBSortFragment";
	/**
	 * Static, so all instances share the titles of whichever one ran initViews last; getPageTitle
	 * reads them by position.
	 */
	private static String[] CONTENT;
	private List<CLAUSESItem> clausesItems;
	private RSSItem rssItem;
	private String lid;
	private String second_jsondata;
	private ArrayList<Fragment> fragments;
	
	TabPageIndicator pageIndicator;

	private ViewPager pager ;
	
	View page;
	
	String params;
	
	FlowIndicator mMyView;
	//  圆点指示器的父控件
	RelativeLayout layout_2;
	FrameLayout fl;//  即细圆点指示器
	private Util util;
	LayoutInflater inflater;
	int avg_width = 0;
	RelativeLayout layout_news_main;
	Intent intent;
	private String linkurl;
	/**
	 * params is kept in the arguments as well as in a field, so a fragment rebuilt by the system
	 * reads it back in initViews.
	 */
	public static XNBSortFragment newInstance(String params){
        XNBSortFragment f = new XNBSortFragment();
        Bundle args = new Bundle();
        args.putString("params", params);
        f.setArguments(args);
        f.params = params;
        return f;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{			
		this.inflater = inflater;
		LayoutInflater mInflater = LayoutInflater.from(getActivity());
		View v = mInflater.inflate(R.layout.viewpager_xnbmsg, null);
		pager = (ViewPager)v.findViewById(R.id.mypager);
		// This must run before the adapter is built, since it creates fragments and clausesItems.
		// With a null rssItem, fragments stays null and getCount returns 0.
		initViews();
		// util must exist before setAdapter, because getItem writes to shared preferences through
		// it.
		util=new Util(getActivity());
		FragmentStatePagerAdapter adapter = new ViewPagerAdapter(getActivity()
				.getSupportFragmentManager(), fragments);
		pager.setAdapter(adapter);
		pager.getParent().requestDisallowInterceptTouchEvent(false);
		
		pageIndicator = (TabPageIndicator)v.findViewById(R.id.myindicator);
		pageIndicator.setViewPager(pager);
	    
		pager.setCurrentItem(0);
		// Keeps one page on each side of the current one alive; pages further away are destroyed
		// and later rebuilt through getItem.
		pager.setOffscreenPageLimit(1);
		return v;
		
	}

	
	
	private void initViews() 
	{
		if (params == null && getArguments() != null) {
			params = getArguments().getString("params");
		}
		rssItem = (RSSItem) JsonPaser.getObjectDatas(RSSItem.class, params);
		if (rssItem != null) 
		{
			// An absent or empty lid becomes "", so lid is never null after this.
			if (rssItem.getLid() != null && !"".equals(rssItem.getLid())) 
			{
				lid = rssItem.getLid();
			}else{
				lid = "";
			}
			second_jsondata = rssItem.getTidkind();
			linkurl = rssItem.getLinkurl();
			LogUtil.LogI(TAG, "lid:" + lid + " second_jsondata:"
					+ second_jsondata);
			clausesItems = JsonPaser.getArrayDatas(CLAUSESItem.class,
					second_jsondata);
			CONTENT = new String[clausesItems.size()];
			fragments = new ArrayList<Fragment>();
			for (int i = 0; i < clausesItems.size(); i++) {
				CONTENT[i] = clausesItems.get(i).getTname().trim();
				// The type picks the child: "DZ_Headline_pictures_text" gives SortModel2Fragment,
				// "Headline_pictures_text" gives XXTMenuFragment2, and any other value gives
				// XNBSort1Fragment. A null type throws here.
				if(clausesItems.get(i).getType().equals("DZ_Headline_pictures_text")){
					fragments.add(new SortModel2Fragment());
				}else if(clausesItems.get(i).getType().equals("Headline_pictures_text")){
					fragments.add(new XXTMenuFragment2());
				}else{
					fragments.add(new XNBSort1Fragment());
				}
			}
		}else{
			Intent intent = new Intent();
			intent.setClass(getActivity(), SplashActivity.class);
			startActivity(intent);
			Toast.makeText(getActivity(), "请重新加载", Toast.LENGTH_SHORT).show();
		}

	}
	
	
	
	/**
	 * 
	 * @explain 即ViewPager标题导航栏适配器
	 *
	 */
	
	class ViewPagerAdapter extends FragmentStatePagerAdapter 
	{
		private FragmentManager fm;
		private ArrayList<Fragment> fragments;
		private String savekey;
		private String savevalue;

		public ViewPagerAdapter(FragmentManager fm,ArrayList<Fragment> fragments) {
			super(fm);
			this.fm = fm;
			this.fragments = fragments;
		}

		public void setFragments(ArrayList<Fragment> fragments) 
		{
			if (this.fragments != null)
			{
				// The old fragments are removed and the removal is run at once, before the list is
				// swapped and the pager is notified.
				FragmentTransaction ft = fm.beginTransaction();
				for (Fragment f : this.fragments)
					ft.remove(f);
				ft.commit();
				fm.executePendingTransactions();
			}
			this.fragments = fragments;
			notifyDataSetChanged();
		}

		@Override
		public Fragment getItem(int position) 
		{
			// Returns the pre-built fragment for this position and gives it a bundle with that
			// entry's fields; XNBSort1Fragment reads these keys in onCreateView.
			Fragment fragmnet = fragments.get(position);
			Bundle bundle = new Bundle();
			bundle.putString("title", clausesItems.get(position).getTname());
			bundle.putString("lid", clausesItems.get(position).getLid());
			bundle.putString("feedurl", clausesItems.get(position).getFeedurl());
			bundle.putString("linkurl", clausesItems.get(position).getLinkurl());
			bundle.putString("type", clausesItems.get(position).getType());
			bundle.putString("tid", clausesItems.get(position).getTid());
			
			// Saves the entry's lid under a key made from its title by
			// ContactsFragment.converterToFirstSpell, but only when nothing is stored under that
			// key yet, so the first lid seen for a key is kept.
			savekey = ContactsFragment.converterToFirstSpell(
					clausesItems.get(position).getTname() );
			savevalue = clausesItems.get(position).getLid();
			if("".equals(util.getFromSp(savekey, ""))){
				util.saveToSp(savekey, savevalue);
			}

			bundle.putString("savekey", savekey);
		
			fragmnet.setArguments(bundle);
			return fragmnet;
		}

		@Override
		public CharSequence getPageTitle(int position) 
		{
			// The modulo keeps the index within CONTENT.
			return CONTENT[position % CONTENT.length].toUpperCase();
		}

		@Override
		public int getCount() 
		{
			// fragments is null when params failed to parse, which gives an empty pager.
			return fragments != null ? fragments.size() : 0;
		}

	}

	
}
