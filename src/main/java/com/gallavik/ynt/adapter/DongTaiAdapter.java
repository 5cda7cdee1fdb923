/*
 * Binds a list of dynamic posts to rows of a feed, one weibo_item layout per post. getView parses
 * each post's user JSON and fills in the avatar, the name, the time and the address. It fills in
 * the text and swaps in expression spans, then shows either a link preview or the post's images,
 * plus the like, comment and forward counts. Each row gets fresh click listeners that capture that
 * post. Those listeners open detail, profile, comment, forward, link or image screens. Like,
 * report and delete are sent to the server; after a like or delete the adapter changes the post or
 * the shared list, then refreshes the static adapters on WeiBoFragment and SouSuoContentActivity.
 */
package com.gallavik.ynt.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.gallavik.chat.model.Contracts;
import com.gallavik.chat.util.ExpressionUtil;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClientNew;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.NJLDetails;
import com.gallavik.ynt.R;
import com.gallavik.ynt.ShowImageActivity;
import com.gallavik.ynt.UserDetailActivity;
import com.gallavik.ynt.WeiBoActivity2;
import com.gallavik.ynt.entity.DynamicMsgListContent;
import com.gallavik.ynt.entity.Images;
import com.gallavik.ynt.entity.Zan;
import com.gallavik.ynt.fragment.WeiBoFragment;
import com.gallavik.ynt.gongqiu.SouSuoContentActivity;
import com.gallavik.ynt.gongqiu.WeiBoPingLunActivity;
import com.gallavik.ynt.gongqiu.WeiBoZhuafaActivity;
import com.gallavik.ynt.gongqiu.util.Constans;
import com.gallavik.ynt.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DongTaiAdapter extends BaseAdapter {

	/**
	 * Tag passed to every LogUtil.LogE call in this class and its listeners.
	 */
	private String TAg = "DongTaiAdapter";

	/**
	 * The list the caller passed in, held directly rather than copied. A successful delete removes
	 * from it, so the owner of the list sees the removal.
	 */
	public List<DynamicMsgListContent> newsInfos_result;

	Context context;
	private DisplayImageOptions options;

	/**
	 * Set on every getView call and reused for both the content text and the link title of the
	 * same row.
	 */
	private SpannableString spannableString;

	private String urlLink;
	private String sort;
	/**
	 * Rebound to the current row's post on each getView call. The listeners receive it through
	 * their constructors, so they keep the post they were created with.
	 */
	private DynamicMsgListContent newsInfo;
	private Util util;
	private Contracts user;

	private String id_2;
	/**
	 * Shared between getView and every like callback. Each one re-reads it from a post's zanNum
	 * before use, so it holds only the last value computed.
	 */
	private int zannum;

	/**
	 * sort selects the image layout in getView: "4" shows one large image, and any other value
	 * shows a grid.
	 */
	public DongTaiAdapter(Context context,
			List<DynamicMsgListContent> newsInfos_result, String sort) {
		this.context = context;
		this.newsInfos_result = newsInfos_result;
		this.sort = sort;

		// Empty URIs, loading and failures all show news_item_default. RGB_565 uses two bytes per
		// pixel instead of four, and a fade of 0 ms puts loaded bitmaps in place at once.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.news_item_default)
				.showImageOnLoading(R.drawable.news_item_default)
				.showImageOnFail(R.drawable.news_item_default)
				.resetViewBeforeLoading(false).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(0)).build();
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
		// Returns the list size, so every position reports the same id.
		return newsInfos_result.size();
	}

	/**
	 * Rebuilt on each grid bind, so it holds the images of the row bound last.
	 */
	public List<Images> images;
	private String imageUrl;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(context);
		final ViewHolder vh;
		// Inflates and looks up the child views only for a new row. A recycled row gets its cached
		// holder back from the tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.weibo_item, null);
			vh.ll_default = (LinearLayout) convertView
					.findViewById(R.id.ll_default);
			vh.ll_url = (LinearLayout) convertView.findViewById(R.id.ll_url);
			vh.url_title = (TextView) convertView.findViewById(R.id.url_title);
			vh.url_iv = (ImageView) convertView.findViewById(R.id.url_iv);
			vh.icon = (ImageView) convertView.findViewById(R.id.icon);
			vh.zan_icon = (ImageView) convertView.findViewById(R.id.zan_icon);
			vh.delete = (TextView) convertView.findViewById(R.id.delete);
			vh.time = (TextView) convertView.findViewById(R.id.time);
			vh.address = (TextView) convertView.findViewById(R.id.address);
			vh.content = (TextView) convertView.findViewById(R.id.content);
			vh.zan = (TextView) convertView.findViewById(R.id.zan);
			vh.pinglun = (TextView) convertView.findViewById(R.id.pinglun);
			vh.zhuanfa_kuang = (LinearLayout) convertView
					.findViewById(R.id.zhuanfa_kuang);
			vh.zhuanfa = (TextView) convertView.findViewById(R.id.zhuanfa);
			vh.username = (TextView) convertView.findViewById(R.id.username);
			vh.pinglun_kuang = (LinearLayout) convertView
					.findViewById(R.id.pinglun_kuang);
			vh.zan_kuang = (LinearLayout) convertView
					.findViewById(R.id.zan_kuang);
			vh.guanzhu = (TextView) convertView.findViewById(R.id.guanzhu);
			vh.mygridview = (GridView) convertView
					.findViewById(R.id.mygridview);
			vh.nongqing_iv = (ImageView) convertView.findViewById(R.id.iv);
			vh.jubao = (TextView) convertView.findViewById(R.id.jubao);
			vh.jubao_kuang = (LinearLayout) convertView.findViewById(R.id.jubao_kuang);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		newsInfo = newsInfos_result.get(position);
		
		urlLink = newsInfo.getUrlLink();
		
		//动态内容
		final String imgpath = newsInfo.getImg();
		// Matches expression tokens f000 to f099 and f100 to f107. For example, in "hi f012" the
		// token f012 matches and is handed to ExpressionUtil with the text.
		String zhengze = "f0[0-9]{2}|f10[0-7]"; // 正则表达式，用来判断消息内是否有表情
		// If building the spans throws, the stack trace is printed and the row keeps whatever text
		// the content view held before.
		try {
			spannableString = ExpressionUtil.getExpressionString(context,
					newsInfo.getMsg(), zhengze);
			vh.content.setText(spannableString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		   
		
		// Only an empty string counts as "no link"; a null urlLink falls into the link branch. The
		// link branch uses only the first comma-separated image as its thumbnail. With no image,
		// the null URI makes the loader show the empty-URI placeholder.
		if("".equals(urlLink)){
			vh.ll_url.setVisibility(View.GONE);
			vh.ll_default.setVisibility(View.VISIBLE);
		}else{
			final String[] paths = imgpath == null ? null : imgpath.split(",");
			vh.ll_url.setVisibility(View.VISIBLE);
			vh.ll_default.setVisibility(View.GONE);
			vh.url_title.setText(spannableString);
			ImageLoader.getInstance().displayImage(
					paths == null ? null : Constans.DOWNLOAD_IMAGE + paths[0], vh.url_iv, options,
					null);	
		}
		

		id_2 = newsInfo.getId();
		util = new Util(context);
		// The poster is stored as JSON on the post and parsed on every bind. The uid, the avatar
		// and the name shown below all come from this object.
		user = (Contracts) JsonPaser.getObjectDatas(Contracts.class,
				newsInfo.getUser());
		LogUtil.LogE(TAg, "接口返回的newsInfo.getid:" + id_2);
		// 头像
		vh.icon.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.weibodefault));
		if (user.getUpic() == null || user.getUpic().equals("")) {
			vh.icon.setImageResource(R.drawable.user_default);
		} else {
			ImageLoader.getInstance().displayImage(
					Constans.getHeadUri(user.getUpic()), vh.icon, options, null);
		}

		vh.time.setText(newsInfo.getCreateDate());
		vh.address.setText(newsInfo.getAddress());

		// 用户名
		if (user.getRemark() != null && !"".equals(user.getRemark())) {
			vh.username.setText(user.getRemark());
		} else if (user.getNick() != null && !"".equals(user.getNick())) {
			vh.username.setText(user.getNick());
		} else {
			vh.username.setText(user.getUname());
		}

		String pinglunshu = newsInfo.getCommentNum();// 评论数
		String zhuanfashu = newsInfo.getZhuanfanum();// 转发数

		// A count of "3" shows 评论(3), while null, "" or "0" shows just 评论. The forward label shows
		// the bare count instead, e.g. "5".
		vh.pinglun.setText(pinglunshu == null || pinglunshu.equals("")
				|| pinglunshu.equals("0") ? "评论"
				: "评论(" + pinglunshu + ")");
		vh.zhuanfa.setText(zhuanfashu == null || zhuanfashu.equals("")
				|| zhuanfashu.equals("0") ? "转发" : zhuanfashu);
		
		// In mode "4" the whole imgpath is used as a single path, without splitting, and the view
		// is hidden when imgpath is empty. Tapping it passes the same raw string to
		// ShowImageActivity.
		if (sort.equals("4")) {
			vh.mygridview.setVisibility(View.GONE);
			vh.nongqing_iv.setVisibility(View.VISIBLE);
			LogUtil.LogE(TAg, "imgpath===" + imgpath);
			if (imgpath == null || imgpath.equals("")) {
				vh.nongqing_iv.setVisibility(View.GONE);
			} else {
				ImageLoader.getInstance().displayImage(
						Constans.DOWNLOAD_IMAGE + imgpath, vh.nongqing_iv,
						options, null);
			}

		} else {
			if (imgpath == null || imgpath.equals("")) {
				vh.mygridview.setVisibility(View.GONE);
			} else {
				// Each comma-separated name gets the download prefix. For example, "a.jpg,b.jpg"
				// gives two URLs, put both in images and in pics for the grid adapter.
				String[] paths = imgpath.split(",");
				images = new ArrayList<Images>();
				ArrayList<String> pics = new ArrayList<String>();
				for (int i = 0; i < paths.length; i++) {
					imageUrl = Constans.DOWNLOAD_IMAGE + paths[i];
					Images image = new Images();
					image.setImages(imageUrl);
					images.add(image);
					pics.add(imageUrl);
				}
				// images is never null here. It is empty only when imgpath holds nothing but
				// commas, since "," splits to zero elements, and then the grid is left INVISIBLE
				// rather than GONE.
				if (images == null || images.size() == 0) {
					vh.mygridview.setVisibility(View.INVISIBLE);
				} else {
					LogUtil.LogE(TAg, images.size() + "图片个数");
					vh.mygridview.setVisibility(View.VISIBLE);
					GridViewAdapterJH mygridviewAdapter = new GridViewAdapterJH(
							context, images, pics);
					vh.mygridview.setAdapter(mygridviewAdapter);
				}

			}
		}
		// A listener is set even when the image view is hidden, in which case it cannot receive
		// taps.
		vh.nongqing_iv.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, ShowImageActivity.class);
				intent.putExtra("img", imgpath);
				// NEW_TASK lets startActivity work when context is not an Activity. Every launch
				// in this adapter sets it for the same reason.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			
		});
		// zanNum must be a decimal integer string; anything else makes parseInt throw
		// NumberFormatException during the bind.
		zannum = Integer.parseInt(newsInfo.getZanNum());
		LogUtil.LogE(TAg, "最初" + zannum);
		// Iszan "1" means the current user has liked the post. The label then offers 取消赞 with the
		// count, e.g. 取消赞(4); otherwise it shows 赞(4).
		if (newsInfo.getIszan().equals("1")) {
			vh.zan_icon.setImageDrawable(context.getResources().getDrawable(
					R.drawable.zan1));
			vh.zan.setText("取消赞" + "(" + zannum + ")");
			vh.zan.setTextColor(context.getResources()
					.getColor(R.color.zaned));
		} else {
			vh.zan_icon.setImageDrawable(context.getResources().getDrawable(
					R.drawable.zan2));
			vh.zan.setText("赞" + "(" + zannum + ")");
			vh.zan.setTextColor(context.getResources()
					.getColor(R.color.zanun));
		}

		// 自己只有可以删除内容
		if (util.getFromSp("uid", "").equals(user.getUid())) {
			vh.delete.setVisibility(View.VISIBLE);
		} else {
			vh.delete.setVisibility(View.GONE);
		}

		// New listener objects are made on every bind, so a recycled row never keeps a listener
		// pointing at the post it showed before.
		vh.icon.setOnClickListener(new onIconClickListener(position, newsInfo));
		vh.username.setOnClickListener(new onIconClickListener(position,
				newsInfo));
		vh.guanzhu
				.setOnClickListener(new onIconClickListener(position, newsInfo));
		vh.pinglun_kuang.setOnClickListener(new onPinglunClickListener(
				position, newsInfo));
		vh.zan_kuang.setOnClickListener(new onZanItemClickListener(newsInfo));
		vh.zhuanfa_kuang.setOnClickListener(new onZhuanfaClickListener(newsInfo));
		vh.jubao_kuang.setOnClickListener(new onJuBaoClickListener(newsInfo));
		vh.delete.setOnClickListener(new OnDeleteContentClickListener(position,
				newsInfo));
		convertView.setOnClickListener(new onContentClickListener(position,
				newsInfo));

		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row. It is stored in the row's tag, and
	 * getView reuses it for recycled rows.
	 */
	class ViewHolder {
		GridView mygridview;
		// url链接
		LinearLayout ll_url;
		LinearLayout ll_default;
		TextView url_title;
		ImageView url_iv;

		ImageView nongqing_iv;

		// 遍历的布局
		ImageView icon;
		TextView username;
		TextView guanzhu;
		TextView content;
		TextView time;
		TextView address;
		// 底部关于转发，评论，赞
		TextView zhuanfa;
		LinearLayout zhuanfa_kuang;
		TextView pinglun;
		LinearLayout pinglun_kuang;
		TextView zan;
		LinearLayout zan_kuang;
		TextView jubao;
		LinearLayout jubao_kuang;
		TextView delete;
		ImageView zan_icon;
	}

	/**
	 * Sends a like toggle for one post; the server reply is trusted to have flipped the state,
	 * which is then mirrored locally.
	 */
	class onZanItemClickListener implements OnClickListener {
		private DynamicMsgListContent data;

		public onZanItemClickListener(DynamicMsgListContent data) {
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			// Only the post id is sent to the "zan" endpoint; the server decides whether this is a
			// like or an unlike.
			Map<String, String> params = new HashMap<>();
			LogUtil.LogE(TAg, "赞data.getid:::::::::::" + data.getId());
			params.put("messageId", data.getId());
			NxtRestClientNew.post("zan", params, new HttpCallBack() {
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Toast.makeText(context, "请求接口数据失败", Toast.LENGTH_SHORT)
							.show();
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					String content1 = getContent(content);
					// Re-reads the count from this post, because the shared field may hold another
					// row's value from a later bind.
					zannum = Integer.parseInt(data.getZanNum());
					if (content1 == null) {
						Toast.makeText(context, "无数据，请检查网络是否连接！",
								Toast.LENGTH_SHORT).show();
					} else {
						LogUtil.LogE(TAg, content1);
						Zan news = (Zan) JsonPaser.getObjectDatas(Zan.class,
								content1);
						Toast.makeText(context, news.getMsg(),
								Toast.LENGTH_SHORT).show();

						// Flips the flag and the count based on the state before the call. For
						// example, iszan "1" with zanNum "0" gives -1, which is clamped to 0, and
						// then "0" is stored.
						if (data.getIszan().equals("1")) {
							data.setIszan("0");
							zannum = zannum - 1;
							if (zannum < 0) {
								zannum = 0;
							}
							LogUtil.LogE(TAg, "取消赞" + zannum);
							data.setZanNum(zannum + "");
						} else {
							data.setIszan("1");
							zannum = zannum + 1;
							LogUtil.LogE(TAg, "点赞" + zannum);
							data.setZanNum(zannum + "");
						}
						// The change is made on the post object itself, so redrawing the feed
						// adapters picks up the new label and color for that row.
						WeiBoFragment.messagePublicAdapter
								.notifyDataSetChanged();
						if (SouSuoContentActivity.messagePublicAdapter!=null) {
							SouSuoContentActivity.messagePublicAdapter
							.notifyDataSetChanged();
						}									
					}
				}
			});

		}
	}
	
	/**
	 * Asks for confirmation and then posts the post id to "jubao"; the only feedback is a toast
	 * with the server's message.
	 */
	class onJuBaoClickListener implements OnClickListener {
		private DynamicMsgListContent data;

		public onJuBaoClickListener(DynamicMsgListContent data) {
			this.data = data;
		}

		@Override
		public void onClick(View view) {
			new AlertDialog.Builder(context)
					.setTitle("提示")
					.setMessage("确定要举报？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Map<String, String> params = new HashMap<>();
									LogUtil.LogE(TAg, "举报data.getid:::::::::::"
											+ data.getId());
									params.put("messageId", data.getId());
									NxtRestClientNew.post("jubao",
											params, new HttpCallBack() {
												@Override
												public void onFailure(
														Throwable error,
														String content) {
													super.onFailure(error,
															content);
													Toast.makeText(context,
															"操作失败",
															Toast.LENGTH_SHORT)
															.show();
												}

												@Override
												public void onSuccess(
														String content) {
													super.onSuccess(content);
													Zan news = (Zan) JsonPaser
															.getObjectDatas(
																	Zan.class,
																	getContent(content));
													Toast.makeText(
															context,
															news.getMsg() + "",
															Toast.LENGTH_SHORT)
															.show();
												}
											});
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).show();
		}
	}

	/**
	 * Asks for confirmation and then posts the post id to "deldongtai". The list is changed only
	 * when the server's message allows it.
	 */
	class OnDeleteContentClickListener implements OnClickListener {
		// 要删除的内容所在的索引
		private int position;
		private DynamicMsgListContent data;

		public OnDeleteContentClickListener(int position,
				DynamicMsgListContent data) {
			this.position = position;
			this.data = data;
		}

		@Override
		public void onClick(View view) {
			new AlertDialog.Builder(context)
					.setTitle("提示")
					.setMessage("确定要删除？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Map<String, String> params = new HashMap<>();
									LogUtil.LogE(TAg, "删除data.getid:::::::::::"
											+ data.getId());
									params.put("messageId", data.getId());
									NxtRestClientNew.post("deldongtai",
											params, new HttpCallBack() {
												@Override
												public void onFailure(
														Throwable error,
														String content) {
													super.onFailure(error,
															content);
													Toast.makeText(context,
															"操作失败",
															Toast.LENGTH_SHORT)
															.show();
												}

												@Override
												public void onSuccess(
														String content) {
													super.onSuccess(content);
													Zan news = (Zan) JsonPaser
															.getObjectDatas(
																	Zan.class,
																	getContent(content));
													Toast.makeText(
															context,
															news.getMsg() + "",
															Toast.LENGTH_SHORT)
															.show();
													// When the server replies with this exact message,
													// nothing is removed and the adapters are only
													// redrawn. Any other message removes the item at the
													// captured position.
													if (news.getMsg().equals(
															"不能操作该信息")) {
														WeiBoFragment.messagePublicAdapter
																.notifyDataSetChanged();
														if (SouSuoContentActivity.messagePublicAdapter!=null) {
															SouSuoContentActivity.messagePublicAdapter
															.notifyDataSetChanged();
														}														
													} else {
														newsInfos_result
																.remove(position);
														WeiBoFragment.messagePublicAdapter
																.notifyDataSetChanged();
														if (SouSuoContentActivity.messagePublicAdapter!=null) {
															SouSuoContentActivity.messagePublicAdapter
															.notifyDataSetChanged();
														}														
													}
												}
											});
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).show();
		}
	}

	/**
	 * Routes a tap on the whole row: a plain post opens its detail screen, and a post with a link
	 * opens the link in NJLDetails.
	 */
	class onContentClickListener implements OnClickListener {
		private int position;
		private DynamicMsgListContent data;

		public onContentClickListener(int position, DynamicMsgListContent data) {
			this.position = position;
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			// Re-reads the link from the list at click time, because the shared urlLink field
			// holds the value of whichever row was bound last.
			urlLink = newsInfos_result.get(position).getUrlLink();
			if("".equals(urlLink)){
				Intent intent = new Intent(context, WeiBoActivity2.class);
				Bundle bundle = new Bundle();
				// The post travels both as a Serializable extra and through the static
				// WeiBoFragment.mydydata. Its position, id and the adapter's sort mode are added
				// as well.
				bundle.putSerializable("weibo", data);
				intent.putExtras(bundle);
				intent.putExtra("position", position);
				intent.putExtra("id", data.getId());
				intent.putExtra("sort", sort);
				WeiBoFragment.mydydata = data;
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);				
			}else{
				Intent xmwcc = new Intent(context, NJLDetails.class);// url
				xmwcc.putExtra("webviewpath", urlLink);
				xmwcc.putExtra("title", "详情");
				xmwcc.putExtra("flag", "gone");
				xmwcc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(xmwcc);
			}		
		}
	}

	/**
	 * Opens the poster's profile, passing the raw user JSON. The position argument is accepted but
	 * not kept.
	 */
	class onIconClickListener implements OnClickListener {
		private DynamicMsgListContent data;

		public onIconClickListener(int position, DynamicMsgListContent data) {
			this.data = data;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(context, UserDetailActivity.class);
			intent.putExtra("user", data.getUser());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Opens the comment screen for this post with a fixed position extra of 2, the post id, and
	 * the poster's JSON.
	 */
	class onPinglunClickListener implements OnClickListener {
		private DynamicMsgListContent data;

		public onPinglunClickListener(int position, DynamicMsgListContent data) {
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, WeiBoPingLunActivity.class);
			intent.putExtra("title", "评论");
			intent.putExtra("position", 2);
			intent.putExtra("id", data.getId());	
			intent.putExtra("user", data.getUser());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Opens the forward page for this item, as WeiBoAdapter does: mode 2 and the item id tell
	 * WeiBoZhuafaActivity which post is forwarded.
	 */
	class onZhuanfaClickListener implements OnClickListener {
		private DynamicMsgListContent data;

		public onZhuanfaClickListener(DynamicMsgListContent data) {
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, WeiBoZhuafaActivity.class);
			intent.putExtra("mode", 2);
			intent.putExtra("itemid", data.getId());
			intent.putExtra("title", "转\t发");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
