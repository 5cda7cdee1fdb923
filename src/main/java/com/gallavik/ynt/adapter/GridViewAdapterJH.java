/*
 * Fills a grid with square ImageViews, one per Images entry, loading each picture through the
 * app's ImageLoader with weibodefault as the placeholder. Tapping any cell opens
 * MyViewPagerJHActivity. It passes the whole pics list under "img" and the tapped cell's position
 * under "page".
 */
package com.gallavik.ynt.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.R;
import com.gallavik.ynt.entity.Images;
import com.gallavik.ynt.gongqiu.MyViewPagerJHActivity;
import com.gallavik.ynt.imageutil.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapterJH extends BaseAdapter{
	
	private Context mContext;
	public List<Images> mList ;
	private ImageLoader loader;
	private String TAG ="GridViewAdapterNet";
	ArrayList<String> pics;
	
	public GridViewAdapterJH(Context mContext,List<Images> mList,ArrayList<String> pics ) {
		this.mContext = mContext;
		this.mList = mList;
		this.pics = pics;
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
			DisplayMetrics dm =mContext.getResources().getDisplayMetrics();  
			// Three cells share the screen width minus 50dp. On a 1080-pixel screen at density 3,
			// 50dp is 150 pixels, so each cell is (1080 - 150) / 3 = 310 pixels square.
			float wide = (dm.widthPixels-TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, dm))/3;
			holder.imageview = new ImageView(mContext);
			holder.imageview.setLayoutParams(new AbsListView.LayoutParams((int)wide,(int)wide));  
			holder.imageview.setScaleType(ImageView.ScaleType.FIT_XY); 
			holder.imageview.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.weibodefault));
			// The ImageView is both the returned cell and the holder's owner, so a later
			// convertView is that ImageView and getTag yields its holder.
			holder.imageview.setTag(holder);      
		} else {
			holder = (ViewHolder) convertView.getTag(); 
		}  
		// The listener is replaced on every bind so a recycled cell opens the viewer at its
		// current position, not its earlier one.
		holder.imageview.setOnClickListener(new OnGridViewClickListener(pics, position));
		if(mList.get(position).getImages() != null && !mList.get(position).getImages().equals("")){
			LogUtil.LogE(TAG, mList.get(position).getImages());
			loader.displayImage(mList.get(position).getImages(), holder.imageview , R.drawable.weibodefault);
		}
		return holder.imageview;
	}
	private class ViewHolder {  
		ImageView imageview;  
	} 
	
	class OnGridViewClickListener implements View.OnClickListener{
		private ArrayList<String> pics;
		private int page ;

		public OnGridViewClickListener(ArrayList<String> pics, int page) {
			this.pics = pics;
			this.page = page;
		}
		
		@Override
		public void onClick(View arg0) {
			Intent intent =new Intent(mContext, MyViewPagerJHActivity.class);
			intent.putExtra("page", page);
			intent.putStringArrayListExtra("img", pics);
			mContext.startActivity(intent);
		}
		
	}

}
