/*
 * Shows one chat conversation, either with a single peer or in a group room, and sends text, voice
 * and picture messages to it. onCreate reads the peer id and display data from the launching
 * Intent, joins the room for group chats, makes sure the shared in-memory message map holds an
 * entry for the peer, builds the views and registers two receivers. Each outgoing message is first
 * stored through save2ChatDb, then a "com.gallavik.sendmsg" broadcast carries its id to the
 * SendMSGReceiver registered in onCreate. Voice and picture files go through a chain of handler
 * messages: what 4 fetches an upload token, 3 uploads the file, 1 sends the returned key and 2
 * marks a failure. When the peer's profile carries an action menu, that menu replaces the input
 * area.
 */
package com.gallavik.chat.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.chat.R;
import com.gallavik.chat.adapter.ChatAdapter;
import com.gallavik.chat.adapter.MenuAdapter;
import com.gallavik.chat.database.CacheData;
import com.gallavik.chat.database.ChatDbHelper;
import com.gallavik.chat.database.FriendDao;
import com.gallavik.chat.imageutil.ImageZipUtil;
import com.gallavik.chat.listener.SendMSGReceiver;
import com.gallavik.chat.model.ActionMenu;
import com.gallavik.chat.model.Contracts;
import com.gallavik.chat.model.Menu;
import com.gallavik.chat.model.Msg;
import com.gallavik.chat.model.OneFridenMessages;
import com.gallavik.chat.model.PersonalUserinfo;
import com.gallavik.chat.service.XmppApplication;
import com.gallavik.chat.service.XmppConnection;
import com.gallavik.chat.service.XmppService;
import com.gallavik.chat.util.Contants;
import com.gallavik.chat.util.DateUtil;
import com.gallavik.chat.util.GetImagePath;
import com.gallavik.chat.util.Util;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClientNew;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.nxtapp.listview.PullDownListView;
import com.gallavik.nxtapp.setting.GetHost;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.demo.MyActivity;
import com.qiniu.io.IO;
import com.qiniu.utils.QiniuException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天界面
 *
 */
public class MyChatActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener, PullDownListView.OnRefreshListioner , TextWatcher {

    private static final String TAG = "MyChatActivity";

	/**
	 * Request codes given to startActivityForResult and matched again in onActivityResult: gallery
	 * pick before API 19, camera capture, and the media-store pick used from API 19 on.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int SELECT_PIC_KITKAT = 2;

	/**
	 * Used only by onRefresh to delay loading older history by one second.
	 */
	private Handler mHandler = new Handler();

	
	/**
	 * True only when ACTION is "joinMultiChat"; it selects the room join, the groupchat packet
	 * type and the "groupchat" message type stored locally.
	 */
	private boolean isFromGroup;
	
	private MediaRecorder iMediaRecorder;
	/**
	 * Static, so the directory and the most recent recording are shared by all instances;
	 * ACTION_UP reads iRecAudioFile to build the voice message.
	 */
	public static File iRecAudioDir;// 录音文件目录
	public static File iRecAudioFile;// 录音文件名
	/**
	 * Prefix for File.createTempFile, so recordings are named like iRecorder_<random>.aac in the
	 * recording directory.
	 */
	private String iTempFileNameString = "iRecorder_";
	
	public static AnimationDrawable animationDrawable;
	private Button yuyin;
	public  static PopupWindow pw ;
	private TextView chat_name;
	private EditText msgText;
	private Button btsend, mBtnBack;
	private ListView listview;
	private ChatAdapter adapter;
	/**
	 * The same object that is stored in XmppApplication.AllFriendsMessageMapData under pFRIENDID,
	 * so adding to its MessageList changes what ChatAdapter shows and what other screens read.
	 */
	OneFridenMessages friendMessageBean; // 对方发的信息所有组合

	/**
	 * pFRIENDID is the full peer id and struname the part before "@". myMsgId is a millisecond
	 * timestamp used as the row key (column "reserve2") for later updates. picZipPath, upZipPath
	 * and mPhotoPath are the thumbnail, the upload copy and the source path of the current
	 * picture.
	 */
	private String pFRIENDID, lastMsg,myMsgId,UHEAD,OPPOHEAD,NICK,ACTION,DAILYNEWS,picZipPath, upZipPath,struname,mPhotoPath;

	/**
	 * Snapshot taken once in onCreate; null means there was no active network, which makes
	 * initView use cached profile data.
	 */
	private NetworkInfo isNetWork;
	/**
	 * isPic is true while the input is empty, so the send button opens the picture menu instead of
	 * sending text. isWenzi records whether the voice or menu layout is currently showing.
	 */
	private boolean isSDCardExit,isPic,isWenzi,isML;
	private Drawable drawable_2;
	private ImageView iv,iv_yuyin_wenzi,iv_huatong;
	private RelativeLayout rl;
	private GridView gridView;
	private IntentFilter intentFilter;
	public  File picFile;
	private Uri uri,fileUri;
	private TextView only_textview;
	Contracts findinfo;
	public static String showuserinfo = GetHost.getHost()+"/json/personaluserinfo.json";
	private PopupWindow window = null;
	/**
	 * mytitle and myurl hold the single menu entry for OnTextClickListener. yuyinmsg is the file
	 * name used as the upload key for both voice and picture files.
	 */
	private String mytitle,myurl,yuyinmsg = null;
	FriendDao  dao;
	private Util util;
	private List<Menu> mdatas;
	/**
	 * Entries are appended by dtlist and indexed by position in MainGridClickListener, so the
	 * order must match the grid adapter's list.
	 */
	private List<ActionMenu> fwlist = new ArrayList<ActionMenu>();
	private MyActivity myActivity;
	private PersonalUserinfo news;
	private SendMSGReceiver msgreceiver;

	/**
	 * Set only for group chats.
	 */
	private MultiUserChat muc;
	private PullDownListView mPullDownView;
	UpMessageReceiver mUpMessageReceiver;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.chat_main);
		ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		isNetWork = con.getActiveNetworkInfo();
		util = new Util(this);
		// FRIENDID must be present; the split below throws on null.
		pFRIENDID = getIntent().getStringExtra("FRIENDID");

        // For an id "abc@host" struname becomes "abc"; an id with no "@" is used whole.
        String  uname[] =pFRIENDID.split("@");
        struname = uname[0];

        LogUtil.LogI(TAG,"FRIENDID:"+pFRIENDID);
		NICK  = getIntent().getStringExtra("NICK");
		UHEAD  = getIntent().getStringExtra("UHEAD");
		/** 对方头像*/
		OPPOHEAD = getIntent().getStringExtra("OPPOHEAD");
		ACTION  = getIntent().getStringExtra("ACTION");
		DAILYNEWS = getIntent().getStringExtra("DAILYNEWS");


		isFromGroup = "joinMultiChat".equals(ACTION);
		// Registered before anything can be sent, because every send path ends in a
		// "com.gallavik.sendmsg" broadcast that this receiver handles.
		intentFilter = new IntentFilter("com.gallavik.sendmsg");
		msgreceiver  = new SendMSGReceiver();
		com.gallavik.ynt.utils.Util.registerOwnReceiver(this, msgreceiver, intentFilter);

		if(isFromGroup){
			// Create a MultiUserChat using an XMPPConnection for a room
			muc = new MultiUserChat(
			        XmppConnection.getConnection(), pFRIENDID);

			// Join the room using the current user as nickname
			try {
				 // Asks the room for at most the last 20 stanzas of history on joining.
				 DiscussionHistory history = new DiscussionHistory();
				 history.setMaxStanzas(20);
				// Joins with the logged-in user as nickname, an empty password and the
				// connection's packet reply timeout.
				muc.join(XmppApplication.user, "", history, XmppConnection.getConnection().getPacketReplyTimeout());
			} catch (Exception e) {
				// On a failed join the connection is reopened and the user logged in again if
				// needed; the join itself is not repeated here.
				if(!XmppConnection.isConnected()){
					XmppConnection.openConnection();
				}
				if(!XmppConnection.getConnection().isAuthenticated()){
					XmppService.login(XmppApplication.user, XmppApplication.password);
				}
				e.printStackTrace();
			}


		}

	    myActivity = new MyActivity();




        // 在"单聊列表"及"群聊列表" 点击头像进入或者点击"搜索列表"进入聊天窗口数据库已保存当前聊天对方.
        // 如果是新的聊天会话,在内存中是获取不到聊天记录的,且数据库也没有open,需open并从数据库中读出并显示聊天记录.
        if (XmppApplication.AllFriendsMessageMapData.get(pFRIENDID)==null){
            // The helper is opened lazily on "chat.db" so that getChatMsg can read stored history
            // for a conversation not yet held in memory.
            if(XmppApplication.chatDbHelper==null){
                XmppApplication.chatDbHelper = ChatDbHelper.getInstance(this,"chat.db");
            }
            XmppApplication.chatDbHelper.getChatMsg(pFRIENDID);
        }
        mUpMessageReceiver = new UpMessageReceiver();
        // 接收当前聊天对象的消息更新广播
        IntentFilter filter = new IntentFilter("com.tarena.xmpp.chat.up.message.action");
        // Only intents with a data URI of scheme xmpp and this authority are delivered, so updates
        // for other conversations never reach this screen. Handler cases 2 and 5 build such a URI
        // from the text before "@" in pFRIENDID.
        filter.addDataScheme("xmpp");
        filter.addDataAuthority(XmppService.getUsername(pFRIENDID), null);
        com.gallavik.ynt.utils.Util.registerOwnReceiver(this, mUpMessageReceiver, filter);

		ChatManager.getInstanceFor(XmppConnection.getConnection());
		// 获取与对方聊天,所发送和接收的所有信息
		friendMessageBean = XmppApplication.AllFriendsMessageMapData.get(pFRIENDID);
		{
			/** 第一次打开应用_第一次和某个人聊天 */
			if (friendMessageBean == null) {
				// 消息跳转到聊天界面,保存消息,实例第一个泛型,用于显示每条消息.第二个泛型,用于发送，接收消息重复抽取
				friendMessageBean = new OneFridenMessages();
				// 将我和对方聊天 所有的 发送和接收到的所有消息存入.内存.当前/退出软件都存在(保存和对方所有的会话记录,发出您,接收人)
				XmppApplication.AllFriendsMessageMapData.put(pFRIENDID, friendMessageBean);
			}
			// Must run after friendMessageBean is set, because the ChatAdapter built in initView
			// keeps that object.
			initView();


			// 判断sd卡是否存在
			isSDCardExit = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			// Without external storage there is no recording directory, and onTouch refuses to
			// record.
			if (isSDCardExit) {
				// 用于存储录音文件
				iRecAudioDir = new File(Contants.NX_SEND_SAVE_PATH);
				if (!iRecAudioDir.exists()) {
					iRecAudioDir.mkdirs();
				}
			} else {
				Util.showMsg(MyChatActivity.this, "未找到SD卡");
			}
			// The title prefers NICK, then a fixed name for one fixed id, then the user part of
			// the peer id.
			if (NICK != null && !"".equals(NICK)) {
                chat_name.setText(XmppService.getUsername(NICK));
			} else {
			    if("10000@chat.example".equals(pFRIENDID)){
			        chat_name.setText("农信小助手");
			    }else{
			        chat_name.setText(XmppService.getUsername(pFRIENDID));
			    }

			}

            //进入聊天窗口,自身未读消息数归0
            XmppApplication.AllFriendsMessageMapData.get(pFRIENDID).NewMessageCount = 0;
            // The count is saved under the peer id joined with the current user, so each account
            // keeps its own unread count per peer.
            XmppApplication.sharedPreferences.edit().putInt(pFRIENDID+XmppApplication.user, XmppApplication.AllFriendsMessageMapData.get(pFRIENDID).NewMessageCount).commit();

			// Used when the header image is tapped, to look up the peer's contact details.
			dao = new FriendDao(MyChatActivity.this);
			findinfo = new Contracts();

		}
		
		// A daily-news payload from the Intent is sent as soon as the screen is set up, which
		// needs the adapter and message holder created above.
		if (DAILYNEWS != null) {
			sendNewMsg();
		} 
			
	}
	/** 初始化控件并加载用户信息*/
	private void initView(){
        mPullDownView = (PullDownListView)this.findViewById(R.id.sreach_list);
        mPullDownView.setRefreshListioner(this);
        mPullDownView.setMore(false);
        listview = mPullDownView.mListView;
        // Mode 2 is ListView's always-scroll transcript mode, so new rows always scroll the list
        // to the bottom.
        listview.setTranscriptMode(2);
		chat_name = (TextView) findViewById(R.id.chat_name);
		msgText = (EditText) findViewById(R.id.formclient_text);
		msgText.addTextChangedListener(this);

		mBtnBack = (Button) findViewById(R.id.chat_back);
		mBtnBack.setOnClickListener(this);
		btsend = (Button) findViewById(R.id.formclient_btsend);
		btsend.setOnClickListener(this);
		adapter = new ChatAdapter(MyChatActivity.this, friendMessageBean, UHEAD,OPPOHEAD,pFRIENDID);
		listview.setAdapter(adapter);
		// Starts at the last message rather than the top.
		listview.setSelection(adapter.getCount());

		yuyin =(Button)findViewById(R.id.btn_yuyin_send);
		yuyin.setOnTouchListener(this);
		iv_yuyin_wenzi =(ImageView) findViewById(R.id.iv_yuyin_wenzi);
		iv_yuyin_wenzi.setOnClickListener(this);

		iv_huatong =(ImageView) findViewById(R.id.iv_huatong);

		// The input starts empty, so the send button starts in picture mode.
		isPic = true;
		// Kept "true" while the chat is open; onDestroy writes "false".
		util.saveToSp("isInMychat", "true");
		rl=(RelativeLayout)findViewById(R.id.rl);
		rl.setOnClickListener(this);
		iv =(ImageView)findViewById(R.id.ml);
		gridView = (GridView) findViewById(R.id.main_gv);
		// A transparent selector removes the default highlight on grid items.
		gridView.setSelector(new ColorDrawable(0));
		only_textview = (TextView) findViewById(R.id.only_textview);

		// With cached data and no network the cache is used; in every other case the profile is
		// fetched again, even offline without a cache.
		String  cacheinfo = CacheData.getCacheData("showuserinfo/"+struname);
		if(cacheinfo!=null){//有缓存
			if(isNetWork == null){//有缓存,没有网络
				dtlist(cacheinfo);
			}else{//有网络
				getuserinfo();
			}
		}else{//没有缓存
			getuserinfo();
		}
	}
	/**从网络获得用户信息*/
	public void getuserinfo(){
		// Posts the bare user name; on success dtlist parses the reply and also refreshes the
		// cache, while a null body only shows a toast and leaves the layout as built in initView.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uname", struname);
		NxtRestClientNew.post("showuserinfo", params,
				new HttpCallBack() {
					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
					}
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						String content = getContent(t);
						LogUtil.LogE(TAG, "content===" + content);
						if (content == null) {
							Toast.makeText(MyChatActivity.this, "无数据，请检查网络是否连接！", Toast.LENGTH_SHORT).show();
						} else {
							dtlist(content);
						}
					}
				});
	}
	private void dtlist(String content) {
		// The content is written back to the cache on every call, including when it came from the
		// cache.
		CacheData.saveCacheData(content, "showuserinfo/"+struname);
		news = (PersonalUserinfo) JsonPaser.getObjectDatas(PersonalUserinfo.class, content);
		// A non-empty action menu replaces the text input, the voice toggle and the send button
		// with the menu area rl.
		if(news.getActionmenu()!=null&&!news.getActionmenu().equals("")){//ACTIONMENU 有值
			msgText.setVisibility(View.GONE);
			iv_yuyin_wenzi.setVisibility(View.GONE);
			btsend.setVisibility(View.GONE);
			rl.setVisibility(View.VISIBLE);

			List<ActionMenu> actionmenu = JsonPaser.getArrayDatas(ActionMenu.class, news.getActionmenu());
			LogUtil.LogE(TAG, "actionmenu===" + actionmenu);
			// Entries are added to what fwlist already holds.
			fwlist.addAll(actionmenu);
			// One entry shows a plain text link; the loop leaves that single entry's title and URL
			// in mytitle and myurl. Zero or several entries go to the grid.
			if(fwlist.size()==1){
				only_textview.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				for(int i=0;i<fwlist.size();i++){
					mytitle=fwlist.get(i).getTitle();
					myurl = fwlist.get(i).getUrl();
				}
				only_textview.setText(mytitle);
				only_textview.setOnClickListener(new OnTextClickListener());
			}else{
				gridView.setVisibility(View.VISIBLE);
				only_textview.setVisibility(View.GONE);
				MainGridViewAdapter gv = new MainGridViewAdapter(fwlist, MyChatActivity.this);
				gridView.setAdapter(gv);
				gridView.setOnItemClickListener(new MainGridClickListener());
			}
		}else{//ACTIONMENU 没值，不显示
			rl.setVisibility(View.GONE);
			msgText.setVisibility(View.VISIBLE);
			iv_yuyin_wenzi.setVisibility(View.VISIBLE);
			btsend.setVisibility(View.VISIBLE);
		}
	}
	/***
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// 返回按钮的点击事件
		if (v.getId() == R.id.chat_back) {
			// 未读消息数归0
			XmppApplication.AllFriendsMessageMapData.get(pFRIENDID).NewMessageCount = 0;
			// The reset count is persisted before leaving so the conversation list reads zero
			// unread.
			XmppApplication.sharedPreferences.edit().putInt(pFRIENDID+XmppApplication.user, XmppApplication.AllFriendsMessageMapData.get(pFRIENDID).NewMessageCount).commit();
			unregisterReceiver(mUpMessageReceiver);
			finish();

		} else if (v.getId() == R.id.formclient_btsend) {
			// isPic is false only while the input holds text, so this branch sends text with a
			// fresh timestamp id.
			if(isPic==false){//发送消息
				myMsgId =String.valueOf(System.currentTimeMillis());
				// 发送
				sendMsg(msgText.getText().toString());

			}else{//发送图片
				// The camera target file is chosen here, when the menu opens, and later read in
				// onActivityResult for CAMERA_REQUEST_CODE.
				picFile=new File(Environment.getExternalStorageDirectory(),Util.getPhotoFileName());
				InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(MyChatActivity.this.getCurrentFocus().getWindowToken(), 
						InputMethodManager.HIDE_NOT_ALWAYS);
				LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View inflate = layoutInflater.inflate(R.layout.chat_bottom_menu, null);
				TextView tv_pic=(TextView) inflate.findViewById(R.id.tv_pic);
				TextView tv_photo=(TextView) inflate.findViewById(R.id.tv_photo);


				tv_pic.setOnClickListener(this);
				tv_photo.setOnClickListener(this);
				// The popup is built once and reused; the first inflated menu view stays its
				// content.
				if (window == null) {
					window = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT,true);
					window.setAnimationStyle(R.style.popuStyle);
					// A background drawable is set so the focusable popup can close on an outside
					// touch or the back key.
					window.setBackgroundDrawable(new BitmapDrawable());
				}
				window.showAtLocation((View) findViewById(R.id.rl_chat),
						Gravity.BOTTOM, 0, 0);

			}

		}else if (v.getId() == R.id.tv_pic) {
			window.dismiss();
			// From API 19 the image is picked from the media store; older systems use a content
			// chooser limited to image/jpeg.
			if(Build.VERSION.SDK_INT >= 19){
				// 针对API19以上的解决方案
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, SELECT_PIC_KITKAT);
			}else{
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/jpeg");//设置选择图片
				startActivityForResult(intent, IMAGE_REQUEST_CODE);
			}


		}else if (v.getId() == R.id.tv_photo) {
			window.dismiss();
			Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
			if (Util.hasSdcard()) {
				File cameraDir = new File(Contants.NX_CHAT_CAMERA_PATH);
				if(!cameraDir.exists()){
					cameraDir.mkdirs();
				}
				// The camera writes its full-size result into picFile.
				i.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(picFile));
				i.putExtra("android.intent.extra.videoQuality", 0);
				startActivityForResult(i,  CAMERA_REQUEST_CODE);
			} else {
				Util.showMsg(MyChatActivity.this, "sd卡不可用");
			}
		}else if (v.getId() == R.id.iv_yuyin_wenzi) {//语音 和 文字切换
			// Switches between the hold-to-talk button and the text input with its send button,
			// flipping the toggle icon to match.
			if(isWenzi){//显示文字图片，输入文字状态,语音
				yuyin.setVisibility(View.GONE);
				msgText.setVisibility(View.VISIBLE);
				btsend.setVisibility(View.VISIBLE);
				iv_yuyin_wenzi.setBackgroundResource(R.drawable.to_yuyin);
				isWenzi=false;
			}else{//语音状态，文字
				yuyin.setVisibility(View.VISIBLE);
				msgText.setVisibility(View.GONE);
				btsend.setVisibility(View.GONE);
				iv_yuyin_wenzi.setBackgroundResource(R.drawable.to_word);
				isWenzi=true;
			}
		}else if (v.getId() == R.id.btn_togz) {//资料
		}else if(v.getId() == R.id.iv_userhead) {
			Intent intent = new Intent();
			intent.setAction(com.gallavik.nxtapp.common.Util.getPackageName(MyChatActivity.this)+".UserDetail");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			String[] name = pFRIENDID.split("@");
			// A peer whose user part is "10000" gets a fixed name on the reused Contracts object;
			// any other peer is looked up through FriendDao.
			if("10000".equals(name[0])){
				findinfo.setUname("系统管理员");
			}else{
				findinfo = dao.getFriendDetail(name[0]);
			}
			Bundle bs = new Bundle();
			bs.putSerializable("findinfo", findinfo);
			bs.putString("from", "contract");
			intent.putExtras(bs);
			startActivity(intent);
		}else if (v.getId() == R.id.rl) {
			// Tapping the menu area switches between the text input and the action menu, choosing
			// the text link or the grid by the same one-entry rule as dtlist.
			if(isWenzi){
				yuyin.setVisibility(View.GONE);
				iv_yuyin_wenzi.setVisibility(View.VISIBLE);
				msgText.setVisibility(View.VISIBLE);
				btsend.setVisibility(View.VISIBLE);
				iv_yuyin_wenzi.setBackgroundResource(R.drawable.to_yuyin);
				iv.setBackgroundResource(R.drawable.mulu);
				if(news.getActionmenu()!=null){
					rl.setVisibility(View.VISIBLE);
				}else{
					rl.setVisibility(View.GONE);
				}
				if(fwlist.size()==1){
					only_textview.setVisibility(View.GONE);
				}else{
					gridView.setVisibility(View.GONE);
				}

				isWenzi=false;
			}else{
				yuyin.setVisibility(View.GONE);
				msgText.setVisibility(View.GONE);
				btsend.setVisibility(View.GONE);
				iv_yuyin_wenzi.setVisibility(View.GONE);
				iv.setBackgroundResource(R.drawable.jianpan);
				if(news.getActionmenu()!=null){
					rl.setVisibility(View.VISIBLE);
				}else{
					rl.setVisibility(View.GONE);
				}
				if(fwlist.size()==1){
					only_textview.setVisibility(View.VISIBLE);
				}else{
					gridView.setVisibility(View.VISIBLE);
				}

				isWenzi=true;
			}

		}
	}
	
	/**
	 * 发送每日更新信息消息
	 */
	private void sendNewMsg(){
		
		// A millisecond timestamp serves as the local message id and the key the sender receiver
		// uses to find the stored row.
		String _myMsgId = String.valueOf(System.currentTimeMillis());
		
		org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message();
		msg.setMyMsgId(_myMsgId);
		msg.setPayload(DAILYNEWS);
		msg.setMsgtype("dailynews");
		msg.setBody("新闻");
		
		// The news payload is stored with the "dailynews" type before the id is broadcast for
		// sending.
		this.save2ChatDb("新闻", DAILYNEWS, _myMsgId,"dailynews");
		Intent sendMsg = new Intent("com.gallavik.sendmsg");
		sendMsg.putExtra("isGroup", isFromGroup);
		sendMsg.putExtra("myMsgId", _myMsgId);
		sendMsg.putExtra("friendID", pFRIENDID);
		sendBroadcast(sendMsg);
	}
	
	/**
	 * 根据发送的消息类型 发送消息
	 * @param msg
	 */
	private void sendMsg(String msg){
		// An empty string shows a toast and nothing is stored or sent.
		if (msg.length() > 0&&!"".equals(msg)) {
			//如果是群聊
			if (isFromGroup) {
				// Group messages are addressed to the room id with the groupchat type; single
				// chats start from a plain Message.
				org.jivesoftware.smack.packet.Message msmg = 
						new org.jivesoftware.smack.packet.Message(pFRIENDID, org.jivesoftware.smack.packet.Message.Type.groupchat);
				sendMsg2Who(msmg,msg,true);
			}
			// 是单聊
			else {
				org.jivesoftware.smack.packet.Message msmg= new org.jivesoftware.smack.packet.Message();
				sendMsg2Who(msmg,msg,false);
			}
		}else{
			Util.showMsg(MyChatActivity.this, "不能发送空消息");
		}
	}
	
	/**
	 * 发送 消息
	 * @param msg
	 * @param str
	 * @param isGroup
	 */
	private void sendMsg2Who(org.jivesoftware.smack.packet.Message msg, String str, boolean isGroup){
		// Picture keys arrive as "key|thumbnailPath" from handler case 1, so the suffix checked is
		// the thumbnail's and the text before "|" is the uploaded key. The string must contain
		// "|", or substring throws.
		if (str.endsWith(".jpg")) {
			String  ms = str.substring(0,str.indexOf("|"));
			JSONObject jsObject = new JSONObject();
			try {
				jsObject.put("thumb",picZipPath);
				jsObject.put("title", mPhotoPath);
				jsObject.put("type", "img");
				jsObject.put("msg", ms);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The row saved when the picture was chosen (matched by myMsgId in "reserve2") gets
			// its "reserve1" JSON replaced with one that also carries the upload key.
			XmppApplication.chatDbHelper.updateMsgByColumn("reserve2", myMsgId, new String[]{"reserve1"}, new String[]{jsObject.toString()});
			Intent sendMsg = new Intent("com.gallavik.sendmsg");
			sendMsg.putExtra("isGroup", isFromGroup);
			sendMsg.putExtra("myMsgId", myMsgId);
			sendMsg.putExtra("friendID", pFRIENDID);
			sendBroadcast(sendMsg);
		}else if (str.endsWith(".aac")) {
			JSONObject jsObject = new JSONObject();
			try {
				jsObject.put("sender",fileUri);
				jsObject.put("timeSize","4");
				jsObject.put("type", "audio");
				jsObject.put("messageid", str.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			XmppApplication.chatDbHelper.updateMsgByColumn("reserve2", myMsgId, new String[]{"reserve1"}, new String[]{jsObject.toString()});
			Intent sendMsg = new Intent("com.gallavik.sendmsg");
			sendMsg.putExtra("isGroup", isFromGroup);
			sendMsg.putExtra("myMsgId", myMsgId);
			sendMsg.putExtra("friendID", pFRIENDID);
			sendBroadcast(sendMsg);
		}else{
			// Plain text is stored here with an empty payload, whereas pictures and voice were
			// already stored before their upload began.
			if (isGroup) {
				save2ChatDb(str,"" ,myMsgId,"groupchat");
			} else {
				save2ChatDb(str,"" , myMsgId,"normalchat");
			}

			Intent sendMsg = new Intent("com.gallavik.sendmsg");
			sendMsg.putExtra("isGroup", isFromGroup);
			sendMsg.putExtra("myMsgId", myMsgId);
			sendMsg.putExtra("friendID", pFRIENDID);
			sendBroadcast(sendMsg);
		}

		
		
		// Clearing the input fires afterTextChanged, which puts the send button back into picture
		// mode.
		msgText.setText("");// 清空消息框
		
		
	}
	/**
	 * 聊天记录保存到 本地
	 * 
	 * @param body
	 * @param payload
	 * @param myMsgId
	 * @param msgType
	 */
	public synchronized void save2ChatDb(String body,String payload, String myMsgId,String msgType) {
		// 点击发送按钮时,发送的消息,和ID.
		Msg nowmsg = new Msg(XmppApplication.user,

				body, DateUtil.now_yyyy_MM_dd_HH_mm(), "OUT", "2", "", "1",payload,myMsgId,msgType,"","","");
		// 将发送和接收到的消息放入内存，要用于显示.动态刷新.
		friendMessageBean.MessageList.add(nowmsg);
		// The message is added to the shared in-memory list for display and saved to the database
		// under the peer id; lastMsg is later broadcast by onDestroy as the preview text.
		XmppApplication.chatDbHelper.saveChatMsg(nowmsg, pFRIENDID);
		lastMsg = body;
		//当自己发送消息的时候，从新刷新列表
		adapter.notifyDataSetChanged();
	}

	/**
	 * 语音长按录制
	 */
	@Override
	public boolean onTouch(View v, MotionEvent arg1) {
		// Only the hold-to-talk button is handled; pressing starts the microphone animation and a
		// new recording.
		if(v ==yuyin){
			if(arg1.getAction()==MotionEvent.ACTION_DOWN){//长按
				iv_huatong.setBackgroundResource(R.anim.huatong);
				iv_huatong.setVisibility(View.VISIBLE);
				animationDrawable=(AnimationDrawable)iv_huatong.getBackground();
				animationDrawable.start();

				if (!isSDCardExit) {
					Util.showMsg(this, "请插入SD卡");
				} else {// 判断是否可外部录音
					try {
						// Each press makes a new temporary .aac file in the recording directory.
						iRecAudioFile = File.createTempFile(iTempFileNameString,".aac", iRecAudioDir);
						iMediaRecorder = new MediaRecorder();
						// MediaRecorder needs this order: source, output format, encoder, output
						// file, prepare, then start.
						iMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
						iMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
						iMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
						iMediaRecorder.setOutputFile(iRecAudioFile.getAbsolutePath());
						iMediaRecorder.prepare();
						iMediaRecorder.start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Releasing stops the animation and recorder; stop throws a RuntimeException when too
			// little was recorded, which is caught so release still runs.
			if(arg1.getAction()==MotionEvent.ACTION_UP){//抬起
				if(animationDrawable!=null){
					if(animationDrawable.isRunning()){
						animationDrawable.stop();
						iv_huatong.setVisibility(View.GONE);
					}
				}
				if (iMediaRecorder != null) {
					try {
						iMediaRecorder.stop();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
					iMediaRecorder.release();// 释放资源,停止录音
					iMediaRecorder = null;
				}
				//语音上传服务器
				try {
					// A new timestamp id is taken here, so the stored voice row and the later key
					// update share this id.
					myMsgId =String.valueOf(System.currentTimeMillis());
					fileUri=Uri.fromFile(iRecAudioFile);
					String  yuyinname = iRecAudioFile.toString();
					// The file name is the last path segment, for example "/dir/iRecorder_123.aac"
					// gives "iRecorder_123.aac", and it becomes the upload key.
					String[] audioname = yuyinname.split("/");
					int audionamesize = audioname.length;
					yuyinmsg = audioname[audionamesize-1];
					JSONObject jsObject = new JSONObject();
					try {
						jsObject.put("sender",fileUri);
						jsObject.put("timeSize","4");
						jsObject.put("type", "audio");
						jsObject.put("messageid", fileUri);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(isFromGroup){
						this.save2ChatDb("[语音]",jsObject.toString(), myMsgId,"groupchat");
					}else{
						this.save2ChatDb("[语音]",jsObject.toString(), myMsgId,"normalchat");
					}

					// What 4 starts the upload chain: token, upload, then a send with the returned
					// key.
					Message  msg= handler.obtainMessage();
					msg.obj = yuyinmsg;
					msg.what=4;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		// Returning false leaves the button's own touch handling in place.
		return false;
	}
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// The upload finished; the key is sent as voice when it ends in ".aac", otherwise
				// it is joined with the thumbnail path for the picture branch of sendMsg2Who.
				case 1:
					//上传完成，发送语音或者图片消息
					if(msg.obj!=null){
						if (msg.obj.toString().endsWith(".aac")) {
							sendMsg(""+msg.obj);
						}else{
							sendMsg(msg.obj+"|"+picZipPath);
						}
					}
					break;
				case 2:
					// Any failure in the chain marks the current row with isReceived "2" and
					// broadcasts to this screen's own receiver, which reloads the list from the
					// database.
					XmppApplication.chatDbHelper.updateMsgByColumn("reserve2", myMsgId, new String[]{"isReceived"}, new String[]{"2"});
					Intent sendMsgReceived = new Intent("com.tarena.xmpp.chat.up.message.action");
					sendMsgReceived.setData(Uri.parse("xmpp://" + pFRIENDID.substring(0,pFRIENDID.indexOf("@"))));
		            XmppApplication.xmppApplication.sendBroadcast(sendMsgReceived);
					break;
				case 3:
					// Uploads the file at fileUri under the name in yuyinmsg; success passes the
					// response "key" (empty if missing) to case 1 and failure goes to case 2.
					String uptoken = msg.obj.toString();
					JSONObjectRet ret = new JSONObjectRet() {
						@Override
						public void onSuccess(JSONObject resp) {
							String key = resp.optString("key", "");// 图像key值
							Message msg = handler.obtainMessage();
							msg.obj = key;
							msg.what = 1;
							handler.sendMessage(msg);
						}

						@Override
						public void onFailure(QiniuException e) {
							e.printStackTrace();
							Message msg = handler.obtainMessage();
							msg.obj = e.getMessage();
							msg.what = 2;
							handler.sendMessage(msg);
						}
					};
					IO.putFile(null, uptoken, yuyinmsg, fileUri, null, ret);
					break;
				case 4:
					// Fetches an upload token by posting "seven" with no parameters; an unparsable
					// reply or a failed request goes to case 2, and a missing "uploadToken" yields
					// an empty token.
					HttpCallBack callback = new HttpCallBack() {
						@Override
						public void onSuccess(String t) {
							String content = getContent(t);
							JSONObject jobj = null;
							try {
								jobj = new JSONObject(content);
							} catch (Exception e) {
								e.printStackTrace();
								handler.sendEmptyMessage(2);
								return;
							}
							String uptoken = jobj.optString("uploadToken", "");// UpToken值
							Message msg = handler.obtainMessage();
							msg.obj = uptoken;
							msg.what = 3;
							handler.sendMessage(msg);
						}
						@Override
						public void onFailure(Throwable t, String strMsg) {
							super.onFailure(t, strMsg);
							Message msg = handler.obtainMessage();
							msg.obj = strMsg;
							msg.what = 2;
							handler.sendMessage(msg);
						}
					};
					NxtRestClientNew.post("seven", null, callback);
					break;
				case 5:
					// Broadcasts a refresh for this conversation without changing any stored row.
					Intent upMessageIntent = new Intent("com.tarena.xmpp.chat.up.message.action");
					upMessageIntent.setData(Uri.parse("xmpp://" + pFRIENDID.substring(0,pFRIENDID.indexOf("@"))));
		            XmppApplication.xmppApplication.sendBroadcast(upMessageIntent);

					break;
				default:
					Util.showMsg(MyChatActivity.this, "发送失败！");
					break;
			}
		};
	};
	@Override
	protected void onResume() {
		// 聊天界面可见性改变,接收到消息更改视图
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // When something was sent, a "newMsg" broadcast carries the last body for the conversation
        // list; the same Intent is then sent again with FROM overwritten to "ResetUnReadNum",
        // keeping any extras already put.
        Intent reStatsLastChat = new Intent("newMsg");
        if(lastMsg != null && !"".equals(lastMsg)){
        	reStatsLastChat.putExtra("FROM", "MyChatActivity");
        	reStatsLastChat.putExtra("FRIENDUSER", pFRIENDID);
        	reStatsLastChat.putExtra("BODY", lastMsg);//最新一条消息，消息列表显示
        	XmppApplication.xmppApplication.sendBroadcast(reStatsLastChat);
        }
        //返回，更新（未读）消息数
        reStatsLastChat.putExtra("FROM", "ResetUnReadNum");
        XmppApplication.xmppApplication.sendBroadcast(reStatsLastChat);
        util.saveToSp("isInMychat", "false");
        unregisterReceiver(msgreceiver);

	}

	/**
	 * 返回按钮(物理键),未读消息数归0
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Repeats the unread reset of the back button, so both ways of leaving persist zero.
		XmppApplication.AllFriendsMessageMapData.get(pFRIENDID).NewMessageCount = 0;
        XmppApplication.sharedPreferences.edit().putInt(pFRIENDID+XmppApplication.user, XmppApplication.AllFriendsMessageMapData.get(pFRIENDID).NewMessageCount).commit();
        unregisterReceiver(mUpMessageReceiver);
		finish();
	}

	@Override
    public void onRefresh() {
        // Waits one second, then loads older records from the database at an offset of the list's
        // row count minus 2 (22 rows gives 20) and redraws.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                // 从数据库加载更多聊天记录
                XmppApplication.chatDbHelper.getChatMsgByFriendMore(listview.getCount()-2, pFRIENDID);
                mPullDownView.onRefreshComplete();
                mPullDownView.setMore(false);
                adapter.notifyDataSetChanged();
            }
        }, 1000);
    }
    @Override
    public void onLoadMore() {
        
    }
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Any text switches the button to send mode; an empty field switches it back to the
		// picture button and sets isPic.
		if(s.length()>0){
			btsend.setText("发送");
			btsend.setBackgroundResource(R.drawable.sendchat_btn);
			isPic=false;
		}else{
			btsend.setText("");
			btsend.setBackgroundResource(R.drawable.addpic_btn);
			isPic=true;
		}

	}


	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The id is taken before the result code is checked, so even a cancelled pick replaces
		// myMsgId.
		myMsgId =String.valueOf(System.currentTimeMillis());
		// A cancelled result skips the whole picture path.
		if(resultCode != RESULT_CANCELED) {
		switch (requestCode) {
		case IMAGE_REQUEST_CODE:
			mPhotoPath = GetImagePath.getPathUrl(this, data);
			LogUtil.LogI(TAG, "相册选择：" + mPhotoPath);
			break;
		case CAMERA_REQUEST_CODE:
			mPhotoPath = picFile.getAbsolutePath();
			LogUtil.LogI(TAG, "拍照：" + mPhotoPath);
			break;
		case SELECT_PIC_KITKAT:
			// For the API 19 picker a result other than OK returns at once, skipping
			// super.onActivityResult.
			if(resultCode == Activity.RESULT_OK){
				if (DocumentsContract.isDocumentUri(this, data.getData())) {
					// 如果是document类型的Uri,则通过document id处理
					mPhotoPath = GetImagePath.getPathUrl(this, data);
				} else {
					// 如果是content类型的Uri,则使用普通方式处理
					mPhotoPath = GetImagePath.getPath(this, data);
				}
			} else {
				return;
			}
			break;
				
		}
		
		
		try {
			// A small thumbnail (argument 200) is made for the local row and a larger copy
			// (argument 1000) for upload; a failure logs and returns before anything is stored.
			picZipPath = ImageZipUtil.getThumbUploadPath(mPhotoPath, 200);
			//发给服务器的文件
			upZipPath =  ImageZipUtil.getUploadPath(mPhotoPath,1000);
			drawable_2 = new BitmapDrawable(picZipPath);
		} catch (IOException e) {
			LogUtil.LogI(TAG, "图片压缩失败");
			e.printStackTrace();
			return;
		}


		JSONObject jsObject = new JSONObject();
		try {
			jsObject.put("thumb",picZipPath);
			jsObject.put("title", mPhotoPath);
			jsObject.put("type", "img");
			jsObject.put("msg", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The picture row is stored with a placeholder body and thumbnail JSON before uploading,
		// so it shows at once; sendMsg2Who later updates it by this same id.
		if(isFromGroup){
			this.save2ChatDb("[图片]",jsObject.toString(), myMsgId,"groupchat");
		}else{
			this.save2ChatDb("[图片]",jsObject.toString(), myMsgId,"normalchat");
		}

		// The upload copy's file name becomes the upload key, and what 4 starts the same chain
		// voice uses; the "Uptoken" object is not read by case 4.
		File myFile = new File(upZipPath);
		fileUri = Uri.fromFile(myFile);
		yuyinmsg = myFile.getName();

		Message msg = handler.obtainMessage();
		msg.obj = "Uptoken";
		msg.what = 4;
		handler.sendMessage(msg);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Grid adapter for the action menu; it holds the list passed in, which dtlist passes as
	 * fwlist, so positions match MainGridClickListener.
	 */
	public class MainGridViewAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		/** 放数据 */
		public List<ActionMenu> datas = new ArrayList<ActionMenu>();

		private Context context;
		private MainGridViewAdapter(List<ActionMenu> datas, Context context){
			this.context = context;
			this.datas = datas;
		}
		@Override
		public int getCount() {
			return datas.size();
		}
		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ActionMenu msg = datas.get(position);
			ViewHolder vh;
			// Rows are recycled through a ViewHolder kept in the view's tag, so inflation happens
			// only for new rows.
			if(convertView==null){
				vh = new ViewHolder();
				inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
				convertView =inflater.inflate(R.layout.menu_xw_item, null);
				vh.title_text = (TextView) convertView.findViewById(R.id.title_text);
				vh.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}

			vh.title_text.setText(msg.getTitle());
			// The icon shows only for entries that carry a submenu.
			if(msg.getMenu()==null){
				vh.iv_icon.setVisibility(View.GONE);
			}else{
				vh.iv_icon.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		class ViewHolder{
			ImageView iv_icon;
			TextView title_text;
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each touch down with a focused EditText, a touch outside both the field and the send
		// button hides the keyboard; the event is still passed on.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				hideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Determine whether the click event should hide the soft keyboard.
	 * 
	 * @param v
	 * @param event
	 * @return true if the touch is outside both the EditText and the send button
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		// Only an EditText focus is tested; bounds are compared in window coordinates with strict
		// inequalities, so a touch exactly on an edge counts as outside.
		if (v != null && (v instanceof EditText)) {
			// Get the location at current window of this view.
			int[] leftTop = { 0, 0 };
			// Get the location at current window of this view.
			v.getLocationInWindow(leftTop);
			int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			// Obtain Send button position
			int[] buttonTop = {0,0};
			btsend.getLocationInWindow(buttonTop);
			int btleft = buttonTop[0], bttop = buttonTop[1], btbottom = bttop + btsend.getHeight(), btright = btleft
					+ btsend.getWidth();

			if (event.getX() > left && event.getX() < right && event.getY() > top
					&& event.getY() < bottom) {// Click inside the EditText
				return false;
			}else if (event.getX() > btleft && event.getX() < btright && event.getY() > bttop
					&& event.getY() < btbottom) {// Click on the button
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	// Click the blank area to hide the soft keyboard.
	private void hideSoftInput(IBinder token) {
		// A null token, as when the focused view is not attached, does nothing.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,  InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	/**适用于一个一个子菜单*/
	private class OnTextClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {//实现跳转网页
			// Opens LinkActivity with the single entry's URL and title saved by dtlist.
			Intent intent = new Intent(MyChatActivity.this,LinkActivity.class);
			intent.putExtra("url", myurl);
			intent.putExtra("title", mytitle);
			startActivity(intent);
		}
	}
	/**适用于一排三个子菜单,给其中item设置监听*/
	private class MainGridClickListener  implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ActionMenu am = fwlist.get(position);
			// An entry without a submenu opens its link directly; otherwise its submenu JSON is
			// shown in a popup above the tapped item.
			if(am.getMenu()==null){
				Intent intent = new Intent(MyChatActivity.this,LinkActivity.class);
				intent.putExtra("url", am.getUrl());
				intent.putExtra("title", am.getTitle());
				startActivity(intent);
			}else{
				mdatas = JsonPaser.getArrayDatas(Menu.class, am.getMenu());
				LayoutInflater layoutInflater = (LayoutInflater) MyChatActivity.this.
						getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Any popup left from an earlier tap is dismissed first so only one is open.
				if (pw != null) {
					pw.dismiss();
					pw = null;
				}

				int[] xy = new int[2];
				view.getLocationInWindow(xy);
				View inflate = layoutInflater.inflate(R.layout.popuplistview,null);
				ListView lv = (ListView) inflate.findViewById(R.id.popup_listview);
				MenuAdapter adapter = new MenuAdapter(getApplicationContext(), mdatas);
				lv.setAdapter(adapter);
				int w = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				int h = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				// The popup view is measured unconstrained, and its measured height is used as the
				// height unit for sizing.
				inflate.measure(w, h);
				// Two entries make the popup twice the measured height; n other entries make it
				// n-1 units, for example 3 entries and a 100 px measure give 200 px.
				if(mdatas.size()==2){
					pw = new PopupWindow(inflate, inflate.getMeasuredWidth(),
							inflate.getMeasuredHeight() * mdatas.size(), true);
				}else{
					pw = new PopupWindow(inflate, inflate.getMeasuredWidth(),
							inflate.getMeasuredHeight() * (mdatas.size()-1), true);
				}

				pw.setBackgroundDrawable(new ColorDrawable(0));

				// Two entries are placed 1.65 units above the item (165 px above for a 100 px
				// measure); otherwise the popup sits n-1 units above it, so its bottom meets the
				// item's top.
				if(mdatas.size()==2){//如果只有两个二级菜单
					pw.showAtLocation(view, Gravity.TOP|Gravity.LEFT, xy[0], (int)(xy[1]-inflate.getMeasuredHeight()*1.65));
				}else{
					pw.showAtLocation(view, Gravity.TOP|Gravity.LEFT, xy[0], xy[1] - inflate.getMeasuredHeight() * (mdatas.size()-1));
				}

			}
		}
	}
	/**
	 * 与聊天对象聊天时，接收并显示聊天信息
	 */

	private class UpMessageReceiver extends BroadcastReceiver{
		@Override
	    public void onReceive(Context context, Intent intent){
			// A "reSend" intent sends its "content" again under a new id; any other update clears
			// the in-memory list, reloads it through getChatMsg for this peer and redraws.
			if("reSend".equals(intent.getStringExtra("FromWhere"))){
				myMsgId =String.valueOf(System.currentTimeMillis());
				sendMsg(intent.getStringExtra("content"));
			}else{
				friendMessageBean.MessageList.clear();
				XmppApplication.chatDbHelper.getChatMsg(pFRIENDID);
				adapter.notifyDataSetChanged();
			}

		}
	}
}
