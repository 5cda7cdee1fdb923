/*
 * Shows question posts in a list. Position 0 is always a fixed "ask a question" row that opens
 * PublicActivity, and every other position is a post row built from newsInfos_result. getView
 * inflates each row, fills a ViewHolder, and wires the avatar, SMS, dial and reply areas to their
 * own intents or dialogs. getView also replaces the shared handler field, and the background post
 * in getLoginDialog later sends its message to that handler, so getLoginDialog relies on getView
 * having run at least once. getQCHCDialog asks the user to confirm before a phone call is placed.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpertAdapter extends BaseAdapter {
	private ImageLoader loader;
	private List<GQDatas> newsInfos_result;
	private Context context;
	private Activity activity;
	private String TAG="ExpertAdapter";
	/**
	 * Holds the list size taken in the constructor, not the live size; getCount only checks
	 * whether it was zero.
	 */
	private int position;
	private List<Images> images;
	private Handler handler;
	
	
	
	public ExpertAdapter(Context context, List<GQDatas> newsInfos_result) {
		// Read only once, here. If the list starts empty and gains posts later, getCount stays at
		// 1 until a new adapter is built.
		this.position=newsInfos_result.size();
		LogUtil.LogE(TAG, "newsInfos_result.size=="+position);
		this. context = context;
		this.activity=(Activity) context;
		loader=ImageLoader.getInstance(context);
		this.newsInfos_result = newsInfos_result;
	}

	@Override
	public int getCount() {
		// A list that was empty at construction gives 1, so only the prompt row shows; otherwise
		// the count is the current list size, e.g. 5 posts give 5.
		return position==0?1:newsInfos_result.size();
	}

	@Override
	public Object getItem(int position) {
		// Position 0 is the prompt row, which has no data object, so it yields null.
		return position==0?null:newsInfos_result.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position==0?1:newsInfos_result.size();
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		final View view;
		
		LogUtil.LogE(TAG, "&&&&position=="+position);
		// Position 0 is the prompt row, whatever the list holds.
		if(position==0){
			view = (LinearLayout) inflater.inflate(R.layout.public_trend, null);
			TextView tishi=(TextView) view.findViewById(R.id.tishi);
			tishi.setText("提问。。。");
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// cateid is passed as the String "1" while fromwhere is an int, so
					// PublicActivity must read each with the matching getter.
					Intent intent =new Intent(context,PublicActivity.class);
					intent.putExtra("fromwhere", 1);//这里用1来标注是从哪的跳转
					intent.putExtra("cateid", "1");
					intent.putExtra("title", "专家问答发布");
					context.startActivity(intent);
				}
			});
		}else{
		// A new row and a new ViewHolder are built on every call; convertView is not reused.
		ViewHolder vh = new ViewHolder();
		view = inflater.inflate(R.layout.public_trend_item, null);
		vh.position=position;
		vh.head_image = (ImageView) view.findViewById(R.id.head_image);
		vh.public_content = (TextView) view.findViewById(R.id.public_content1);
		vh.nongji_news_time = (TextView) view.findViewById(R.id.time);
		vh.nongji_news_address = (TextView) view.findViewById(R.id.public_time);
		vh.nongji_news_sort = (TextView) view.findViewById(R.id.jiaoyi_buy);
		vh.pinglun = (LinearLayout) view.findViewById(R.id.huida);
		vh.username=(TextView) view.findViewById(R.id.username);
		vh.dail=(LinearLayout)view.findViewById(R.id.dail);
		vh.send_message=(LinearLayout) view.findViewById(R.id.sms);
		vh.mygridview=(GridView) view.findViewById(R.id.mygridview);
		view.setTag(vh);
		final GQDatas newsInfo = newsInfos_result.get(position);
		String pic_url = newsInfo.getUpic();
		// A null or empty avatar URL shows the user_default image; otherwise the loader gets the
		// URL together with mini_avatar.
		if (pic_url != null && !"".equals(pic_url)) {
			loader.displayImage(pic_url, vh.head_image,
					R.drawable.mini_avatar);
		} else {
			vh.head_image
					.setImageResource(R.drawable.user_default);
		}
		String content = newsInfo.getContent();
		vh.public_content.setText(content);
		vh.nongji_news_time.setText(newsInfo.getPubtime());
		vh.nongji_news_address.setText(newsInfo.getFbaddress());
		vh.username.setText(newsInfo.getContacts());
		vh.nongji_news_sort.setText(context.getResources().getString(R.string.question));
		
		//取得图片
		images = JsonPaser.getArrayDatas(Images.class,
				newsInfo.getImages());
		if(images != null && images.size()!=0){
			LogUtil.LogE(TAG,images.size()+"图片个数");
			vh.mygridview.setVisibility(View.VISIBLE);
			GridViewAdapterNet mygridviewAdapter =new GridViewAdapterNet(context,images);
			vh.mygridview.setAdapter(mygridviewAdapter);
		}else{
			// INVISIBLE keeps the grid's space in the layout, unlike GONE.
			vh.mygridview.setVisibility(View.INVISIBLE);
		}
		vh.head_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent search=new Intent(context,UserDetailActivity.class);
				Bundle bundle=new Bundle();
				// The profile screen receives, under the key "findinfo", a Contracts built from
				// the post author's fields.
				bundle.putSerializable("findinfo", new Contracts(newsInfo.getUid(),  newsInfo.getUsername(), newsInfo.getAddress(), newsInfo.getNick(), newsInfo.getUpic(), newsInfo.getHy()));
				search.putExtras(bundle);
				activity.startActivity(search);
			
			}
		});
		vh.send_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_SENDTO with an smsto: URI opens an SMS composer addressed to the post's
				// number; nothing is sent until the user does it.
				Uri uri = Uri.parse("smsto:"+newsInfo.getTel());
			     Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			     context.startActivity(it);
			}
		});
		vh.dail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String contract = newsInfo.getTel();
				// A null or empty number shows a message instead of the dialog.
				if (contract != null && !contract.equals("")) {
					getQCHCDialog(contract).show();
				}else{
					Util.showMsg(context, "没有电话号");
				}
			}
		});
		
		vh.pinglun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent =new Intent(context,ZJWDPingLunActivity.class);
				// The whole GQDatas object goes in as an extra, so it must be Serializable or
				// Parcelable for putExtra to accept it.
				intent.putExtra("info", newsInfo);
				context.startActivity(intent);
			}
		});
		
		// Reassigned for every post row, so getLoginDialog posts its result to whichever Handler
		// getView created last; that Handler belongs to the thread that ran getView.
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				 int what=msg.what;
			}
		};
	
	}
		return view;
	}
	
	
	/**
	 * Builds a reply dialog that callers must show(). On send, the reply is added to huifus and
	 * stored on the post at vh.position before the server call starts, so the local list changes
	 * even if the post fails.
	 */
	public synchronized AlertDialog.Builder getLoginDialog(final ViewHolder vh,final List<Huifu> huifus,final String huifuzhe,final String callback,final String id) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.pinglun, null);
		final EditText edit_pinglun = (EditText) layout.findViewById(R.id.pinglun_content);
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle("评论").setView(layout).
				setPositiveButton("发送", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,	int whichButton) {
				final String content =edit_pinglun.getText().toString();
				final Util util = new Util(context);
				// The author name comes from the shared-preferences key "name" and defaults to
				// "游客" when unset.
				Huifu huifu =new Huifu(util.getFromSp("name", "游客"),huifuzhe,content,callback);
				huifus.add(huifu);
				newsInfos_result.get(vh.position).setHuifus(huifus);
				// The HTTP post runs on a new thread, since Android forbids network calls on the
				// main thread; the parsed PublicResult comes back through handler with what=1.
				new Thread() {
					public void run() {
						Map<String, String> postMsg = new HashMap<String, String>();
						postMsg.put("siteid", "3742");
						postMsg.put("userid", util.getFromSp("uid", null));
						postMsg.put("itemid", id);
						postMsg.put("critics", util.getFromSp("name", "游客"));
						postMsg.put("content", content);
						Class<PublicResult> c = PublicResult.class;		
						String result = HttpUtil.httpPostMessage(Constans.PINGLUN_POST_URL, postMsg, null);
						PublicResult rs = (PublicResult)JsonPaser.getObjectDatas(c, result);
						Message msg =  handler.obtainMessage();
						msg.what = 1;
						msg.obj = rs;
						handler.sendMessage(msg);
					};
				}.start();
				
				
			}
		}).setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {

					}
				});
		return builder;
	}
	
	
	/**
	 * Builds a confirm dialog without showing it. The positive button checks the number again and
	 * places the call with ACTION_CALL, which needs the CALL_PHONE permission.
	 */
	public synchronized AlertDialog.Builder getQCHCDialog(final String contract){
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
		.setTitle("提示").setMessage("拨打电话："+contract).setPositiveButton("拨打",
				new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {

							if (contract != null && !contract.equals("")) {

								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:" + contract));
								context.startActivity(intent);
							}

						}
					}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						});
		return builder;
	}
	
	
	/**
	 * Keeps a row's views and its list index; getLoginDialog uses that index to find the post to
	 * update.
	 */
	class ViewHolder {
		ImageView head_image;// 头像
		TextView public_content;// 内容
		TextView nongji_news_time;// 时间
		TextView nongji_news_address;// 地址
		TextView nongji_news_sort;// 分类
		TextView username;
		LinearLayout dail,send_message;
		LinearLayout pinglun;//回复图标
		GridView mygridview;
		int position;
	}	

}
