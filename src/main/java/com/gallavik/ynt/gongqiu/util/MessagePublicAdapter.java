/*
 * Feeds a ListView with posts that carry a buy or sell flag, and puts a fixed header at position 0
 * that opens PublicActivity for a new post. Every other position inflates a new row and fills its
 * text, avatar, badge and image grid from the list item at that index. It also wires listeners
 * that open comments, the poster's profile, an SMS composer or a confirmed phone call. Building a
 * row reassigns the shared handler field, which the send thread in getLoginDialog uses. A reply
 * sent there is attached to the item whose index the row's holder carries.
 */
package com.gallavik.ynt.gongqiu.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavik.chat.model.Contracts;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.R;
import com.gallavik.ynt.UserDetailActivity;
import com.gallavik.ynt.ZJWDPingLunActivity;
import com.gallavik.ynt.adapter.GridViewAdapterNet;
import com.gallavik.ynt.entity.Images;
import com.gallavik.ynt.gongqiu.PublicActivity;
import com.gallavik.ynt.imageutil.ImageLoader;
import com.gallavik.ynt.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessagePublicAdapter extends BaseAdapter {
	private String TAG = "MessagePublicAdapter";
	List<GQDatas> newsInfos_result;
	Context context;
	private ImageLoader loader;
	private Handler handler;
	private List<Images> images;
	private Activity actviy;
	/**
	 * The list is assigned, not copied, and the image loader is a per-context singleton fetched
	 * once here.
	 */
	public MessagePublicAdapter(Context context,
			List<GQDatas> newsInfos_result,Activity actviy) {
		super();
		this.context = context;
		
		loader = ImageLoader.getInstance(context);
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
		ImageView head_image;
		TextView public_content;
		TextView nongji_news_time;
		TextView nongji_news_address;
		LinearLayout pinglun;
		TextView username;
		TextView nongji_news_sort;
		LinearLayout dail;
		LinearLayout send_message;
		GridView mygridview;
		int position;

	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh ;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view;
		// Position 0 always shows the header, so the list element at index 0 is never rendered
		// even though getCount counts it.
		if (position == 0) {
			LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.public_trend, null);
			view = layout;
			layout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View thisview) {
					Intent it = new Intent(context, PublicActivity.class);
					it.putExtra("fromwhere", 0);					
					it.putExtra("title", "供求发布");
					context.startActivity(it);
				}
			});
		} else {

			 // convertView is never reused: a new holder and row are inflated on each call, so the
			 // holder's fields always point into the row being returned.
			 vh = new ViewHolder();
			 view = inflater.inflate(R.layout.public_trend_item, null);
			 // getLoginDialog reads this stored index to find which list item receives a new
			 // reply.
			 vh.position = position;
				vh.head_image = (ImageView) view.findViewById(R.id.head_image);
				vh.public_content = (TextView) view.findViewById(R.id.public_content1);
				vh.nongji_news_time = (TextView) view.findViewById(R.id.time);
				vh.nongji_news_address = (TextView) view.findViewById(R.id.public_time);
				vh.nongji_news_sort = (TextView) view.findViewById(R.id.jiaoyi_buy);
				vh.pinglun = (LinearLayout) view.findViewById(R.id.huida);
				vh.username = (TextView) view.findViewById(R.id.username);	
				vh.dail = (LinearLayout) view.findViewById(R.id.dail);
				vh.send_message = (LinearLayout) view.findViewById(R.id.sms);
				vh.mygridview = (GridView) view.findViewById(R.id.mygridview);
				view.setTag(vh);
			final GQDatas newsInfo = newsInfos_result.get(position);
			LogUtil.LogE(TAG, "position:" + position + " newsInfo:" + newsInfo + " vh.public_content=" + vh.public_content);
			String pic_url = newsInfo.getUpic();
			// A null or empty avatar URL shows user_default; otherwise the loader gets the URL
			// together with the mini_avatar drawable.
			if (pic_url != null && !"".equals(pic_url)) {
				loader.displayImage(pic_url, vh.head_image,
						R.drawable.mini_avatar);
			} else {
				vh.head_image.setImageResource(R.drawable.user_default);
			}

			String content = newsInfo.getContent();
			vh.public_content.setText(content);
			vh.nongji_news_time.setText(newsInfo.getPubtime());
			vh.nongji_news_address.setText(newsInfo.getFbaddress());
			vh.username.setText(newsInfo.getContacts());
			// Only the exact string "sell" gets the gongying text on blue; null or any other
			// value, including a different letter case, gets qiugou on red.
			if (newsInfo.getBuyorsell() != null
					&& newsInfo.getBuyorsell().equals("sell")) {
				vh.nongji_news_sort.setText(context.getResources().getString(R.string.gongying));
				vh.nongji_news_sort
						.setBackgroundResource(R.drawable.text_bg_blue);
			}
			else {
				vh.nongji_news_sort.setText(context.getResources().getString(R.string.qiugou));
				vh.nongji_news_sort
						.setBackgroundResource(R.drawable.text_bg_red);
			}		
			

			// The images JSON is parsed into Images each time a row is built, and the result
			// replaces the field. A null or empty result hides the grid with INVISIBLE, which
			// keeps its space.
			images = JsonPaser.getArrayDatas(Images.class,
					newsInfo.getImages());

			
			if (images != null && images.size() != 0) {
				LogUtil.LogE(TAG, images.size()+"图片个数");
				vh.mygridview.setVisibility(View.VISIBLE);
				GridViewAdapterNet mygridviewAdapter = new GridViewAdapterNet(
						context, images);
				vh.mygridview.setAdapter(mygridviewAdapter);
			} else {
				vh.mygridview.setVisibility(View.INVISIBLE);
			}
			// newsInfo is final, so each row's listener keeps its own item. It travels whole as
			// the "info" extra, which requires GQDatas to be Serializable or Parcelable.
			vh.pinglun.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent it = new Intent(context,
							ZJWDPingLunActivity.class);
					it.putExtra("info", newsInfo);
					context.startActivity(it);
				}         
			});
			// The profile screen receives a Contracts built from the poster's uid, username,
			// address, nick, avatar URL and hy, and it is started through the Activity rather than
			// the context.
			vh.head_image.setOnClickListener(new View.OnClickListener() {

				@Override

				public void onClick(View arg0) {
					Intent search = new Intent(context,
							UserDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("findinfo", new Contracts(newsInfo.getUid(),
							newsInfo.getUsername(), newsInfo.getAddress(), newsInfo.getNick(), newsInfo.getUpic(), newsInfo.getHy()));
					search.putExtras(bundle);
					actviy.startActivity(search);

				}
			});
			// The number is read once per row and shared by the SMS and call listeners.
			final String tel = newsInfo.getTel();
			vh.send_message.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Uri uri = Uri.parse("smsto:" + tel);
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					context.startActivity(it);
				}
			});
			vh.dail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(context)
							.setTitle("提示")
							.setMessage("拨打电话：" + tel)

							.setPositiveButton("拨打",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// An empty or null number makes the positive button
											// only close the dialog. ACTION_CALL places the call
											// directly instead of opening the dialer.
											if (tel != null && !tel.equals("")) {
												Intent intent = new Intent(
														Intent.ACTION_CALL,
														Uri.parse("tel:" + tel));
												context.startActivity(intent);
											}
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									}).show();
				}
			});
			
			// Every non-header row built replaces this field, so getLoginDialog's thread uses the
			// handler made by the most recent call. Both switch branches return without acting.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						break;
					default:
						break;
					}
				}
			};
			
			// image_src is parsed into a list of URLs. If the item carries a Picture list, those
			// URLs are appended to it; otherwise one Picture is made per parsed URL. Example: with
			// URLs [a,b] and no list, Pictures become a,b; with a stored list holding c, pics
			// becomes [a,b,c] and the Pictures stay just c.
			String imgpath = newsInfo.getImage_src();
			LogUtil.syso("******imagpath:"+imgpath);
			ArrayList<String> pics = JsonPaser.getpics_src(imgpath);
			List<Picture> mlist;
			if(newsInfo.getMlist()!=null){
				mlist = newsInfo.getMlist();
				for(Picture p:mlist){
					pics.add(p.getImageurl());
				}
			}else{
				mlist = new ArrayList<Picture>();
				for (int i = 0; i < pics.size(); i++) {
					mlist.add(new Picture(pics.get(i)));
				}
			}
			// A non-empty Picture list replaces the GridViewAdapterNet set above and forces the
			// grid visible; otherwise the earlier images result decides visibility.
			if (mlist != null && mlist.size() != 0) {

				vh.mygridview.setVisibility(View.VISIBLE);
				GridViewAdapter mygridviewAdapter = new GridViewAdapter(
						context, mlist, pics);
				vh.mygridview.setAdapter(mygridviewAdapter);
			}
		}
		return view;

	}

	/**
	 * Returns a reply dialog builder without showing it, and the method is synchronized on the
	 * adapter. On send, a Huifu is built from the stored name (with a fixed fallback), huifuzhe,
	 * the text and callback. It is added to huifus, and that list is set on the item at
	 * vh.position before the post starts on a new thread. id1 goes only to the server as itemid.
	 */
	public synchronized  AlertDialog.Builder getLoginDialog(final ViewHolder vh, final List<Huifu> huifus, String huifuzhe,
			String callback, String id1) {
		LayoutInflater factory = LayoutInflater.from(context);
		View layout = factory.inflate(R.layout.pinglun, null);
		final  EditText edit_pinglun = (EditText) layout
				.findViewById(R.id.pinglun_content);
		return new AlertDialog.Builder(context).setTitle("评论").setView(layout)
				.setPositiveButton("发送", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						final String content = edit_pinglun.getText().toString();
						final Util util = new Util(context);
						final Huifu huifu = new Huifu(util.getFromSp("name","游客"), huifuzhe, content, callback);
						huifus.add(huifu);
						newsInfos_result.get(vh.position).setHuifus(huifus);
						new Thread(){
							public void run() {
								Map<String, String> postMsg = new HashMap<String, String>();
								String siteid = "3742";
								// A uid that was never saved puts a null userid into the map.
								String userid = util.getFromSp("uid", null);
								String critics = util.getFromSp("name","游客");
								postMsg.put("siteid", siteid);
												postMsg.put("userid",
														userid);
												postMsg.put("itemid", id1);
												postMsg.put("critics",critics);
												postMsg.put("content", content);
												Class<PublicResult> c = PublicResult.class;
												// The blocking post runs on this worker thread, and
												// its response text is parsed into a PublicResult.
												String result = HttpUtil
														.httpPostMessage(
																Constans.PINGLUN_POST_URL,
																postMsg, null);
												PublicResult rs = (PublicResult) JsonPaser
														.getObjectDatas(c,
																result);
												// handler is the field last set by getView, so at
												// least one non-header row must have been built
												// before send is pressed. The message carries what 1
												// and the parsed result.
												Message msg = handler
														.obtainMessage();
												msg.what = 1;
												msg.obj = rs;
												msg.setTarget(handler);
							};
						}.start();
					
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
	}
}
