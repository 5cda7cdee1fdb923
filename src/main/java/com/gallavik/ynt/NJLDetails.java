/*
 * Shows an article page in a WebView with a drop-down menu for commenting, bookmarking and
 * sharing, plus a comment box and share buttons. onCreate builds the page URL from the intent's
 * "webviewpath" extra and values read through Util, then loads it. A background thread then
 * fetches the same URL with HtmlUtil and copies the share meta tags (image, title, description,
 * url, article id) into fields. The share paths dispatched from onClick (WeChat, SMS, Weibo,
 * in-app posts) later read those fields, so a share made before that thread ends sees nulls.
 * Bookmarking refetches the page and stores its HTML in a local database, and comments go to a
 * REST endpoint. A "WXPAYCallback" broadcast makes the WebView load Constans.WX_PayEntry.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.gallavik.nxtapp.common.HtmlUtil;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.database.SCDButil;
import com.gallavik.ynt.entity.ShouCang;
import com.gallavik.ynt.gongqiu.ZhuanfaActivity;
import com.gallavik.ynt.gongqiu.util.Constans;
import com.gallavik.ynt.gongqiu.util.FileUtil;
import com.gallavik.ynt.gongqiu.util.PublicResult;
import com.gallavik.ynt.utils.AccessTokenKeeper;
import com.gallavik.ynt.utils.ShareAppIDUtil;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.Util;
import com.gallavik.ynt.utils.WebViewWork;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 农技详情页面
 */
public class NJLDetails extends Activity implements OnClickListener {
	private static final String SDCARD_ROOT = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Function menu popup built by iniPopupWindow. It is only built when a network was active in
	 * onCreate, so it stays null otherwise, and onClick checks for that before showing it.
	 */
	private PopupWindow pw;
	/** 加载页面进度条 */
	private RelativeLayout rl;
	/** 收藏按钮图/评论-分享图 */
	private ImageView iv_share, iv_collection;
	/** 评论 */
	private EditText et_pinglun;
	/** 发送 */
	private TextView tv_send;
	/** 判断网络 */
	private NetworkInfo isNetWork;
	/** 加载网页 */
	private WebView WebView01;
	/** 评论内容 */
	private String pingluns;
	private Util util;
	private WebSettings webSettings;
	private Context context;
	/**
	 * Page URL with query parameters appended in onCreate. It is loaded into the WebView, fetched
	 * again for share meta tags and bookmarks, and handed to the WeChat and in-app friend shares.
	 */
	private String myurl;
	/**
	 * Static, so onCreate and synCookies write the same field; it holds the last cookie string
	 * read for a URL.
	 */
	private static String cookie;
	/**
	 * 菜单TextView
	 */
	private TextView tv_close;
	/***** 分享自定义菜单 *********/
	private final int[] mLocation = new int[2];
	/**
	 * Share popup, created on the first popShare call and reused after that.
	 */
	private PopupWindow window = null;
	/** 文章ID */
	private String vid;
	/** 功能容器 */
	private LinearLayout ll_gongneng;
	/** 按钮 */
	private ImageButton button_add;
	private IWXAPI api;
	private IWeiboShareAPI mWeiboShareAPI;
	private WeiboAuth mWeiboAuth;
	private SsoHandler mSsoHandler;

	private String TAG = "NJLDetails";
	private LinearLayout ll_sharenx;
	/**
	 * 100x100 thumbnail for Weibo shares. The background thread in onCreate makes it from the
	 * shareimg meta tag, and shareWB falls back to the loading_img drawable when there is no share
	 * image.
	 */
	private Bitmap thumbBmp;

	private String appname;
	private String flag;

	private String size;

	private String shareUrl;

	private String titleImg;

	private String atitle;

	private String shareid;

	private String description;

	private Bitmap mbBitmap;

	/**
	 * Filled from R.string.wb_key on each shareWB call.
	 */
	private String WBKEY = "";

	private String WXKEY = "";

	private Bitmap bmp;
	/**
	 * WeChat API object created with the activity as its context when the instance is constructed.
	 * onCreate registers it with wx_key, and every link tap passes it to WebViewWork.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; Android refuses window features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = (SoftApplication) getApplication();
		appState.addActivity(this);
		setContentView(R.layout.mlcxwebview);

		// 微信
		WXPayReceiver receiver = new WXPayReceiver();
		// On the "WXPAYCallback" broadcast, WXPayReceiver loads Constans.WX_PayEntry into the
		// WebView.
		registerReceiver(receiver, new IntentFilter("WXPAYCallback"));

		this.context = this;
		Intent intent1 = getIntent();
		flag = intent1.getStringExtra("flag");
		util = new Util(context);
		msgApi.registerApp(context.getResources().getString(R.string.wx_key));
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network state is read only once. Null means no active network: the page is not
		// loaded, only a toast shows, and the function menu is never built.
		isNetWork = cwjManager.getActiveNetworkInfo();
		button_add = (ImageButton) findViewById(R.id.button_add);
		button_add.setOnClickListener(this);
		ll_gongneng = (LinearLayout) findViewById(R.id.ll_gongneng);

		// A "gone" flag hides both the add button and the function container, so the menu cannot
		// be opened.
		if (flag != null && flag.equals("gone")) {
			button_add.setVisibility(View.GONE);
			ll_gongneng.setVisibility(View.GONE);
		}
		rl = (RelativeLayout) findViewById(R.id.webview_pro);
		// Keeps the loading overlay drawn above the WebView inside the RelativeLayout.
		rl.bringToFront();
		WebView01 = (WebView) findViewById(R.id.WebView01);
		tv_send = (TextView) findViewById(R.id.tv_send);
		et_pinglun = (EditText) findViewById(R.id.et_pinglun);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_collection = (ImageView) findViewById(R.id.iv_collection);
		tv_close = (TextView) findViewById(R.id.news_view_close);
		tv_close.setOnClickListener(this);
		tv_send.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		iv_collection.setOnClickListener(this);
		TextView tx_tv = (TextView) findViewById(R.id.category_title);
		// 获取详情路径
		Intent intent = getIntent();
		String path = intent.getStringExtra("webviewpath");

		if (path.contains("?")) {
			myurl = new StringBuilder(path).append("&").append("tokens=")
					.append(util.getFromSp("tokens", "")).toString();
		} else {
			myurl = new StringBuilder(path).append("?").append("uid=")
					.append(util.getFromSp("uid", "0")).append("&")
					.append("lng=").append(util.getFromSp("longitude", "0"))
					.append("&").append("lat=")
					.append(util.getFromSp("latitude", "0")).append("&")
					.append("token=").append(util.getFromSp("tokens", "0"))
					.append("&").append("imei=")
					.append(util.getFromSp("imei", "0")).append("&")
					.append("province=").append(util.getFromSp("province", ""))
					.append("&").append("city=")
					.append(util.getFromSp("city", "")).append("&")
					.append("district=")
					.append(util.getFromSp("district", "")).append("&")
					.append("address=").append(util.getFromSp("address", ""))
					.toString();
		}
		vid = intent.getStringExtra("vid");

		appname = intent.getStringExtra("appname");
		LogUtil.syso("nldeatils::::::::::" + vid);
		if (isNetWork != null) {
			rl.setVisibility(View.VISIBLE);

			iniPopupWindow();
			LogUtil.syso("myurl:" + myurl);
			WebView01.setScrollBarStyle(0);
			WebView01.setWebViewClient(new MyWebViewClient());
			WebView01.setWebChromeClient(new WebChromeClient());
			webSettings = WebView01.getSettings();
			webSettings.setJavaScriptEnabled(true);
			// Text size mapping: "0" gives LARGER, "1" gives NORMAL, "2" gives SMALLER. Any other
			// value, including an unset ("") preference, gives NORMAL.
			size = util.getFromSp("textsize", "");
			if ("0".equals(size)) {
				webSettings.setTextSize(WebSettings.TextSize.LARGER);
			} else if ("1".equals(size)) {
				webSettings.setTextSize(WebSettings.TextSize.NORMAL);
			} else if ("2".equals(size)) {
				webSettings.setTextSize(WebSettings.TextSize.SMALLER);
			} else {
				webSettings.setTextSize(WebSettings.TextSize.NORMAL);
			}
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			// Network images stay blocked until MyWebViewClient.onPageFinished turns the block
			// off.
			webSettings.setBlockNetworkImage(true);
			webSettings.setDomStorageEnabled(true);
			WebView01.reload();

			WebView01.loadUrl(myurl);

			// 同步cookies
			CookieSyncManager.createInstance(context.getApplicationContext());
			CookieManager cookieManager = CookieManager.getInstance();
			cookie = cookieManager.getCookie(myurl);
			cookieManager.setAcceptCookie(true);
			cookieManager.setCookie(myurl, cookie);
			CookieSyncManager.getInstance().sync();

		} else {
			Toast.makeText(this, "无网络！", Toast.LENGTH_SHORT).show();
		}

		// 网页取在后台，标题取到后再显示
		new Thread() {
			@Override
			public void run() {
				String htmlStr = HtmlUtil.getHtmlString(myurl);
				Document document = Jsoup.parse(htmlStr);

				// Each read takes the content attribute of the first element whose name starts
				// with the given prefix. Jsoup gives "" when none matches, so after this thread
				// the share fields are "" rather than null.
				titleImg = document.getElementsByAttributeValueStarting("name",
						"shareimg").attr("content");

				atitle = document.getElementsByAttributeValueStarting("name",
						"sharetitle").attr("content");

				description = document.getElementsByAttributeValueStarting("name",
						"sharedesc").attr("content");

				shareUrl = document.getElementsByAttributeValueStarting("name",
						"shareurl").attr("content");

				shareid = document.getElementsByAttributeValueStarting("name",
						"articleid").attr("content");

				// 微博分享的缩略图也在这里下载，不在界面线程
				if (!"".equals(titleImg)) {
					try {
						bmp = BitmapFactory.decodeStream(new URL(titleImg).openStream());
						thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
						bmp.recycle();
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// Views may only be touched on the UI thread. An empty or missing title falls back
				// to a default caption.
				runOnUiThread(new Runnable() {
					public void run() {
						tx_tv.setText(atitle != null && !atitle.equals("") ? atitle : "详细信息");
					}
				});
			}
		}.start();
	
		// Page scripts can call obj.click(). It fetches a fixed API page and overwrites atitle
		// with that page's meta name="test" content, so later shares use that title. Calls arrive
		// on the WebView's bridge thread, not the UI thread.
		WebView01.addJavascriptInterface(new Object(){
			public void click(){
				String htmlStr=HtmlUtil.getHtmlString(getString(R.string.host_m2) + "/app/server/index.php/api_interface/uploadsellbuy_sa");
				Document document = Jsoup.parse(htmlStr);
				atitle = document.head().getElementsByAttributeValue("name", "test").attr("content");
				LogUtil.LogE(TAG, atitle);
				
			}
		},"obj");
	}

	/**
	 * 更新cookies
	 */
	public static void synCookies(Context context, String url) {
		CookieSyncManager.createInstance(context.getApplicationContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookie = cookieManager.getCookie(url);
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(url, cookie);
		CookieSyncManager.getInstance().sync();

	}

	/**
	 * 初始化功能菜单：评论、收藏、分享
	 */
	private void iniPopupWindow() {
		// Inflates detail_tool. Items 01 (comment), 02 (bookmark) and 06 (share) send their clicks
		// to onClick, and items 03 and 04 are hidden. Any failure is only printed, leaving pw
		// null.
		try {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout1 = inflater.inflate(R.layout.detail_tool, null);
			LinearLayout layout01 = (LinearLayout) layout1
					.findViewById(R.id.llayout01);
			LinearLayout layout02 = (LinearLayout) layout1
					.findViewById(R.id.llayout02);
			LinearLayout layout03 = (LinearLayout) layout1
					.findViewById(R.id.llayout03);
			LinearLayout layout04 = (LinearLayout) layout1
					.findViewById(R.id.llayout04);
			LinearLayout layout06 = (LinearLayout) layout1
					.findViewById(R.id.llayout06);
			layout01.setOnClickListener(this);
			layout02.setOnClickListener(this);
			layout06.setOnClickListener(this);
			layout03.setVisibility(View.GONE);
			layout04.setVisibility(View.GONE);
			// 创建 PopupWindow对象，其中：
			// 第一个参数是用于PopupWindow中的View，第二个参数是PopupWindow的宽度，第三个参数是PopupWindow的高度
			// 第四个参数指定PopupWindow能否获得焦点
			pw = new PopupWindow(layout1,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
			// 设置PopupWindow可获得焦点
			pw.setFocusable(true);
			// 设置PopupWindow的背景
			pw.setBackgroundDrawable(getResources().getDrawable(
					R.color.transparent));
			// 设置PopupWindow点击外部会自动消失
			pw.setOutsideTouchable(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 覆写onKeyDown方法 点击返回按钮如果网页能返回则继续返回网页
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first steps through WebView history and consumes the key. With no history the
		// activity finishes, and super still receives the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (WebView01.canGoBack()) {
				WebView01.goBack();
				return false;
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		// One dispatcher for every registered view: page buttons, function menu items and share
		// popup items, matched by view id.
		int id = view.getId();
		if (id == R.id.news_view_back) {
			if (WebView01.canGoBack()) {
				WebView01.goBack();
			} else {
				finish();
			}
		} else if (id == R.id.news_view_close) {
			finish();
		} else if (id == R.id.llayout01) {// llayout01 评论
			Intent intent = new Intent(this, ZhuanfaActivity.class);
			intent.putExtra("mode", 1);
			intent.putExtra("vid", vid);
			intent.putExtra("title", "评论");
			startActivity(intent);
			if (pw != null && pw.isShowing()) {
				pw.dismiss();
			}

		} else if (id == R.id.llayout02) {// llayout02收藏
			collection();
		} else if (id == R.id.llayout06) {// llayout06分享
			popShare();
		} else if (id == R.id.button_add && pw != null) {// 无网络时没有功能菜单
			if (pw.isShowing()) {
				pw.dismiss();
			} else {
				// Fills mLocation with the button's screen position, then drops the menu down
				// beneath the button.
				button_add.getLocationOnScreen(mLocation);
				pw.showAsDropDown(button_add);
			}
			// 评论
		} else if (id == R.id.tv_send) {
			// Only users whose stored status is "1" may comment; others are sent to JiHuoActivity.
			// The post is asynchronous, so the comment list opens before the server answers, and
			// its toast appears later.
			if ("1".equals(util.getFromSp("status", ""))) {
				pingluns = et_pinglun.getText().toString();
				if (pingluns != null && !"".equals(pingluns)) {
					RequestParams rp = new RequestParams();
					rp.put("siteid", getResources().getString(R.string.siteid));
					rp.put("itemid", vid);
					rp.put("userid", util.getFromSp("uid", ""));
					rp.put("content", pingluns);
					rp.put("critics", util.getFromSp("name", ""));
					postPingLun(rp);
					et_pinglun.setText("");
					Intent intent = new Intent(this, ZhuanfaActivity.class);
					intent.putExtra("mode", 1);
					intent.putExtra("vid", vid);
					intent.putExtra("title", "评论");
					startActivity(intent);
				} else {
					Toast.makeText(this, "评论不能为空!", Toast.LENGTH_SHORT).show();
				}
			} else {
				Intent intent = new Intent(this, JiHuoActivity.class);
				intent.putExtra("sort", "1");
				intent.putExtra("jihuo", "xinwen");
				startActivity(intent);
			}

		} else if (view.getId() == R.id.iv_share) {
			// 分享
			popShare();

		} else if (view.getId() == R.id.iv_collection) {// 收藏
			collection();
		} else if (view.getId() == R.id.share_wx) {
			// These ids exist only in the share popup, so window was already created by popShare
			// when they arrive. The last argument of shareWX1 is 1 for one WeChat target and 0 for
			// the other.
			window.dismiss();
			ShareAppIDUtil.shareWX1(this, myurl, 1);
		} else if (view.getId() == R.id.share_wxpy) {
			window.dismiss();
			ShareAppIDUtil.shareWX1(this, myurl, 0);
		} else if (view.getId() == R.id.share_dx) {
			window.dismiss();
			shareDX();
		} else if (view.getId() == R.id.share_wb) {
			window.dismiss();
			shareWB();
		} else if (view.getId() == R.id.share_nxpy) {
			window.dismiss();
			// The share is counted with the current title and article id before moving to the
			// friend picker.
			ShareAppIDUtil.putShareCount(context, atitle, shareid);
			Intent intent = new Intent(context, ShareNXFriendActivity.class);
			intent.putExtra("shareUrl", myurl);
			startActivity(intent);
		} else if (view.getId() == R.id.share_nxdt) {
			window.dismiss();
			ShareAppIDUtil.putShareCount(context, atitle, shareid);
			shareNX();
		}
	}

	/**
	 * 农信分享动态
	 */
	private void shareNX() {
		// An unset status defaults to "1". "0" opens activation for posts, and "1" opens
		// FaBiaoActivity with the share title, URL and image. Any other value does nothing.
		String status = util.getFromSp("status", "1");

		if (status != null || !"".equals(status)) {
			if (status.equals("0")) {
				Intent intent = new Intent(context, JiHuoActivity.class);
				intent.putExtra("sort", "1");
				intent.putExtra("jihuo", "dongtai");
				startActivity(intent);

			} else if (status.equals("1")) {
				Intent intent = new Intent(this, FaBiaoActivity.class);
				intent.putExtra("sort", "1");
				intent.putExtra("title", atitle);
				intent.putExtra("shareUrl", shareUrl);
				intent.putExtra("shareimg", titleImg);
				startActivity(intent);
			}

		}
	}

	/**
	 * 收藏
	 */
	private void collection() {
		// The page is refetched on a worker thread. The title comes from <title> in the head, not
		// from the share meta tag.
		new Thread() {
			@Override
			public void run() {
				try {

					String content = HtmlUtil.getHtmlString(myurl);

					// 获取title
					Document document = Jsoup.parse(content);
					Element el = document.head();
					Elements els = el.getElementsByTag("title");
					String aticle = els.text();

					// 添加到数据库
					SCDButil dbutil = new SCDButil(NJLDetails.this);
					boolean isSc = false;
					// Duplicates are matched on the full HTML of every stored record, not on the
					// URL. If the page's HTML changed since the last bookmark, a second record is
					// saved.
					List<ShouCang> sclist = dbutil.getShouCang(null, null);
					for (int i = 0; i < sclist.size(); i++) {
						if (content.equals(sclist.get(i).getContent())) {
							isSc = true;
						}
					}
					// 网页没取到（HtmlUtil 失败时回空串）就不存，也不说成功
					final boolean saved = !"".equals(content);
					// The toast reports success whenever the page was fetched, including when it
					// was already bookmarked and nothing was inserted.
					if (!isSc && saved) {
						dbutil.insert(aticle, content, myurl,
								FileUtil.getCurrentTime(0), "html", atitle);

					}
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(NJLDetails.this, saved ? "收藏成功!" : "收藏失败，请检查网络",
									Toast.LENGTH_SHORT).show();
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

		// Runs right after the thread starts, without waiting for the save.
		if (pw != null && pw.isShowing()) {
			pw.dismiss();
		}
	}

	/**
	 * 分享
	 */

	private void popShare() {
		// The function menu closes first so that the two popups never show together.
		if (pw != null && pw.isShowing()) {
			pw.dismiss();
		}
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.share_wx, null);
		TextView share_wx = (TextView) view.findViewById(R.id.share_wx);
		TextView share_wxpy = (TextView) view.findViewById(R.id.share_wxpy);
		TextView share_dx = (TextView) view.findViewById(R.id.share_dx);
		TextView share_wb = (TextView) view.findViewById(R.id.share_wb);
		ll_sharenx = (LinearLayout) view.findViewById(R.id.ll_sharenx);
		// The in-app share row shows only when the stored APPNAME equals this literal; otherwise
		// it keeps its layout default.
		if ("农信".equals(util.getFromSp("APPNAME", ""))) {
			ll_sharenx.setVisibility(View.VISIBLE);
		}
		TextView share_nxdt = (TextView) view.findViewById(R.id.share_nxdt);
		TextView share_nxpy = (TextView) view.findViewById(R.id.share_nxpy);
		share_wx.setOnClickListener(this);
		share_wxpy.setOnClickListener(this);
		share_dx.setOnClickListener(this);
		share_wb.setOnClickListener(this);
		share_nxdt.setOnClickListener(this);
		share_nxpy.setOnClickListener(this);

		// 隐藏软键盘
		InputMethodManager im = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		// Hides the soft keyboard, which the comment box may be holding open, before the popup
		// appears.
		im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		// The popup is focusable and given an empty BitmapDrawable background, so touches outside
		// dismiss it.
		if (window == null) {
			window = new PopupWindow(view,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			window.setAnimationStyle(R.style.popuStyle);
			window.setBackgroundDrawable(new BitmapDrawable());
		}

		// Centered over the root layout RelativeLayout01.
		window.showAtLocation((View) this.findViewById(R.id.RelativeLayout01),
				Gravity.CENTER, 0, 0); // 设置PopupWindow显示的位置
	}

	/**
	 * 提交评论
	 * 
	 * @param rp
	 *            siteid:站点id userid:用户id itemid:文章id content:评论内容 critics:用户昵称
	 */
	public void postPingLun(RequestParams rp) {
		// Sent as a GET through NxtRestClient. A parsed result of "0" means success. An unparsable
		// body (null) or a network failure shows the failure toast.
		NxtRestClient.get(Constans.PINGLUN_POST_URL, rp,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						PublicResult objectDatas = (PublicResult) JsonPaser.getObjectDatas(
								PublicResult.class, content);
						Toast.makeText(NJLDetails.this, objectDatas != null && "0".equals(objectDatas.getResult())
								? "评论成功" : "评论失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Toast.makeText(NJLDetails.this, "评论失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 分享到微博客户端专用
	 */

	private void shareWB() {

		// The share is counted first, then the Weibo SDK objects are rebuilt on every call.
		ShareAppIDUtil.putShareCount(context, atitle, shareid);

		WBKEY = getResources().getString(R.string.wb_key);
		// 有分享图时缩略图已由取网页的线程下好
		if ("".equals(titleImg) || titleImg == null) {

			thumbBmp = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.loading_img);
		}

		// 初始化SDK
		mWeiboAuth = new WeiboAuth(this, WBKEY, ShareAppIDUtil.WBURL,
				ShareAppIDUtil.WBSCOPE);

		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, WBKEY);
		// 判断是否安装微博客户端
		boolean isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();
		if (!isInstalledWeibo) {
			mWeiboShareAPI
					.registerWeiboDownloadListener(new IWeiboDownloadListener() {
						@Override
						public void onCancel() {
							Toast.makeText(NJLDetails.this, "取消",
									Toast.LENGTH_SHORT).show();
						}
					});

		}

		// When the Weibo client is missing, its download listener shows a toast if the user
		// cancels the download.
		mWeiboShareAPI.registerApp();
		if (!mWeiboShareAPI.isWeiboAppInstalled()) {
			mWeiboShareAPI
					.registerWeiboDownloadListener(new IWeiboDownloadListener() {
						@Override
						public void onCancel() {
							Toast.makeText(NJLDetails.this, "取消",
									Toast.LENGTH_SHORT).show();
						}
					});
		}

		// 授权
		mSsoHandler = new SsoHandler(this, mWeiboAuth);
		// Starts SSO authorization. Its result returns through onActivityResult to
		// authorizeCallBack. The share below is sent right away, without waiting for that result.
		mSsoHandler.authorize(new AuthListener());
		// 判断微博客户端是否支持SDK分享
		if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
			// After the meta thread has run, titleImg is "" rather than null, so the image object
			// is added whenever that thread has finished.
			if (titleImg != null)
				weiboMessage.imageObject = getImageObj();
			weiboMessage.mediaObject = getWebpageObj();
			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			// The current time in milliseconds serves as the transaction id of this share request.
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMessage;
			mWeiboShareAPI.sendRequest(request);
		} else {
			Toast.makeText(
					this,
					"微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本。",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 分享到短信专用
	 */
	private void shareDX() {

		ShareAppIDUtil.putShareCount(context, atitle, shareid);

		// The SMS body has the form "【title】#shareUrl". It is started with request code 1002, and
		// the result also reaches onActivityResult.
		Uri smsToUri = Uri.parse("smsto:");
		Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
		sendIntent.putExtra("sms_body", "【" + atitle + "】#" + shareUrl);
		sendIntent.setType("vnd.android-dir/mms-sms");
		startActivityForResult(sendIntent, 1002);

	}

	private ImageObject getImageObj() {
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(thumbBmp);
		return imageObject;
	}

	private WebpageObject getWebpageObj() {
		WebpageObject mediaObject = new WebpageObject();
		// A new GUID per share identifies this webpage object to the SDK.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = atitle;
		mediaObject.description = description;
		mediaObject.setThumbImage(thumbBmp);
		mediaObject.actionUrl = shareUrl;
		mediaObject.defaultText = atitle;
		return mediaObject;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every activity result to the SSO handler once shareWB has created it. Before
		// that, results are ignored.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * A token that parses as valid is stored through AccessTokenKeeper. Otherwise a failure
	 * message is shown, with the returned code appended when one exists.
	 */
	class AuthListener implements WeiboAuthListener {
		private Oauth2AccessToken mAccessToken;

		@Override
		public void onComplete(Bundle values) {

			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {
				// 保存 Token
				AccessTokenKeeper.writeAccessToken(NJLDetails.this, mAccessToken);
				Toast.makeText(NJLDetails.this, "授权成功", Toast.LENGTH_SHORT)
						.show();
			} else {
				String code = values.getString("code");
				String message = "分享失败";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				Toast.makeText(NJLDetails.this, message, Toast.LENGTH_LONG)
						.show();
			}
		}

		@Override
		public void onCancel() {
			Toast.makeText(NJLDetails.this, "分享取消！", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(NJLDetails.this,
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * Sends every link tap to WebViewWork, shows the loading overlay while a page loads, and hides
	 * the WebView on load errors.
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public WebResourceResponse shouldInterceptRequest(
				WebView view, WebResourceRequest request) {

			return super.shouldInterceptRequest(view, request);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from loading the URL itself; WebViewWork decides
			// what happens with it.
			WebViewWork.executive(NJLDetails.this, url, view, msgApi);
			return true;
		}

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {

			return super.shouldOverrideKeyEvent(view, event);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The overlay shows for each new page, including pages reached from history.
			rl.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Images were blocked since onCreate and are unblocked here. The close text shows only
			// while there is WebView history to return from.
			webSettings.setBlockNetworkImage(false);
			super.onPageFinished(view, url);
			rl.setVisibility(View.GONE);
			if (WebView01.canGoBack()) {
				tv_close.setVisibility(View.VISIBLE);
			} else {
				tv_close.setVisibility(View.GONE);
			}

		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// On an error the whole WebView is hidden, and a toast asks the user to check the
			// network.
			WebView01.setVisibility(View.GONE);
			Toast.makeText(context, "请检查网络是否可用！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Registered in onCreate for "WXPAYCallback". Each broadcast loads Constans.WX_PayEntry into
	 * the WebView.
	 */
	public class WXPayReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			WebView01.loadUrl(Constans.WX_PayEntry);
		}
	}
}
