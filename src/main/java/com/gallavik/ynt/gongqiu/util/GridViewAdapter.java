/*
 * Feeds a grid of square image thumbnails built from a list of Picture items and opens a full-size
 * pager when one is tapped. Each cell is a bare ImageView that carries its ViewHolder as its tag,
 * so a recycled view is reused directly. A Picture that already holds a bitmap is shown at once;
 * otherwise the shared ImageLoader fetches its URL, with a default placeholder. The separate pics
 * list of URLs goes unchanged to MyViewPagerActivity, along with the tapped position.
 */
package com.gallavik.ynt.gongqiu.util;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gallavik.ynt.R;
import com.gallavik.ynt.gongqiu.MyViewPagerActivity;
import com.gallavik.ynt.imageutil.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter{
	private Context mContext;
	public  List<Picture>mList;
	 ArrayList<String> pics;
	private ImageLoader  loader;
	public   GridViewAdapter(Context mContext, List<Picture>  mList, ArrayList<String> pics) {
		this.mContext = mContext;
		this.mList=mList;
		this.pics=pics;
		loader = ImageLoader.getInstance(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
		    holder = new ViewHolder();
		    
		   DisplayMetrics dm=mContext.getResources().getDisplayMetrics();
		   // Three columns share the screen width minus 50dp; e.g. 1080 px at density 3 gives
		   // (1080 - 150) / 3 = 310 px per side, used for both width and height.
		   float wide= (dm.widthPixels-TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, dm))/3;
			holder.imageview = new ImageView(mContext);
			holder.imageview.setLayoutParams(new AbsListView.LayoutParams((int)wide, (int) wide));
			holder.imageview.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.imageview.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.weibodefault));
			holder.imageview.setTag(holder);;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new listener is set on each bind, so a recycled cell opens the position it now shows
		// rather than its earlier one.
		holder.imageview.setOnClickListener(new OnGridViewClickListener(pics,position));

		if (mList.get(position).getBitmap() == null) {
			loader.displayImage(mList.get(position).getImageurl(), holder.imageview, R.drawable.weibodefault);  
		} else {
			holder.imageview.setImageBitmap(mList.get(position).getBitmap());
		}
		return holder.imageview;
	}

	private class ViewHolder {
		ImageView imageview;
	}

	

	class OnGridViewClickListener implements View.OnClickListener {

		private ArrayList<String> pics;
		private int page;

		public OnGridViewClickListener(ArrayList<String> pics,int page) {
			this.pics = pics;
			this.page=page;
		}

		@Override
		public void onClick(View arg0) {
			// 在这里查看大图
			Intent intent=new Intent(mContext, MyViewPagerActivity.class);
			intent.putExtra("page", page);
			intent.putStringArrayListExtra("pics", pics);
			mContext.startActivity(intent);
		}

	}

}
