/*
 * Builds one chat row per message in a friend conversation for a ListView. getView picks a layout
 * from the direction (IN or OUT) and the message type (news card or plain chat). It then fills in
 * avatars, the group sender name, the send-status marker and a time separator, and draws the
 * payload. Sent images show their local thumbnail. Received images come from a cache or a
 * thumbnail URL, and the full image is downloaded on tap. Audio is downloaded into the receive
 * folder and played through one static MediaPlayer. Anything else is text with emoji codes. Fields
 * such as payloadjs, picUrl and newFileName are shared across getView calls, so each bind
 * overwrites what the previous row left. Downloads run on background threads, and resolveInDir
 * keeps file names inside the receive folder.
 */
package com.gallavik.chat.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavik.chat.R;
import com.gallavik.chat.model.ChatNews;
import com.gallavik.chat.model.Msg;
import com.gallavik.chat.model.OneFridenMessages;
import com.gallavik.chat.util.Contants;
import com.gallavik.chat.util.ExpressionUtil;
import com.gallavik.chat.util.MyChatDialog;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.common.Util;
import com.gallavik.nxtapp.imageutils.FileCache;
import com.gallavik.nxtapp.imageutils.ImageLoader;
import com.gallavik.nxtapp.json.JsonPaser;
import com.qiniu.demo.MyActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 聊天
 */
public class ChatAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Holds the JSON of the payload most recently parsed by any row, so a value read from it later
	 * may belong to another row. The image click handler re-parses for that reason.
	 */
	private JSONObject payloadjs;
	private String payload;
	private Bitmap resize;
	private Bitmap croppedBitmap;
	private String msg;
	private static final String TAG = "ChatAdapter";
	/** 缩放比例 */
	private int SCALE_SIZE = 5;
	/**图片的id*/
	String picid = null;
	private String uheadUrl;
	/**好友头像*/
	private String oppoheadUrl;
	/**好友名称*/
	private String friendUser;
	/**
	 * Public and static, so it holds the item list of whichever multi-news row any adapter
	 * instance bound last.
	 */
	public static List<ChatNews> dydatas;
	private String newFileName;
	/**
	 * One player shared by all rows and instances; each accepted tap on an audio row stores a new
	 * MediaPlayer here.
	 */
	public static MediaPlayer player;
	private File Refile;
	/**语音文件id*/
	private String auKey;
	/**
	 * Used here only for downSmallUrl, which builds the thumbnail URL for a received image that is
	 * not yet cached.
	 */
	private MyActivity myActivity;
	/**
	 * iLoader draws avatars and news pictures, while chatiLoader checks the file cache with
	 * decodeFile and draws received chat images into the message text view.
	 */
	private ImageLoader iLoader;
	private com.gallavik.chat.imageutil.ImageLoader chatiLoader;
	/** 图片Uri */
	private String picUrl;
	/**
	 * The sender field of a sent audio payload, used as the playback path without further
	 * resolution.
	 */
	private String outAuKey;
	OneFridenMessages friendMessageBean;

	/**
	 * getCount, getItem and getView all read friendMessageBean.MessageList directly, so rows
	 * follow whatever that list holds when the ListView next asks for them.
	 */
	public ChatAdapter(Context context, OneFridenMessages friendMessageBean, String uheadUrl, String oppoheadUrl, String friendUser) {
		this.context = context;
		this.friendMessageBean = friendMessageBean;
		this.uheadUrl = uheadUrl;
		this.oppoheadUrl = oppoheadUrl;
		this.friendUser = friendUser;
		iLoader = ImageLoader.getInstance(context);
		chatiLoader = com.gallavik.chat.imageutil.ImageLoader.getInstance(context);
		myActivity = new MyActivity();
	}

	@Override
	public int getCount() {
		return friendMessageBean.MessageList.size();
	}

	@Override
	public Object getItem(int position) {
		return friendMessageBean.MessageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move whenever messages are inserted before a row.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final Msg nowMsg = friendMessageBean.MessageList.get(position);
		// Writes an empty string back into the model, so the emoji parser and the long-press
		// dialog below receive a non-null text.
		if (nowMsg.getMsg() == null) {
			nowMsg.setMsg("");
		}
		// 如果type类型为IN则为朋友发送过来的消息
		if (nowMsg.getInOrOut().equals("IN")) {
			if ("dailynews".equals(nowMsg.getMsgType())) {
				// A null news list in the parsed card means a single-article card. Otherwise the
				// card carries a JSON list that is shown as a nested list.
				final ChatNews cn = (ChatNews) JsonPaser.getObjectDatas(ChatNews.class, nowMsg.getPayload());
				/**单图*/
				if (cn.getNewList() == null) {
					convertView = inflater.inflate(R.layout.formclient_news_in, null);
					RelativeLayout rl_chatnews = (RelativeLayout) convertView.findViewById(R.id.rl_chatnews);
					rl_chatnews.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent();
							// The action is the app package name plus ".NJLDetails", so it
							// resolves to an activity registered for that action with the default
							// category.
							intent.setAction(Util.getPackageName(context) + ".NJLDetails");
							intent.addCategory(Intent.CATEGORY_DEFAULT);
							intent.putExtra("vid", cn.getMessageId());
							// Site id "3755" passes the message id itself as the page path.
							// Otherwise an empty id means the card carries a full URL, and any
							// other id is appended to ARTICAL_DETAIL; for example, id "123"
							// becomes ARTICAL_DETAIL + "123".
							if (context.getResources().getString(R.string.siteid).equals("3755")) {
								intent.putExtra("webviewpath", cn.getMessageId());
							} else {
								if ("".equals(cn.getMessageId())) {
									intent.putExtra("webviewpath", cn.getMessageURL());
								} else {
									intent.putExtra("webviewpath", Contants.ARTICAL_DETAIL + cn.getMessageId());
								}
							}
							intent.putExtra("title", cn.getTitle());
							context.startActivity(intent);
						}
					});
					TextView tv_news_detail = (TextView) convertView.findViewById(R.id.tv_news_detail);
					TextView tv_news_title = (TextView) convertView.findViewById(R.id.formclient_row_msg);
					tv_news_title.setText(cn.getTitle());
					tv_news_detail.setText(cn.getContent());
					ImageView iv_news_pic = (ImageView) convertView.findViewById(R.id.iv_news_pic);
					FileCache fileCache = new FileCache(context);
					File f=fileCache.getFile(cn.getImg());
					// A non-null decodeFile result means the picture already sits in the file
					// cache. In both branches the image key is the first argument, and only the
					// second argument differs.
					if(chatiLoader.decodeFile(f)!=null){
						iLoader.displayImage(cn.getImg(), picUrl, iv_news_pic, R.drawable.loading_img);
					}else{
						picUrl = cn.getImg();
						iLoader.displayImage(cn.getImg(), picUrl, iv_news_pic, R.drawable.loading_img);
					}
					
				} else {
					// The parsed items are stored in the shared static list and bound to a nested
					// ListView through GzhAdapter.
					dydatas = JsonPaser.getArrayDatas(ChatNews.class, cn.getNewList());
					LogUtil.syso("dydatas======" + dydatas);
					convertView = inflater.inflate(R.layout.formclient_morenews_in, null);
					FrameLayout fl = (FrameLayout) convertView.findViewById(R.id.frame);
					ListView listview = (ListView) convertView.findViewById(R.id.listview);
					GzhAdapter gzgadapter = new GzhAdapter(context, dydatas);
					listview.setAdapter(gzgadapter);
					// Fixes the nested ListView height to the full height of its children, so
					// every item shows inside the chat row without the inner list scrolling.
					setListViewHeightBasedOnChildren(listview);
					fl.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent();
							intent.setAction(Util.getPackageName(context) + ".NJLDetails");
							intent.addCategory(Intent.CATEGORY_DEFAULT);
							if (context.getResources().getString(R.string.siteid).equals("3755")) {
								intent.putExtra("webviewpath", cn.getMessageId());
							} else {
								if ("".equals(cn.getMessageId())) {
									intent.putExtra("webviewpath", cn.getMessageURL());
								} else {
									intent.putExtra("webviewpath", Contants.ARTICAL_DETAIL + cn.getMessageId());
								}
							}
							intent.putExtra("vid", cn.getMessageId());
							intent.putExtra("title", cn.getTitle());
							context.startActivity(intent);
						}
					});
					TextView tv_news_detail = (TextView) convertView.findViewById(R.id.formclient_row_msg);
					tv_news_detail.setText(cn.getTitle());
					ImageView iv_news_pic = (ImageView) convertView.findViewById(R.id.vp);
					FileCache fileCache = new FileCache(context);
					File f=fileCache.getFile(cn.getImg());
					if(chatiLoader.decodeFile(f)!=null){
						iLoader.displayImage(cn.getImg(), picUrl, iv_news_pic, R.drawable.loading_img);
					}else{
						picUrl = cn.getImg();
						iLoader.displayImage(cn.getImg(), picUrl, iv_news_pic, R.drawable.loading_img);
					}
				}
			} else {
				convertView = inflater.inflate(R.layout.formclient_chat_in, null);
			}
			//群全部 头像 以及名字显示
			ImageView iv_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);
			if (oppoheadUrl != null && !"".equals(oppoheadUrl)) {
				iLoader.displayImage(Contants.getHeadUri(oppoheadUrl), iv_userhead);
			} else {
				iv_userhead.setImageResource(R.drawable.contractdefalut);
			}
			TextView groupuser_name = (TextView) convertView.findViewById(R.id.groupuser_name);
			// Only group chat rows touch the sender name. Other rows keep the visibility given by
			// the freshly inflated layout.
			if("groupchat".equals(nowMsg.getMsgType())){
				String groupUname = nowMsg.getGroupUname();
				String groupUpic = nowMsg.getGroupUpic();
				if (groupUname != null && !"".equals(groupUname)) {
					groupuser_name.setVisibility(View.VISIBLE);
					groupuser_name.setText(groupUname);
				} else {
					groupuser_name.setVisibility(View.GONE);
				}
				
				if(groupUpic != null && !"".equals(groupUpic)){
					iLoader.displayImage(Contants.getHeadUri(groupUpic), iv_userhead);
				}else{
					iv_userhead.setImageResource(R.drawable.contractdefalut);
				}
			}
			

		} else if (nowMsg.getInOrOut().equals("OUT")) {

			// 如果type类型为OUT则为用户自己发送的消息
			if ("dailynews".equals(nowMsg.getMsgType())) {
				convertView = inflater.inflate(R.layout.formclient_news_out, null);
				final ChatNews cn = (ChatNews) JsonPaser.getObjectDatas(ChatNews.class, nowMsg.getPayload());
				RelativeLayout rl_chatnews = (RelativeLayout) convertView.findViewById(R.id.rl_chatnews);
				rl_chatnews.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setAction(Util.getPackageName(context) + ".NJLDetails");
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.putExtra("vid", cn.getMessageId());
						if (context.getResources().getString(R.string.siteid).equals("3755")) {
							intent.putExtra("webviewpath", cn.getMessageId());
						} else {
							if ("".equals(cn.getMessageId())) {
								intent.putExtra("webviewpath", cn.getMessageURL());
							} else {
								intent.putExtra("webviewpath", Contants.ARTICAL_DETAIL + cn.getMessageId());
							}
						}
						intent.putExtra("title", cn.getTitle());
						context.startActivity(intent);
					}
				});
				// For a multi-item card, the listener set above is replaced: the tap then opens
				// the first item of this row's own list. An empty outer message id makes it use
				// that item's URL instead of ARTICAL_DETAIL.
				if (cn.getNewList() != null) {
					dydatas = JsonPaser.getArrayDatas(ChatNews.class, cn.getNewList());
					LogUtil.syso("dydatas======" + dydatas);
					final List<ChatNews> news = dydatas;
					 rl_chatnews.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							 Intent intent = new Intent();
							 intent.setAction(Util.getPackageName(context) +
							 ".NJLDetails");
							 intent.addCategory(Intent.CATEGORY_DEFAULT);
							 // The first news of this message's own list (the shared dydatas is
							 // overwritten by the rows bound after this one).
							 intent.putExtra("vid", news.get(0).getMessageId());
							 if("".equals(cn.getMessageId())){
								 intent.putExtra("webviewpath", news.get(0).getMessageURL());
							 }else{
								 intent.putExtra("webviewpath",Contants.ARTICAL_DETAIL +
							 news.get(0).getMessageId());
							 }
							 intent.putExtra("title", news.get(0).getTitle());
							 context.startActivity(intent);
						}
					 });
				}

				TextView tv_news_detail = (TextView) convertView.findViewById(R.id.tv_news_detail);
				tv_news_detail.setText(cn.getContent());
				TextView tv_news_title = (TextView) convertView.findViewById(R.id.formclient_row_msg);
				tv_news_title.setText(cn.getTitle());
				ImageView iv_news_pic = (ImageView) convertView.findViewById(R.id.iv_news_pic);
				FileCache fileCache = new FileCache(context);
				File f=fileCache.getFile(cn.getImg());
				if (chatiLoader.decodeFile(f)!=null) {
					iLoader.displayImage(cn.getImg(), picUrl, iv_news_pic, R.drawable.loading_img);
				}else{
					picUrl=cn.getImg();
					iLoader.displayImage(cn.getImg(), picUrl, iv_news_pic, R.drawable.loading_img);
				}
			} else {
				convertView = inflater.inflate(R.layout.formclient_chat_out, null);
			}
			
			// The sending spinner ends up hidden in all three status branches below.
			ProgressBar pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
			
			ImageView iv_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);
			// The user's own avatar URL is used as is, without getHeadUri. An empty value leaves
			// the layout's default image.
			if (uheadUrl != null && !"".equals(uheadUrl)) {
				iLoader.displayImage(uheadUrl, iv_userhead);
			}
			
			ImageView iv_isreceived = (ImageView) convertView.findViewById(R.id.iv_isreceived);

			// 仅当接收状态不是"0"或"1"时显示标记
			if ("0".equals(nowMsg.getIsReceived())) {
				iv_isreceived.setVisibility(View.INVISIBLE);
				pb.setVisibility(View.GONE);
			} else if ("1".equals(nowMsg.getIsReceived())) {
				iv_isreceived.setVisibility(View.INVISIBLE);
				pb.setVisibility(View.GONE);
			} else {
				iv_isreceived.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
			}
		}

		// The first row always shows its send date. A later row shows it only when it was sent at
		// least two minutes after the row above.
		TextView tv_sendtime = (TextView) convertView.findViewById(R.id.tv_sendtime);
		// In the news layouts this id is the title view, so the payload and emoji steps below act
		// on that view.
		TextView msgView = (TextView) convertView.findViewById(R.id.formclient_row_msg);
		if (position == 0) {
			tv_sendtime.setVisibility(View.VISIBLE);
			tv_sendtime.setText(nowMsg.getSendDate());
		}

		if (position > 0) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date date1 = sdf.parse(friendMessageBean.MessageList.get(position).getSendDate());
				Date date2 = sdf.parse(friendMessageBean.MessageList.get(position - 1).getSendDate());
				// Dividing by 60000 turns milliseconds into whole minutes, truncated. For example,
				// 10:00 then 10:01 gives 1 and hides the time, and 10:00 then 10:02 gives 2 and
				// shows it. A negative gap from out-of-order rows also hides it, and a parse
				// failure leaves the layout's default visibility.
				long diff1 = (date1.getTime() - date2.getTime()) / (60 * 1000);
				if (diff1 >= 2) {
					tv_sendtime.setVisibility(View.VISIBLE);
					tv_sendtime.setText(nowMsg.getSendDate());
				} else {
					tv_sendtime.setVisibility(View.GONE);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
		// Payload rows are drawn by type; join-group application payloads (the refusal's type is
		// spelt JoinGroupApplicationReject) and rows with no payload fall through to plain text
		// with emoji parsing.
		if (nowMsg.getPayload() != null && !"".equals(nowMsg.getPayload()) && !nowMsg.getMsgType().contains("GroupApplication")) {
			// Stored in the shared field, along with the parsed object, rather than in locals.
			payload = nowMsg.getPayload();
			try {
				payloadjs = new JSONObject(payload);
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			// optString yields an empty string for a missing key, so a payload without "type"
			// matches neither branch and the row keeps the text its layout gave it.
			if (payloadjs.optString("type").equals("img")) {
				if ("OUT".equals(nowMsg.getInOrOut())) {
					// 如果自身发送的是图片
					String bigPicPath = payloadjs.optString("title");
					String zipPicPath = payloadjs.optString("thumb");
					final File file = new File(bigPicPath);
					if (new File(zipPicPath).length() != 0) {
						Drawable draw = new BitmapDrawable(BitmapFactory.decodeFile(zipPicPath));
						msgView.setCompoundDrawablePadding(5);
						msgView.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
						msgView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								Uri uri = Uri.fromFile(file);
								intent.setDataAndType(uri, "image/*");
								context.startActivity(intent);
							}
						});
					} else {
						msgView.setText("图片加载中...");
					}
				} else {
					// 其他人发送的是图片
					picid = payloadjs.optString("msg");
					FileCache fileCache = new FileCache(context);
					File f=fileCache.getFile(picid);
					if (chatiLoader.decodeFile(f)!=null) {
						chatiLoader.displayImage(picid, picUrl, msgView, R.drawable.loading_img);
					}else{
						picUrl = myActivity.downSmallUrl(picid);
						chatiLoader.displayImage(picid, picUrl, msgView, R.drawable.loading_img);
					}
					msgView.setOnClickListener(new OnClickListener() {
						// Created when getView builds this listener, which puts it on the current
						// thread's looper. The download thread posts to it: 0 opens the saved file
						// in a viewer and then posts 1, and 1 closes the progress dialog.
						Handler handler = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								switch (msg.what) {
								case 0:
									// 展示大图
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									Uri uri = Uri.fromFile(bigFile);
									intent.setDataAndType(uri, "image/*");
									context.startActivity(intent);
									handler.sendEmptyMessage(1);
									break;
								case 1:
									pd.dismiss();
									break;
								}

							}

						};

						// These listener fields carry the dialog and the target file from onClick
						// to the handler and the download thread.
						private ProgressDialog pd;
						private File file;
						private File bigFile;
						private Bitmap bitmap;

						@Override
						public void onClick(View v) {
							pd = ProgressDialog.show(context, null, "图片加载中，请稍后！");
							try {
								// Re-parsed from this row's message, because the shared payloadjs
								// may by now hold another row's payload.
								payloadjs = new JSONObject(nowMsg.getPayload());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							picid = payloadjs.optString("msg");
							final String bigPicUrl = Contants.DOWNLOAD_IMAGE + picid;
							// Full images are saved in NX_RECV_SAVE_PATH under their key as the
							// file name. mkdir creates only the last folder of that path.
							file = new File(Contants.NX_RECV_SAVE_PATH);
							if (!file.exists()) {
								file.mkdir();
							}
							bigFile = resolveInDir(file, picid);
							// A null result (a null key, or a name that resolves outside the
							// folder) closes the dialog and opens nothing.
							if (bigFile == null) {
								pd.dismiss();
								return;
							}
							// An already saved file is opened at once; otherwise it is downloaded
							// first.
							if (!bigFile.exists()) {
								downLoadPic(bigPicUrl);
							} else {
								handler.sendEmptyMessage(0);
							}
						}

						private void downLoadPic(final String bigPicUrl) {
							new Thread(new Runnable() {

								@Override
								public void run() {
									Looper.prepare();
									try {
										URL url = new URL(bigPicUrl);
										HttpURLConnection conn = (HttpURLConnection) url.openConnection();

										conn.setDoInput(true);
										conn.connect();
										InputStream inputStream = conn.getInputStream();
										// decodeStream returns null for a body that is not an
										// image; compress then throws, and the catch removes the
										// partly written file and closes the progress dialog.
										bitmap = BitmapFactory.decodeStream(inputStream);

										BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(bigFile));
										// The downloaded image is re-encoded as JPEG at quality
										// 80, so the saved file is a new encoding and not the
										// bytes the server sent.
										bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);// 把数据写入文件
										bos.flush();
										bos.close();
										// Hands control back to the handler, which runs on the
										// thread that created it and starts the viewer.
										handler.sendEmptyMessage(0);
									} catch (Exception e) {
										e.printStackTrace();
										bigFile.delete();
										handler.sendEmptyMessage(1);
									}
								}
							}).start();
						}

					});
				}
			} else if (payloadjs.optString("type").equals("audio")) {
				if ("IN".equals(nowMsg.getInOrOut())) {
					// 其他人发送的是语音
					msgView.setBackgroundResource(R.drawable.yuyin_selector_in);
					// An incoming audio file is named by its "messageid" key inside the receive
					// folder. newFileName becomes null when resolveInDir rejects that key.
					auKey = payloadjs.optString("messageid");
					final String path = Contants.DOWNLOAD_IMAGE + auKey;
					Refile = new File(Contants.NX_RECV_SAVE_PATH);
					if (!Refile.exists()) {
						Refile.mkdirs();
					} 
					File newfile = resolveInDir(Refile, auKey);
					newFileName = newfile != null ? newfile.getPath() : null;
					if (newfile != null && !newfile.exists()) {
						// This download runs on a new background thread each time a missing audio
						// row is bound. A failure leaves any partly written file in place, and
						// since the file then exists it is not fetched again.
						final String audioFile = newFileName;
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									// 服务器文件
									URL url = new URL(path);
									// 创建一个Http连接
									HttpURLConnection conn = (HttpURLConnection) url.openConnection();
									// 使用IO流获取数据
									InputStream is = conn.getInputStream();
									// 按字节块读写文件
									byte[] bs = new byte[1024];
									int len;
									FileOutputStream os = new FileOutputStream(audioFile);
									// 读取数据
									while ((len = is.read(bs)) != -1) {
										os.write(bs, 0, len);
									}
									os.close();
									is.close();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();
					}
				} else {
					//如果自己发送的是语音
					outAuKey = payloadjs.optString("sender");
					msgView.setBackgroundResource(R.drawable.yuyin_selector_out);
				}
				// Copied into finals because newFileName and outAuKey are overwritten as other
				// rows bind. For an OUT row, inAudioPath is whatever the last incoming audio row
				// left, and only outAudioPath is played.
				final String inAudioPath = newFileName;
				final String outAudioPath = outAuKey;
				msgView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 播放语音
						if (!(player != null && player.isPlaying())) {
							LogUtil.LogI(TAG, "点击有效");
							player = new MediaPlayer();
							if (nowMsg.getInOrOut().equals("IN")) {
								playAudio(inAudioPath);
							} else {
								playAudio(outAudioPath);
							}
						} else {
							LogUtil.LogI(TAG, "点击无效");
						}

					}
				});
			}

		} else {
			// Matches the codes f000 to f099 and f100 to f107; for example, "f012" matches and
			// "f108" does not. The message text and this pattern go to ExpressionUtil, whose
			// spannable result becomes the row text, and any exception leaves the layout's text.
			String zhengze = "f0[0-9]{2}|f10[0-7]";
			try {
				SpannableString spannableString = ExpressionUtil.getExpressionString(context, nowMsg.getMsg(), zhengze);
				msgView.setText(spannableString);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Every row's message view opens MyChatDialog on a long press, with the text, the friend,
		// the whole message bean and this position. Returning false reports the long press as not
		// consumed.
		msgView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				new MyChatDialog(context, nowMsg.getMsg(), friendUser, friendMessageBean, position).show();
				return false;
			}
		});
		return convertView;
	}


	/**
	 * Calls getView for every item and measures each with unspecified size limits, because
	 * measure(0, 0) passes UNSPECIFIED for both sides. It then adds one divider between each pair;
	 * for example, three 100 px items with 2 px dividers give 304 px.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * Shows the bitmap enlarged by SCALE_SIZE in a full-screen black popup centred over the given
	 * view, and a tap on the image closes it.
	 */
	private void initPopWindow(Bitmap mBitmap, View view) {

		// 获取popupWindow的视图容器
		View contentView = LayoutInflater.from(context).inflate(R.layout.popup, null);
		
		contentView.setBackgroundColor(Color.BLACK);
		// PopupWindow(contentView, 宽度, 高度)
		final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		popupWindow.setFocusable(true);
		// 显示位置
		popupWindow.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, 0);

		ImageView imageView = (ImageView) contentView.findViewById(R.id.logo_b);
		// img为我要显示的图片的控件
		int scaleWidth = mBitmap.getWidth() * SCALE_SIZE;
		int scaleHeight = mBitmap.getHeight() * SCALE_SIZE;
		resize = Bitmap.createScaledBitmap(mBitmap, scaleHeight, scaleWidth, true); // 放大
		// resize为原始进行放大后的图片
		croppedBitmap = Bitmap.createBitmap(resize, 0, 0, scaleHeight, scaleWidth, null, true);
		imageView.setImageBitmap(croppedBitmap);

		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

	}

	/**
	 * Compares canonical paths, so ".." parts and symbolic links are resolved before the check.
	 * For example, with dir /recv, the name "a.jpg" gives /recv/a.jpg and is returned, while
	 * "../a.jpg" becomes /a.jpg and yields null. A null name or an IOException also yields null.
	 */
	private static File resolveInDir(File dir, String name) {
		if (name == null) {
			return null;
		}
		try {
			String base = dir.getCanonicalPath();
			File target = new File(dir, name);
			if (target.getCanonicalPath().startsWith(base + File.separator)) {
				return target;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Uses the shared static player, which the click handler has just replaced. prepare loads the
	 * file synchronously on the calling thread. Any failure, such as a missing file, is printed
	 * and nothing plays.
	 */
	private void playAudio(String path) {
		if (!player.isPlaying()) {
			try {

				LogUtil.LogI(TAG, "播放语音路径=>" + path);
				// 使用reset后可再次调用setDataSource方法
				player.reset();
				// 设置要读取的声音文件的位置
				player.setDataSource(path);
				// 同步装载媒体资源
				player.prepare();
				player.start();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
