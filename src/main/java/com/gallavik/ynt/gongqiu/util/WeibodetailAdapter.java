/*
 * Shows one post's detail followed by its comments. Position 0 draws the post from the static
 * WeiBoFragment.mydata, not from the list, and position 1 is a fixed section row from weibo_pl.
 * Positions from 2 up render the Pinglun at the same index, so list entries 0 and 1 are never
 * displayed. Both header rows are inflated on every call. A comment row reuses a recycled view
 * only when that view is itself a comment row with a ViewHolder.
 */
package com.gallavik.ynt.gongqiu.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.R;
import com.gallavik.ynt.entity.Pinglun;
import com.gallavik.ynt.entity.WeiBoDatas;
import com.gallavik.ynt.fragment.WeiBoFragment;

import java.util.ArrayList;
import java.util.List;

public class WeibodetailAdapter extends BaseAdapter {
	List<Pinglun> newsInfos_result;
	Context context;
	private PopupWindow popupWindow;
	private View view;	
	private GongQiuUtil imageLoader = new GongQiuUtil();
	private Handler handler;
	private Activity actviy;
	/**
	 * The list is stored without copying, and getCount reports its full size, so its first two
	 * entries only reserve the header slots.
	 */
	public WeibodetailAdapter(Context context,
			List<Pinglun> newsInfos_result,Activity actviy) {
		super();
		this.context = context;
		this.newsInfos_result = newsInfos_result;
		this.actviy = actviy;
	}
	
	@Override
	public int getCount() {
		return newsInfos_result.size();
	}
	@Override
	public Object getItem(int position) {
		return newsInfos_result.get(position);


	}

	@Override
	public long getItemId(int position) {
		return newsInfos_result.size();
	}
	class ViewHolder {
		TextView public_content;
		TextView nongji_news_time;
		TextView username;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		LayoutInflater inflater = LayoutInflater.from(context);
		if (position == 0) {
			convertView = inflater.inflate(R.layout.weibo_content, null);
			final ImageView icon = (ImageView) convertView
					.findViewById(R.id.icon);
			ImageView view = (ImageView) convertView
					.findViewById(R.id.zan_icon);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			TextView address = (TextView) convertView.findViewById(R.id.address);
			TextView content = (TextView) convertView.findViewById(R.id.content);
			TextView username = (TextView) convertView
					.findViewById(R.id.username);
			GridView mygridview = (GridView) convertView
					.findViewById(R.id.mygridview);
			// mydata must be set before this adapter draws; a null value would throw at the first
			// setText.
			final WeiBoDatas newsInfo = WeiBoFragment.mydata;
			time.setText(newsInfo.getPubtime());
			address.setText(newsInfo.getAddress());
			content.setText(newsInfo.getContent());
			username.setText(newsInfo.getUname());
			LogUtil.syso("******newsInfo.getUpic():"+newsInfo.getUpic());
			// The avatar loads only for a non-null URL. The callback clears the background
			// (resource 0 removes it) and sets the bitmap only when one arrived, so the layout's
			// own image stays otherwise.
			if(newsInfo.getUpic()!=null){
				imageLoader.loadDrawable(newsInfo.getUpic(),
						new GongQiuUtil.ImageCallback() {
							public void imageLoaded(Bitmap imageDrawable,
									String imageUrl) {
								if (imageDrawable != null) {
									icon.setBackgroundResource(0x00000000);
									icon.setImageBitmap(imageDrawable);
								}
							}
						}, 0);
			}
			
			// Small and large URLs come from s_pics and l_pics. A stored Picture list is used as
			// is; otherwise one Picture is made per small URL. The grid gets the Pictures plus the
			// large list: for example, s_pics [a,b] and l_pics [A,B] give Pictures a,b and large
			// URLs A,B.
			String imgpath = newsInfo.getS_pics();
			LogUtil.syso("========"+imgpath);
			ArrayList<String> pics = JsonPaser.getpics_src(imgpath);
			ArrayList<String> big_pics = JsonPaser.getpics_src(newsInfo.getL_pics());
			List<Picture> mlist;
			if(newsInfo.getMlist()!=null){
				mlist = newsInfo.getMlist();
				for(Picture picture:mlist){
					pics.add(picture.getImageurl());
				}
			}else{
				mlist = new ArrayList<Picture>();
				for (int i = 0; i < pics.size(); i++) {
					mlist.add(new Picture(pics.get(i)));
				}
			}
			if (mlist != null && mlist.size() != 0) {
				mygridview.setVisibility(View.VISIBLE);
				GridViewAdapter mygridviewAdapter = new GridViewAdapter(
						context, mlist,big_pics);
				mygridview.setAdapter(mygridviewAdapter);
			}else{
				mygridview.setVisibility(View.INVISIBLE);
			}
		} else if (position == 1) {
			convertView = inflater.inflate(R.layout.weibo_pl, null);
		} 
		else {
			// Recycled header rows have no holder, so only reuse comment rows
			if (convertView == null
					|| convertView.findViewById(R.id.weibolist) != null
					|| convertView.findViewById(R.id.weibo_pinglun) != null) {
				vh = new ViewHolder();
				convertView = inflater.inflate(R.layout.weibo_pl_item, null);
				vh.public_content = (TextView) convertView
						.findViewById(R.id.public_content1);
				vh.nongji_news_time = (TextView) convertView
						.findViewById(R.id.time);
				vh.username = (TextView) convertView
						.findViewById(R.id.username);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();				
			}
			Pinglun pl = newsInfos_result.get(position);
			// All three texts are set on every bind, so a recycled comment row never keeps values
			// from its previous item.
			vh.nongji_news_time.setText(pl.getTime());
			vh.public_content.setText(pl.getContent());
			vh.username.setText(pl.getUname());
		}
		return convertView;

	}

	
}
