/*
 * Supplies ViewPager pages, one per PICItem in picItems, each an ImageView filled from that item's
 * imgsrc. Inflated pages are cached in a map by position and returned again on later
 * instantiateItem calls instead of being rebuilt. destroyItem and setPrimaryItem have empty
 * bodies, so cached pages stay in the map.
 */
package com.gallavik.ynt.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gallavik.ynt.R;
import com.gallavik.ynt.entity.NewsInfo;
import com.gallavik.ynt.entity.PICItem;
import com.gallavik.ynt.imageutil.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// ViewPager适配器  
public class MyViewPagerAdapter extends PagerAdapter {
	
	/**
	 * Stored from the constructor; the page count and images come from picItems instead.
	 */
	public List<NewsInfo> listViews = null;
	public int mIndex;
	public Context mContext;
	/**
	 * Starts empty, so getCount returns 0 until callers add items.
	 */
	public List<PICItem> picItems=new ArrayList<PICItem>();
	private ImageLoader imageLoader;
	/**
	 * Maps each position to its page view; once a position has a view, that view is reused.
	 */
	private HashMap<Integer, Object> map=new HashMap<Integer, Object>();
	
	public void setLoadTag(boolean tag){
	}
	
	public MyViewPagerAdapter(
			List<NewsInfo> views, Context context) {
		
		listViews = views;
		mContext = context;
		imageLoader=ImageLoader.getInstance(context);
	}

	public int getCount() {
		// Reports one page per picture item.
		return picItems.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page's key object is its own view, so the check is an identity comparison.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return super.getPageTitle(position);
	}
	 
	@Override
	public Object instantiateItem(View container, int position) { 
		Object obj=map.get(position);
		View homeview = null;
		ViewHolder vh;
		if(obj==null){
			vh = new ViewHolder();
			homeview = LayoutInflater.from(mContext).inflate(R.layout.gallery_item, null);
			vh.gallery_icon=(ImageView) homeview.findViewById(R.id.home_img);
			homeview.setTag(vh);
			PICItem picItem=picItems.get(position);
			final String imagepath=picItem.getImgsrc();
			// A null or empty imgsrc skips loading and leaves the ImageView as it was inflated.
			if(imagepath!=null&&!"".equals(imagepath))
			imageLoader.displayImage(imagepath, vh.gallery_icon, R.drawable.news_item_default);
			
			map.put(position, homeview);
		}else
			homeview = (View) obj;
		// The parent check keeps a cached view that is already attached from being added again,
		// since addView throws IllegalStateException for a child that has a parent.
		if(homeview.getParent()==null)
			((ViewGroup) container).addView(homeview);
		return homeview;
	}

	class ViewHolder{
		ImageView gallery_icon;
	}
	@Override
	public void setPrimaryItem(View container, int position, Object object) {
	}
	
}
