/*
 * Routes a tapped message (XNBmsg) to the screen it targets and maintains the unread badge on
 * JNBMainActivity. For two specific sender names, startToActivity first caches homebutton and
 * homeconfig from the message's JSON param in shared preferences, then branches on type. Function
 * messages launch an activity named in the param JSON, news, article and webview messages open
 * XNBMSGActivity, and user messages go to startUserOrAddFri, which branches again on dyflag. The
 * static name set in startToActivity is read by startFuctionActivity, so that order of calls
 * matters.
 */
package com.gallavik.ynt.msgutil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.gallavik.chat.activity.MyChatActivity;
import com.gallavik.chat.model.Contracts;
import com.gallavik.chat.service.XmppConnection;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.JNBMainActivity;
import com.gallavik.ynt.UserDetailActivity;
import com.gallavik.ynt.XNBMSGActivity;
import com.gallavik.ynt.chat.JoinGroupAppActivity;
import com.gallavik.ynt.database.XNBDUtil;
import com.gallavik.ynt.entity.FunctionEntity;
import com.gallavik.ynt.entity.XNBmsg;
import com.gallavik.ynt.gongqiu.util.Constans;
import com.gallavik.ynt.utils.Util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgUtil {
	/**
	 * Sender name of the last message passed to startToActivity; startFuctionActivity sends it as
	 * the name extra.
	 */
	private static String name;
	private static String param;
	public static final String  TYPY_FUNCTIONG="function";
	public static final String  TYPY_NEWS="news";
	public static final String  TYPY_ARTICLE="article";
	public static final String  TYPY_WEBVIEW="webview";
	public static final String  TYPY_USER="user";
	private static String homebutton;
	private static String homeconfig;
	private static Util util;
	
	private static String TAG="MsgUtil";
	
	public static void startToActivity(Context context,XNBmsg msg){
		
		name=msg.getUname();
		// For these sender names the param must be JSON holding homebutton and homeconfig. A
		// missing key or malformed text throws JSONException, which is only printed, and routing
		// still continues below.
		if ("河南省畜牧兽医案件管理系统".equals(name)) {
			param = msg.getParam();
			try {
				util=new Util(context);
				JSONObject jObject=new JSONObject(param);
				 homebutton = jObject.getString("homebutton");
				 homeconfig = jObject.getString("homeconfig");
				util.saveToSp("homebutton", homebutton);
				util.saveToSp("homeconfig", homeconfig);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if ("河南省畜牧兽医执法监管系统".equals(name)) {
			param = msg.getParam();
			try {
				util=new Util(context);
				JSONObject jObject=new JSONObject(param);
				 homebutton = jObject.getString("homebutton");
				 homeconfig = jObject.getString("homeconfig");
				util.saveToSp("homebutton", homebutton);
				util.saveToSp("homeconfig", homeconfig);
			} catch (JSONException e) {
			
				e.printStackTrace();
			}
		}
		
		// type is used without a null check, so a message with no type throws
		// NullPointerException; an unknown type opens nothing.
		String type =msg.getType();
		if(type.equals(MsgUtil.TYPY_FUNCTIONG)){
			startFuctionActivity(context,msg.getParam());
			LogUtil.LogE(TAG, "功能型");
		}else if(type.equals(MsgUtil.TYPY_NEWS) || type.equals(MsgUtil.TYPY_ARTICLE) || type.equals(MsgUtil.TYPY_WEBVIEW)){
			Intent intent=new Intent(context,XNBMSGActivity.class);
			intent.putExtra("params", msg.getParam());
			Bundle bundle =new Bundle();
			// The whole message is passed as a Serializable under GZ, along with its raw params.
			bundle.putSerializable("GZ", msg);
			intent.putExtras(bundle);
			context.startActivity(intent);
			LogUtil.LogE(TAG, "新闻型");
		}else if(type.equals(MsgUtil.TYPY_USER)){
			LogUtil.LogE(TAG, "用户型");
			startUserOrAddFri(context,msg);
		}
	}
	
	/**
	 * 好友处理(未成为好友or在别处加的好友or之前删除过的好友重新加)
	 * 入群申请
	 */
	public  static void startUserOrAddFri(Context context,XNBmsg msg){
		String dyflag =msg.getDyflag();
		// Each dyflag picks one flow: false opens a friend request profile, joinGroup opens the
		// join approval, delete only shows a toast, and GroupChat opens a group chat. Anything
		// else, including null, opens a one-to-one chat.
		if("false".equals(dyflag)){//非好友
			Intent detialIntent = new Intent(
					context,
					UserDetailActivity.class);
			
			Bundle bundle = new Bundle();
			// Fills a Contracts from message fields: the nick repeats the user name, param becomes
			// the area, and profile becomes hy.
			Contracts con=new Contracts();
			con.setDyflag("false");
			con.setUname(msg.getUname());
			con.setNick(msg.getUname());
			con.setArea(msg.getParam());
			con.setHy(msg.getProfile());
			con.setUid(msg.getUid());
			con.setUpic(msg.getUpic());
			bundle.putSerializable("findinfo", con);
			detialIntent.putExtras(bundle);
			detialIntent.putExtra("from","addfri_request");
			context.startActivity(detialIntent);
			
		}else if("joinGroup".equals(dyflag)){//加入群组的申请
			LogUtil.LogI(TAG, "+++++::"+msg.toString());
			Intent joinGroupapp = new Intent(context, JoinGroupAppActivity.class);
			joinGroupapp.putExtra("JoinGroupUid", msg.getUid());
			joinGroupapp.putExtra("groupName", msg.getProfile());
			joinGroupapp.putExtra("applicationId", msg.getParam());
			joinGroupapp.putExtra("lastMsg", msg.getLastmsg());
			context.startActivity(joinGroupapp);
		}
		else if("delete".equals(dyflag))//之前把其删除了 现在让其重新加为好友
		{
			Toast.makeText(context, "您可以重新添加其为好友", Toast.LENGTH_SHORT).show();
		}else if("GroupChat".equals(dyflag))//群聊天
		{
			Intent groupchat = new Intent(context, MyChatActivity.class);
			// The group chat id joins the message uid to a fixed conference domain.
			groupchat.putExtra("FRIENDID", msg.getUid()+"@"+"conference.chat.example");
			groupchat.putExtra("NICK", msg.getNick());
			groupchat.putExtra("ACTION", "joinMultiChat");
			context.startActivity(groupchat);
		}
		
		else{//好友之间聊天
			String jid=msg.getUname()+"@"+XmppConnection.SERVER_NAME;
			
			Intent intent = new Intent(context, MyChatActivity.class);
			intent.putExtra("FRIENDID", jid);
			
			XNBDUtil xnbDUtil = new XNBDUtil(context);
			// Looks up the local contact by user name to choose the nickname shown in the chat.
			List<Contracts> clist=xnbDUtil.getContracts(new String[] {"name"}, new String[] {msg.getUname()}, false);
			
			// nick stays null when no local contact matches, even if the message carries a nick.
			String nick=null;
			if(clist.size()>0)
			{
				//优先使用手动修改昵称
				if(clist.get(0).getReserve2()!=null && !"".equals(clist.get(0).getReserve2())){
					nick=clist.get(0).getReserve2();
				}else if(msg.getNick()!=null && msg.getNick().trim().length() > 0){
					nick = msg.getNick();
				}else{
					nick=msg.getUname();
				}
				
			}
			intent.putExtra("NICK", nick);
			String upic= new Util(context).getFromSp("userpic","");
			// A stored own picture is turned into a URI through Constans.getHeadUri, while an
			// empty value is passed on unchanged.
			if(upic!=null && !"".equals(upic)){
				intent.putExtra("UHEAD", Constans.getHeadUri(upic));
			}else{
				intent.putExtra("UHEAD", upic);
			}
			
			intent.putExtra("OPPOHEAD", msg.getUpic());
			
			context.startActivity(intent);
		}
	}
	
	public static void startFuctionActivity(Context context, String params) {
		LogUtil.LogI("MsgUtil", "params:"+params);
		// params must parse into a FunctionEntity; its action is used as a class name within the
		// context's package, and its classification is forwarded.
		FunctionEntity func = (FunctionEntity) JsonPaser.getObjectDatas(
				FunctionEntity.class, params);
		LogUtil.LogI("MsgUtil", "func:"+func);
		String funtionName = func.getAction();
		String classification=func.getClassification();
		Intent intent = new Intent();
		intent.setClassName(context, funtionName);
		intent.putExtra("name", name);
		intent.putExtra("classification", classification);
		context.startActivity(intent);
	}
	
	
	/**
	 * 消息未读记录数目增加
	 * @param msgnumstr
	 */
	public static void addMsgNum(String msgnumstr){
		// Null or empty strings are ignored, and non-numeric text throws NumberFormatException.
		// For example, a count of 3 plus "2" gives 5.
		if(msgnumstr!=null &&!msgnumstr.equals("")){
			int msgnum=Integer.parseInt(msgnumstr);
			JNBMainActivity.msg_un_num+=msgnum;
		}
	
	
	}
	public static void showMsgun(){
		
		// Any exception here is swallowed, leaving the badge as it was.
		try{
			// The badge shows the count only when it is positive; zero or a negative count hides
			// it.
			if (JNBMainActivity.msg_un_num > 0){
				JNBMainActivity.msg_un_text.setText(JNBMainActivity.msg_un_num+"");
				JNBMainActivity.msg_un_text.setVisibility(View.VISIBLE);
				
				
			}else{
				JNBMainActivity.msg_un_text.setVisibility(View.GONE);
			}
		}catch(Exception e){
			
		}
		
		
	}
}
