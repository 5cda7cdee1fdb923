/*
 * Binds a list of XNBmsg conversation entries to xnb_msg_item rows. Each row shows an avatar, a
 * display name, a preview of the last message, either a time or the fw marker, and an unread-count
 * badge. getView reuses a row's ViewHolder through the view tag and resolves the avatar path for
 * ImageLoader. It then looks up the sender in the contact table through XNBDUtil to choose the
 * name. The constructor keeps the caller's list by reference, so the caller can change that list
 * and have the rows rebind after notifyDataSetChanged.
 */
package com.gallavik.ynt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.gallavik.chat.model.Contracts;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.R;
import com.gallavik.ynt.database.XNBDUtil;
import com.gallavik.ynt.entity.XNBmsg;
import com.gallavik.ynt.gongqiu.util.Constans;
import com.gallavik.ynt.utils.TimeTools;
import com.gallavik.ynt.utils.Util;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class NXBMsgAdapter extends BaseAdapter {

	private Context mcontext ;
	public List<XNBmsg> list = null;
	private Util util;
	private String num;
	private ListView listView;
    public ViewHolder vh = new ViewHolder();
    private String TAG="NXBMsgAdapter";
    private String showmsg;
	public NXBMsgAdapter(Context context , List<XNBmsg> list,ListView listView){

		this.mcontext = context;
		this.list = list;
		this.listView=listView;
		util = new Util(mcontext);
		showmsg=util.getFromSp("showmsg", "");
		// Every image state (empty URI, loading, failure) shows contractdefalut. Images are cached
		// on disk and decoded as RGB_565, which uses two bytes per pixel instead of the four of
		// ARGB_8888. A fade-in of 0 ms shows each image without animation.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.contractdefalut)
		.showImageOnLoading(R.drawable.contractdefalut).showImageOnFail(R.drawable.contractdefalut)
		.resetViewBeforeLoading(false).cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(0)).build();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Overwritten on every getView call, so it only holds the path of the row bound most recently.
	 */
	private String imgpath ;
	private DisplayImageOptions options;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mcontext);
		ViewHolder vh;
		// Child views are looked up only when a row is first inflated. A recycled row brings its
		// ViewHolder back through the tag, so the findViewById calls are skipped.
		if (convertView == null) {			
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.xnb_msg_item, null);
			vh.log_imageview = (ImageView) convertView.findViewById(R.id.log_imageview);
			vh.usename = (TextView) convertView.findViewById(R.id.usename);
			vh.msg = (TextView) convertView.findViewById(R.id.msg);
			vh.time = (TextView) convertView.findViewById(R.id.time);
			vh.msg_weidu=(TextView) convertView.findViewById(R.id.msg_weidu);
			vh.fw=(TextView) convertView.findViewById(R.id.fw);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();

		}
		
		XNBmsg newsInfo = list.get(position);
		// Entries with an id, and entries without one whose upic starts with "http:", use upic as
		// it is. For example, an entry with no id and upic "abc.png" goes through
		// Constans.getHeadUri("abc.png"). upic must not be null when id is null, because
		// startsWith is called on it.
		if ((newsInfo.getId() == null&&newsInfo.getUpic().startsWith("http:"))||newsInfo.getId()!=null) {				
				imgpath =newsInfo.getUpic();
			} else {
				// An empty upic stays empty, so the loader falls back to the empty-URI drawable.
				if (("").equals(newsInfo.getUpic())) {
				
					imgpath =newsInfo.getUpic();
				}
				
				else
				imgpath =Constans.getHeadUri(newsInfo.getUpic());
		}
		vh.log_imageview.setTag(imgpath);
		ImageLoader.getInstance().displayImage(imgpath, vh.log_imageview, options,null);


		XNBDUtil mXnbUtil=new XNBDUtil(mcontext);
		// Queries the contacts whose name column equals this entry's uname.
		List<Contracts> clist=mXnbUtil.getContracts(new String[]{"name"}, new String[]{newsInfo.getUname()}, false);
		String nickname="";
		// Name priority is: the contact's reserve2 if it is non-empty, then nick if it has
		// non-blank text, then uname. For example, with no contact and a nick of "  ", the row
		// shows uname.
		if(clist.size()>0){
			if(clist.get(0).getReserve2()!=null&&!"".equals(clist.get(0).getReserve2())){
				nickname=clist.get(0).getReserve2();
			}else{
				if(newsInfo.getNick()!=null&&newsInfo.getNick().trim().length()>0){
					nickname=newsInfo.getNick();
				}else{
					nickname=newsInfo.getUname();
				}
			}
			
		}else{
			if(newsInfo.getNick()!=null&&newsInfo.getNick().trim().length()>0){
				nickname=newsInfo.getNick();
			}else{
				nickname = newsInfo.getUname();
			}
		}
		vh.usename.setText(nickname);
		String lastmsg="";
		// Lowercased only for the extension test below. A null message leaves lastmsg as "", so no
		// extension matches.
		try {
			lastmsg=newsInfo.getLastmsg().toLowerCase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The match ignores case. For example, "IMG.JPG" lowercases to "img.jpg" and the row shows
		// "图片" instead of the file name.
		if(lastmsg.endsWith(".png")||lastmsg.endsWith(".jpg")||lastmsg.endsWith(".jpeg")||lastmsg.endsWith(".gif")||lastmsg.endsWith(".bmp")){
			vh.msg.setText("图片");
		}else{
			vh.msg.setText(newsInfo.getLastmsg());
		}
		LogUtil.LogI(TAG, "newsInfo.getLasttime():"+newsInfo.getLasttime());
		// The timestamp is parsed and formatted for every row, including the ones whose time view
		// is hidden below.
		long time = TimeTools.getTimestamp(newsInfo.getLasttime());
		String TimeStr = TimeTools.formatTimeStampString(mcontext, time, false);
		LogUtil.syso(newsInfo.getUname()+" "+newsInfo.getType());
		// Uses "x".equals(type), so a null type falls through to the time branch here.
		if("function".equals(newsInfo.getType())||"webview".equals(newsInfo.getType())){
			vh.time.setVisibility(View.GONE);
			vh.fw.setVisibility(View.VISIBLE);			
		}else{			
			vh.time.setVisibility(View.VISIBLE);
	        vh.time.setText(TimeStr);
	        vh.fw.setVisibility(View.GONE);
		}
	
		// Calls equals on getType(), so type must not be null at this point. Only "user" entries
		// carry a count; every other type is forced to "0".
		if(newsInfo.getType().equals("user")){
			num=newsInfo.getMsgnum();
		}else{
			num=String.valueOf(0);
		}
		// null, "" and "0" hide the badge. INVISIBLE keeps its space in the layout, unlike GONE,
		// so the row layout does not shift. For example, msgnum "3" shows a badge reading "3".
		if(num==null||"".equals(num)||"0".equals(num)){
		    vh.msg_weidu.setVisibility(View.INVISIBLE);
		}else{
			vh.msg_weidu.setVisibility(View.VISIBLE);
			vh.msg_weidu.setText(num);
		}
        
		
		return convertView;
	}

	/**
	 * Caches the child views of one row; it is stored as the row's tag.
	 */
	public class ViewHolder {
		public ImageView log_imageview;
		public TextView usename, msg, time,msg_weidu,fw;
	}

}
