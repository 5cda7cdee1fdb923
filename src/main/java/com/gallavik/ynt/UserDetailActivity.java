/*
 * Shows another user's profile and runs the friend actions on it. onCreate builds the profile from
 * one of three sources: a JSON "user" extra, a serialized "findinfo" extra, or a local database
 * lookup by the "username" extra. It then decides which of the add, chat, star and agree/refuse
 * controls are visible. onClick sends friend requests and acceptances over XMPP, then reports them
 * to the server through notifyServer; on acceptance, getUsermsg stores the new contact. Remark
 * edits are saved locally and posted to the server, and the reply goes to the handler, which
 * retitles the page and tells other screens to refresh.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.chat.activity.MyChatActivity;
import com.gallavik.chat.helper.FriendHelper;
import com.gallavik.chat.model.Contracts;
import com.gallavik.chat.service.XmppApplication;
import com.gallavik.chat.service.XmppConnection;
import com.gallavik.chat.service.XmppService;
import com.gallavik.chat.util.DateUtil;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClientNew;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.database.XNBDUtil;
import com.gallavik.ynt.entity.NewsRoot;
import com.gallavik.ynt.fragment.ContactsFragment;
import com.gallavik.ynt.fragment.MsgFragment;
import com.gallavik.ynt.fragment.WeiBoFragment;
import com.gallavik.ynt.gongqiu.SouSuoContentActivity;
import com.gallavik.ynt.gongqiu.WeiBoPingLunActivity;
import com.gallavik.ynt.gongqiu.util.Constans;
import com.gallavik.ynt.imageutil.ImageLoader;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.packet.Presence;

/**
 * 用户详细信息界面 包含添加好友 取消好友添加
 *
 */
public class UserDetailActivity extends Activity{

	private static final String TAG = "UserDetailActivity";
	private Button add,chat; //添加好友按钮
	/**
	 * Read once, when the activity object is constructed, from whatever connection XmppConnection
	 * holds at that moment; only the refuse action uses it.
	 */
	Roster roster = XmppConnection.getConnection().getRoster();
	private LinearLayout request;
	private Context context;               //上下文对象
	private TextView tv_nick,tv_area,tv_work,tv_remark;    //接收传过来的值 昵称 地点 工作 备注名称
	private ImageView iv,ic_sex;
	private ImageView addstar;            //添加星标朋友
	private String area,sex,nick,pic_url; //地点 性别 网名 图片地址
	private ImageLoader loader;			  //图片载加载对象
	private Contracts findinfo;			  //获取查找朋友的信息
	private XNBDUtil dbutil;			  //数据库操作对象
	private String uid;                  //邮箱地址
	private String username;			  //对方的用户名
	private String remarks;				  //备注名称
	private String work;				  //工作信息
	private String formWhere;         	  //获取跳转页面的标志
	private Util util;                	  //应用信息获取类
	private String util_name;         	  //获取自己的用户名称
	private String intent_username;       //从上个页面跳转过来的username
	private String user;
	/**
	 * inputRemarks keeps the last remark typed so the handler can show it as the title after the
	 * server confirms. webopinglun and weibo2 are intent extras; the handler only checks whether
	 * they are non-null when deciding which screens to refresh.
	 */
	private String inputRemarks,webopinglun,weibo2;  //输入修改后备注名称
	private AlertDialog.Builder builder;
	private EditText input;              //修改备注的输入框
	RelativeLayout top;               //标题布局 PopupWindow需要用到
	PopupWindow popupWindow;          
	
	/**
	 * Created on the main thread, so the remark callback's result is applied to views here rather
	 * than on the HTTP callback's thread.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// A null obj, for example when the response body cannot be parsed, is ignored.
			NewsRoot result = (NewsRoot) msg.obj;
			if(result == null){
				return;
			}
			
			//errorcode 解析
			if("0".equals(result.getErrorcode())){
				// Errorcode "0" counts as success. The server message is shown, the title becomes
				// the new remark, and the contact and message lists are always told to refresh.
				// The weibo, search and comment screens are refreshed only when their adapter or
				// flag exists.
				Util.showMsg(context, result.getMsg());
				tv_nick.setText(inputRemarks);
				ContactsFragment.sendMsg();
				MsgFragment.sendMsg();
				if(WeiBoFragment.messagePublicAdapter!=null){
					WeiBoFragment.sendMsg();
				}
				if(SouSuoContentActivity.messagePublicAdapter!=null){
					SouSuoContentActivity.sendMsg();
				}
				if(weibo2!=null){
					WeiBoActivity2.sendMsg();
				}
				if(webopinglun!=null){
					WeiBoPingLunActivity.sendMsg();
				}
			}else{
				Util.showMsg(context, result.getMsg());
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除程序 标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
	    SoftApplication appState = ((SoftApplication) getApplication());
	    appState.addActivity(this);
		setContentView(R.layout.user_details);
		iv = (ImageView) findViewById(R.id.iv_head);
		ic_sex = (ImageView) findViewById(R.id.ic_sex);
		tv_nick = (TextView) findViewById(R.id.nickname);
		tv_area = (TextView) findViewById(R.id.area);
		tv_work = (TextView) findViewById(R.id.work);
		tv_remark = (TextView) findViewById(R.id.remarkname);
		add = (Button) findViewById(R.id.add);
		chat = (Button) findViewById(R.id.chat);
		top = (RelativeLayout) findViewById(R.id.wcclogintitle);
		loader = ImageLoader.getInstance(UserDetailActivity.this);
		util = new Util(UserDetailActivity.this);//访问sharePreference 实用工具
		dbutil = new XNBDUtil(this);         
		webopinglun = getIntent().getStringExtra("webopinglun");
		weibo2 = getIntent().getStringExtra("weibo2");
		//跳转来自的页面标记
		formWhere = getIntent().getStringExtra("from");
		user = getIntent().getStringExtra("user");//整个用户信息
		//数据获取
		if(user!=null){
			// First source, a full JSON user. Here the remark comes from getRemark, unlike the
			// serialized path, which uses reserve2.
			findinfo=(Contracts)JsonPaser.getObjectDatas(Contracts.class, user);
			
			if(findinfo != null){
				remarks = findinfo.getRemark();
				work = findinfo.getHy();
			}
		}else{
			// Second source, a serialized Contracts. The add button is shown at once, and work
			// falls back to reserve1 when hy is null or empty.
			findinfo = (Contracts) getIntent().getSerializableExtra("findinfo");//获取查找的用户信息
			
			if(findinfo != null){
				add.setVisibility(View.VISIBLE);
				remarks = findinfo.getReserve2();//获取备注名称
				work = findinfo.getHy();
				if(work == null || "".equals(work)){
					work = findinfo.getReserve1();
				}
			}
		}
		intent_username = getIntent().getStringExtra("username");
		
		LogUtil.LogI(TAG, "findinfo:"+findinfo);
		LogUtil.LogI(TAG, "fromWhere:"+formWhere+" &intent_username:"+intent_username);
		
		// Profile fields come from findinfo when either extra produced one; the database is only
		// consulted otherwise.
		if(findinfo!= null ){
			uid = findinfo.getUid();//获取邮箱地址
			username = findinfo.getUname();
			nick = findinfo.getNick();//昵称名称
			area = findinfo.getArea();//区域
			sex = findinfo.getSex();//性别
			pic_url = findinfo.getUpic();//用户头像更新
		}else if(intent_username != null){//没有传入用户信息，才去数据库查一次
			String args[] = new String[]{"name"};
			String options[] = new String[]{intent_username};
			
			List<Contracts> list = dbutil.getContracts(args,options,false);
			// A matching row means the user is a stored contact, so chat is offered. An empty
			// result leaves every field null and the screen blank.
			if(list.size() != 0){
				Contracts cntracts = list.get(0);
				LogUtil.LogI(TAG, "138-->"+list.get(0));
				uid = cntracts.getUid();//获取邮箱地址
				username = cntracts.getUname();
				remarks = cntracts.getReserve2();
				nick = cntracts.getNick();//昵称名称
				work = cntracts.getReserve1();//工作
				area = cntracts.getArea();//区域
				sex = cntracts.getSex();//性别
				pic_url = cntracts.getUpic();//用户头像更新
				chat.setVisibility(View.VISIBLE);
			}
		}
		
		if(formWhere!=null && formWhere.equals("contract")){
			chat.setVisibility(View.VISIBLE);
		}
		//如果已经为好友关系，聊天按钮出现，加好友去除
		LogUtil.LogI(TAG, "153-->"+username);
		// A stored row under this username means the two are already friends. This block only
		// shows buttons and never hides one already made visible; if username is null, nothing
		// changes.
		if(username!=null){
			String args[] = new String[]{"name"};
			String options[] = new String[]{username};
			if(dbutil.getContracts(args,options,false).size()!=0){
				chat.setVisibility(View.VISIBLE);
			}else{
				add.setVisibility(View.VISIBLE);
			}
		}
		//数据显示
		if(nick != null && !nick.equals("")){//显示昵称
			if(remarks == null){
				tv_nick.setText(nick);
				tv_remark.setVisibility(View.VISIBLE);
				tv_remark.setText("昵称："+nick);
			}else{
				tv_remark.setVisibility(View.VISIBLE);
				tv_remark.setText("昵称："+nick);
				tv_nick.setText(remarks);
			}
		}else if(username!=null && !username.equals("")){//名称
			tv_nick.setText(username);
		}
		if(sex != null && !sex.equals("")){//性别显示
			// Any non-empty value other than "女" gets the male icon.
			if(sex.equals("女")){
				ic_sex.setBackgroundResource(R.drawable.ic_sex_female);
			}else{
				ic_sex.setBackgroundResource(R.drawable.ic_sex_male);
			}
		}
		tv_area.setText(area);//地点
		tv_work.setText(work);//工作
		//通讯录星标好友的显示
		if(formWhere!=null && formWhere.equals("contract")){
			addstar = (ImageView) findViewById(R.id.addstar);
			addstar.setVisibility(View.VISIBLE);
			add.setText("发起聊天");
			if(findinfo != null && findinfo.getDyflag() != null && findinfo.getDyflag().equals("true")){
				addstar.setImageResource(R.drawable.add_star_ed);
			}else{
				addstar.setImageResource(R.drawable.add_star_un);
			}
		}
		
		// Runs after the branches above, so the agree/refuse panel replaces any add button they
		// showed.
		if(formWhere!=null && formWhere.equals("addfri_request") ){
			add.setVisibility(View.GONE);
			request = (LinearLayout) findViewById(R.id.request);
			request.setVisibility(View.VISIBLE);//同意添加 拒绝添加的对话框显示
		}
		
		//防止自己加自己
		util_name = util.getFromSp("name", null).toString().trim();
		
		// Comes after every branch that can show add, so viewing one's own profile ends with add
		// hidden whatever the source.
		if(util_name.equals(username)){
			add.setVisibility(View.GONE);
		}
		
		// A stored picture name is turned into a full address by Constans.getHeadUri; a null or
		// empty name gets the default head.
		if(pic_url != null && !"".equals(pic_url)){//加载 图片头像
			loader.displayImage(Constans.getHeadUri(pic_url), iv);
		}else{
			iv.setImageResource(R.drawable.contractdefalut);
		}
		
	}
	/**
	 * 按钮点击处理：加好友、聊天、星标、同意/拒绝好友请求、修改备注
	 */
	public void onClick(View v) {
		// The remark dialog reads these fields only when its button is tapped, so it uses the
		// builder and input made by the latest tap routed through here.
		builder = new AlertDialog.Builder(this);
		input = new EditText(this);
		switch (v.getId()) {
			case R.id.add:
				if(formWhere!=null && formWhere.equals("contract")){
					startChart();
				}else{
					LogUtil.LogI(TAG, "请求加好友:"+username);
					String tips = "";
					// notifyServer is only reached once addFriend returns without throwing. If
					// either throws, the user sees the failure tip, and the connection is reopened
					// and logged in again with the application's stored credentials.
					try {
						FriendHelper.addFriend(username);
						notifyServer();
						tips = "好友申请发送成功，等待验证";
					} catch (Exception e) {
						e.printStackTrace();
						tips = "网络不给力啊,发送失败,请登录重试";
						XmppConnection.openConnection();
						XmppService.login(XmppApplication.user, XmppApplication.password);
					}
					Toast.makeText(UserDetailActivity.this, tips, Toast.LENGTH_SHORT).show();
				}
				break;
				
			case R.id.chat:
				startChart();
				break;
				
			case R.id.news_view_back: //返回按钮
				finish();
				break;
				
			case R.id.addstar: //添加星标好友
					// addstar is only assigned in onCreate for the contract source, the only case
					// that makes the star visible. The flag is flipped in memory, and stored by
					// uid so the database keeps the same value.
					if(findinfo != null){
						if(findinfo.getDyflag() !=null && findinfo.getDyflag().equals("true")){
							findinfo.setDyflag("false");
							addstar.setImageResource(R.drawable.add_star_un);
							dbutil.updateContract(findinfo.getUid(), new String[]{"dyflag"}, new String[]{"false"});
						}else{
							findinfo.setDyflag("true");
							addstar.setImageResource(R.drawable.add_star_ed);
							dbutil.updateContract(findinfo.getUid(), new String[]{"dyflag"}, new String[]{"true"});
						}
				}
				break;
			case R.id.agree://同意添加好友
				try {
					// Sends a subscribed presence to the user's full JID, then fetches and stores
					// their profile and reports the new friendship. A null findinfo does nothing;
					// a throw from any step shows the failure message.
					if(findinfo!=null){
						LogUtil.LogI(TAG, "同意添加："+findinfo.getUname());
						String fromUserJid = XmppService.getFullUsername(findinfo.getUname());
						Presence subscription = new Presence(Presence.Type.subscribed);
						subscription.setTo(fromUserJid);
						XmppConnection.getConnection().sendPacket(subscription);
						getUsermsg(findinfo.getUname());
						notifyServer();
						Util.showMsg(this, "发送成功");
					}
				} catch (Exception e) {
					e.printStackTrace();
					 Util.showMsg(this, "网络不给力啊，发送失败了");
				}
				break;
				
			case R.id.refuse://拒绝添加好友
				// An unsubscribed presence refuses the other user's request, as agree's subscribed
				// accepts it; an entry for the user in the roster snapshot is removed.
				String fromUserJid = XmppService.getFullUsername(username);
				Presence refusal = new Presence(Presence.Type.unsubscribed);
				refusal.setTo(fromUserJid);
				// A failed send is only logged; the roster removal and finish still happen.
				try {
					XmppConnection.getConnection().sendPacket(refusal);
				} catch (Exception e) {
					e.printStackTrace();
				}
				XmppService.removeUser(roster, fromUserJid);
				
				finish();
				break;
				
			case R.id.news_view_more:
				int location[] =new int [2];
				top.getLocationOnScreen(location);
				// The popup sits just under the title bar at the right edge. For example, a title
				// at screen y 50 with height 96 gives startY 146.
				int startY=location[1]+top.getHeight();
				// The first tap inflates and shows the menu; later taps toggle the existing one
				// until the remark button discards it.
				if(popupWindow == null){
					View view=View.inflate(UserDetailActivity.this, R.layout.user_detail_item, null);
					popupWindow=new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					popupWindow.setBackgroundDrawable(new PaintDrawable());
					popupWindow.setFocusable(true);
					popupWindow.showAtLocation(top, Gravity.TOP | Gravity.RIGHT, 0, startY);
					Button btnRemark=(Button) view.findViewById(R.id.news_view_more_item);
					btnRemark.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							builder.setTitle("修改备注信息")
							.setIcon(android.R.drawable.ic_dialog_dialer)
							.setView(input)
							.setNegativeButton("取消", null);
							builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The remark is written to the local database by uid
										// before the server call, independent of its outcome.
										inputRemarks = input.getText().toString();
										dbutil.updateRemarks(uid, inputRemarks);
										// 发送备注给服务器
										Map<String, String> params = new HashMap<String, String>();
										params.put("uname", util_name);
										params.put("remarks", inputRemarks);
										params.put("rname", username);
										// The parsed response is passed to the handler in a
										// Message. A body that does not parse leaves obj null,
										// which the handler ignores.
										NxtRestClientNew.post("userremarks",
												params, new HttpCallBack() {

													public void onSuccess(String content) {
														super.onSuccess(content);
														String body = getContent(content);
														LogUtil.LogI(TAG,
																"修改备注成功:" + body);
														NewsRoot rootdata = (NewsRoot) JsonPaser
																.getObjectDatas(
																		NewsRoot.class,
																		body);
														Message msg = handler
																.obtainMessage();
														msg.obj = rootdata;
														handler.sendMessage(msg);

													};

													public void onFailure(
															Throwable error,
															String content) {
														super.onFailure(error,
																content);
														LogUtil.LogI(
																TAG,
																"备注失败："
																		+ getContent(content)
																		+ ";error:"
																		+ error);
														Util.showMsg(context,
																"网络不给力啊，检查下网络或者再试一次吧！");

													};
												});
									}
								});
						builder.show();
						// After the dialog opens, the popup is dismissed and dropped, so the next
						// menu tap builds a fresh one.
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
							popupWindow = null;
						}
						}
					});
				}else if(popupWindow.isShowing()){
					popupWindow.dismiss();
				}else{
					popupWindow.showAtLocation(top, Gravity.TOP | Gravity.RIGHT, 0, startY);
				}
				break;
			default: break;
		}
	}
	/**
	 * 好友请求验证精确到个人 返回个人信息
	 * @param number
	 */
	private void getUsermsg(String number) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("number", number);
		// Looks up the member by user name after an acceptance.
		NxtRestClientNew.post("searchmember", paramsMap, new HttpCallBack() {	
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				getContent(content);
				LogUtil.LogI(TAG, "获取好友信息失败:"+error);
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				String body = getContent(content);
				LogUtil.LogI(TAG, "获取好友信息成功:"+body);	
				Contracts	conts =	(Contracts) JsonPaser.getObjectDatas(Contracts.class, body);
				// When the member parses, they are inserted as a contact and their message row is
				// set to the friendship notice, with count 1, dyflag "true", and their uid, nick
				// and picture. Then both lists refresh, and the request panel is swapped for the
				// chat button.
				if(conts != null && !"".equals(conts)){
					
					XNBDUtil xnb_util = new XNBDUtil(UserDetailActivity.this);
					
					xnb_util.insertContracts(conts);
					
					  //添加消息到消息列表
					 dbutil.updateMsgByUname(
		 					  conts.getUname(), //用户名
		 					  new String[]{"lastmsg","lasttime","msgnum","dyflag","UID","nick","upic"}, 
		 					  new String[]{"对方已成为好友，可以聊天了",DateUtil.now_yyyy_MM_dd_HH_mm(),
		 							  	   "1","true",conts.getUid(),conts.getNick(),conts.getUpic()});
					ContactsFragment.sendMsg();
					MsgFragment.sendMsg();
					
					//控制是否 可以开启聊天
					request.setVisibility(View.GONE);
					chat.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	/**
	 * 打开与该用户的聊天界面
	 */
	private void startChart(){
		String jid = null;
		// intent_username is used unless it is null, empty, or the text "null"; otherwise
		// findinfo's user name is used, so findinfo must be set in that case.
		if(intent_username != null && !"null".equals(intent_username) && !"".equals(intent_username)){
			jid = XmppService.getFullUsername(intent_username);
		}else{
			jid = XmppService.getFullUsername(findinfo.getUname());
		}
		Intent intent = new Intent(UserDetailActivity.this, MyChatActivity.class);
		intent.putExtra("FRIENDID", jid);
		// The chat title follows the profile's source: database path remarks, JSON getRemark, or
		// serialized reserve2. Each falls back to the nickname when empty.
		if(findinfo == null){
			intent.putExtra("NICK", remarks!=null && !"".equals(remarks) ? remarks : nick);
		}else if(user!=null){
			if(findinfo.getRemark()!=null && !"".equals(findinfo.getRemark())){
				intent.putExtra("NICK", findinfo.getRemark());
			}else{
				intent.putExtra("NICK", nick);
			}
		}else{
			if(findinfo.getReserve2()!=null && !"".equals(findinfo.getReserve2())){
				intent.putExtra("NICK", findinfo.getReserve2());
			}else{
				intent.putExtra("NICK", nick);
			}
		}
		Util util = new Util(UserDetailActivity.this);
		// The own head from preferences is passed through getHeadUri when non-empty and sent
		// unchanged otherwise. The other user's head goes out as the raw pic_url.
		String upic = util.getFromSp("userpic", "");
		if(upic != null && !"".equals(upic)){
			intent.putExtra("UHEAD", Constans.getHeadUri(upic));
		}else{
			intent.putExtra("UHEAD", upic);
		}
		LogUtil.LogE(TAG, pic_url+"****"+upic);
		intent.putExtra("OPPOHEAD", pic_url);
		startActivity(intent);
	}
	/**
	 * 通知服务器建立好友关系
	 */
	private void notifyServer(){
					// Posts the own stored name (the text "null" when none is stored) and the
					// other username to "addfriend". The post is asynchronous and its result is
					// only logged, so callers cannot see a failure here.
					Map<String, String> params = new HashMap<String, String>();
					params.put("uname", util.getFromSp("name", "null"));
					params.put("rname", username);
					LogUtil.LogI(TAG, util.getFromSp("name", null)+"同意了" +username);
					NxtRestClientNew.post(
							"addfriend", params, new HttpCallBack() {

								public void onSuccess(String content) {
									super.onSuccess(content);
									LogUtil.LogI(TAG,"通知服务器成功："+ getContent(content));
								};

								public void onFailure(Throwable error,
										String content) {
									super.onFailure(error, content);
									LogUtil.LogI(TAG,"通知服务器失败："+ getContent(content));
								}

							});
	}
	
}
