package com.gallavik.ynt.chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.gallavik.chat.model.Contracts;
import com.gallavik.chat.model.GroupChatBody;
import com.gallavik.chat.model.JoinGroupApplication;
import com.gallavik.chat.model.Msg;
import com.gallavik.chat.model.OneFridenMessages;
import com.gallavik.chat.model.UserActivate;
import com.gallavik.chat.service.XmppApplication;
import com.gallavik.chat.service.XmppConnection;
import com.gallavik.chat.service.XmppService;
import com.gallavik.chat.util.DateUtil;
import com.gallavik.chat.util.TipVoice;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClientNew;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.database.XNBDUtil;
import com.gallavik.ynt.entity.GroupInfo;
import com.gallavik.ynt.entity.XNBmsg;
import com.gallavik.ynt.fragment.MsgFragment;
import com.gallavik.ynt.gongqiu.util.FileUtil;
import com.gallavik.ynt.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.delay.packet.DelayInformation;

/**
 * Handles every incoming chat message packet: drops duplicates and self-sent group messages,
 * stores the message, updates the home list row, notifies, and broadcasts a refresh.
 */
public class MessageListener implements PacketListener {
	private static final String TAG = "ynt.chat.MessageListener";
	private static MessageListener listener;
	private OneFridenMessages mOneFridenMessages;
	private String sdate;
	private Context context;
	public static XNBDUtil dbutil;
	private String groupUser = "groupUser";
	private String friendUser;
	public static int unReadMsgNum = 0;
	private Util util;

	/**
	 * Lazy singleton with no locking; the first caller's context is kept for the life of the
	 * process.
	 */
	public static MessageListener newInstance(Context context) {
		if (listener == null) {
			listener = new MessageListener(context);
		}
		return listener;
	}

	public static Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			MsgFragment.sendMsg();
		}
	};

	private MessageListener(Context context) {
		this.context = context;
		dbutil = new XNBDUtil(context);
		util = new Util(context);
	}

	public void processPacket(Packet packet) {
		Message nowMessage = (Message) packet;
		LogUtil.LogI(TAG, "收到的:" + nowMessage.toXML());
		// Packets without a body or packet id are ignored, because the id is the duplicate key in
		// the chat table.
		if (nowMessage.getBody() == null || nowMessage.getPacketID() == null) {
			return;
		}
		Msg ms = XmppApplication.chatDbHelper.getMsgByColumn("msgId",
				nowMessage.getPacketID());
		// A message whose id is already stored was seen before (for example resent history), so it
		// is skipped.
		if (ms != null) {
			return;
		}
		if (Message.Type.groupchat.equals(nowMessage.getType())) {
			GroupChatBody gcb = (GroupChatBody) JsonPaser.getObjectDatas(
					GroupChatBody.class, nowMessage.getBody());
			groupUser = gcb.getUname();
		} else {
			groupUser = "groupUser";
		}

		friendUser = nowMessage.getFrom();
		// Strips the resource part, e.g. "a@host/phone" becomes "a@host", so all resources share
		// one conversation.
		if (friendUser.contains("/")) {
			friendUser = friendUser.substring(0, friendUser.indexOf("/"));
		}
		DelayInformation inf = (DelayInformation) nowMessage.getExtension("x",
				"jabber:x:delay");
		if (inf != null && Message.Type.groupchat.equals(nowMessage.getType())) {
			LogUtil.LogI(TAG, "--------------------这是旧的消息");
		}
		// The group server echoes our own group messages back; counting them would add unread
		// messages from ourselves.
		if (groupUser.equals(util.getFromSp("name", ""))) {
			LogUtil.LogI(TAG, "zzzzzzzz收到自己发的群聊信息，直接returnzzzzzzzzz");
			return;
		}
		// Counted before the message type is known, so receipts and unmatched types also raise the
		// unread total.
		unReadMsgNum++;

		mOneFridenMessages = XmppApplication.AllFriendsMessageMapData
				.get(friendUser);
		if (mOneFridenMessages == null) {
			mOneFridenMessages = new OneFridenMessages();
			XmppApplication.AllFriendsMessageMapData.put(friendUser,
					mOneFridenMessages);
		}

		// A receipt only flags the sent message as received; it is not stored as a new message.
		if ("msgStatus".equals(nowMessage.getMsgtype())) {// 回执body
			LogUtil.LogI(TAG, "回执body:" + nowMessage.getPacketID());
			XmppApplication.chatDbHelper.updateMsgByColumn("msgId",
					nowMessage.getPacketID(), new String[] { "isReceived" },
					new String[] { "0" });
		} else if ("userActivate".equals(nowMessage.getMsgtype())) {//注册，找回密码
			UserActivate ut = (UserActivate) JsonPaser.getObjectDatas(
					UserActivate.class, nowMessage.getBody());
			commonMethod(nowMessage, ut.getMsg(), friendUser, "", "", "", "",
					"", false);
		} else if ("dailynews".equals(nowMessage.getMsgtype())) {//最新消息
			commonMethod(nowMessage, nowMessage.getBody(), friendUser, "", "",
					"", "", "", false);
		} else if (!Message.Type.groupchat.equals(nowMessage.getType())
				&& "normalchat".equals(nowMessage.getMsgtype())) {//正常聊天
			// Display name order: contact remark (reserve2), then nickname, then the bare account
			// before "@".
			String from = nowMessage.getFrom();
			if (from.contains("@")) {
				from = from.substring(0, from.indexOf("@"));
			}
			List<Contracts> clist = dbutil.getContracts(
					new String[] { "name" }, new String[] { from }, false);
			if (clist.size() != 0) {
				Contracts c = clist.get(0);
				if (c.getReserve2() != null && !"".equals(c.getReserve2())) {
					from = c.getReserve2();
				} else {
					if (c.getNick() != null && !"".equals(c.getNick())) {
						from = c.getNick();
					}
				}
			}
			commonMethod(nowMessage, nowMessage.getBody(), from, "", "", "",
					"", "", false);
			//返回接收状态
			try {
				// The receipt goes to the admin account on the sender's domain, e.g. "u@host/r"
				// gives "admin@host/r"; without "@" it is sent to "admin@" alone.
				String admin = "admin@";
				String strfwq = nowMessage.getFrom();
				if (strfwq.contains("@")) {
					strfwq = strfwq.split("@")[1];
					admin += strfwq;
				}
				Message msg = new Message(admin, Message.Type.normal);
				// The receipt reuses the original packet id, which the sender matches in its own
				// msgStatus branch.
				msg.setPacketID(nowMessage.getPacketID());
				msg.setMsgtype("msgStatus");
				msg.setBody("{\"msgStatus\":\"Delivered\",\"src_id\":\""
						+ nowMessage.getPacketID() + "\",\"received\":\"true\"}");
				XmppConnection.getConnection().sendPacket(msg);
			} catch (SmackException.NotConnectedException e) {
				e.printStackTrace();
			}
		} else if (Message.Type.groupchat.equals(nowMessage.getType())) {
			GroupChatBody gcb = (GroupChatBody) JsonPaser.getObjectDatas(
					GroupChatBody.class, nowMessage.getBody());
			LogUtil.LogI(TAG, "群聊信息>>> " + gcb);
			commonMethod(nowMessage, gcb.getContent(), friendUser, "",
					gcb.getUserNickName(), gcb.getUpic(), "", "", false);
		} else if ("joinGroupApplication".equals(nowMessage.getMsgtype())) {//入群申请
			// Join requests carry their data in the payload, not the body, and are keyed by group
			// id instead of the sender.
			JoinGroupApplication jga = (JoinGroupApplication) JsonPaser
					.getObjectDatas(JoinGroupApplication.class,
							nowMessage.getPayload());
			LogUtil.LogI(TAG, "入群申请==>" + jga);
			commonMethod(nowMessage,
					jga.getNickname() + "申请加入" + jga.getGroupName(),
					jga.getGroupId(), jga.getUserid(), "", "",
					jga.getApplicationId(), jga.getGroupName(), true);
		} else if ("joinGroupApplicationAccept".equals(nowMessage
				.getMsgtype())
				|| "JoinGroupApplicationReject".equals(nowMessage
						.getMsgtype())) {//同意加入，拒绝加入
			JoinGroupApplication jga = (JoinGroupApplication) JsonPaser
					.getObjectDatas(JoinGroupApplication.class,
							nowMessage.getPayload());
			commonMethod(nowMessage, jga.getMsg(), friendUser, "", "", "",
					"", "", false);
		}
		Intent messageIntent = new Intent(
				"com.tarena.xmpp.chat.up.message.action");
		// The data URI holds the account part only; friendUser must contain "@" or substring
		// throws.
		messageIntent.setData(Uri.parse("xmpp://"
				+ friendUser.substring(0, friendUser.indexOf("@"))));
		XmppApplication.xmppApplication.sendBroadcast(messageIntent);
	}

	/**
	 * 若有延迟标签则取标签中的时间，否则取消息自带的时间，都没有则取本地时间
	 * 
	 * @param nowMessage
	 */
	public void getTime(Message nowMessage) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		DelayInformation inf = (DelayInformation) nowMessage.getExtension("x",
				"jabber:x:delay");
		if (inf != null && !"".equals(inf)) {
			// The delay stamp is moved back by 360000 ms, which is 6 minutes, e.g. 10:20 is shown
			// as 10:14.
			long t = inf.getStamp().getTime() - 360000L;

			Date date = new Date(t);
			sdate = format.format(date);
		} else {
			if (nowMessage.getMsgTime() != null
					&& !"".equals(nowMessage.getMsgTime())) {
				// msgTime is parsed as a number of epoch milliseconds, which may be written as a
				// double such as "1.7E12".
				Date date = new Date((long) Double.parseDouble(nowMessage
						.getMsgTime()));
				sdate = format.format(date);
			} else {
				sdate = DateUtil.now_yyyy_MM_dd_HH_mm();
			}
		}
	}

	/**
	 * 保存消息到“消息首页”表
	 * 
	 * @param friendUser
	 * @param uid
	 * @param applicationId
	 * @param groupName
	 * @param msgcontent
	 * @param msgnum
	 * @param xnbdutil
	 * @param util
	 * @param isGroup
	 * @param isJoinGroup
	 */
	public static synchronized void addMsg(String friendUser, String uid,
			String applicationId, String groupName, String msgcontent, String msgnum,
			XNBDUtil xnbdutil, Util util, boolean isGroup, boolean isJoinGroup) {
		String uname = XmppService.getUsername(friendUser);
		List<XNBmsg> list = new ArrayList<XNBmsg>();
		// Join requests are matched on name and UID, so each request keeps its own row rather than
		// merging with other messages.
		if (isJoinGroup) {
			list = xnbdutil.getMsgs(new String[] { "name", "UID" },
					new String[] { uname, uid }, false, false);
		} else {
			list = xnbdutil.getMsgs(new String[] { "name" },
					new String[] { uname }, false, false);
		}

		if (list.size() == 0) {
			XNBmsg xnbmsg = new XNBmsg();
			xnbmsg.setUname(uname);
			xnbmsg.setLastmsg(msgcontent);
			// While the user is in a chat screen the unread count is written as 0, as the messages
			// are being read.
			if ("false".equals(util.getFromSp("isInMychat", "false"))) {
				xnbmsg.setMsgnum(msgnum);
			} else {
				xnbmsg.setMsgnum("0");
			}
			xnbmsg.setType("user");
			xnbmsg.setLasttime(FileUtil.getCurrentTime(0));
			xnbmsg.setDyflag("true");
			if (isJoinGroup) {
				xnbmsg.setDyflag("joinGroup");
				xnbmsg.setUid(uid);
				xnbmsg.setNick("入群申请");
				xnbmsg.setUpic("head/Administrator.png");
				xnbmsg.setProfile(groupName);// 群名
				xnbmsg.setParam(applicationId);
				xnbdutil.insertXNBMSG(xnbmsg);
			} else {
				if (isGroup) {
					LogUtil.LogI(TAG, "+++++往首页添加群聊记录");
					// A group row is only created when the group is known locally; otherwise
					// nothing is inserted.
					List<GroupInfo> glist = dbutil.getGroupInfo(new String[] {"groupId" }, new String[] { uname });
					if (glist.size() > 0) {
						xnbmsg.setDyflag("GroupChat");
						xnbmsg.setUid(glist.get(0).getGroupId());
						xnbmsg.setNick(glist.get(0).getGroupName());
						xnbmsg.setUpic(glist.get(0).getBackgroundImg());
						xnbdutil.insertXNBMSG(xnbmsg);
					}
				} else {
					List<Contracts> clist = dbutil.getContracts(new String[] {
							"name", }, new String[] { uname }, false);
					if (clist.size() > 0) {// 到本地通讯录查询好友信息
						xnbmsg.setUid(clist.get(0).getUid());
						xnbmsg.setNick(clist.get(0).getNick());
						xnbmsg.setUpic(clist.get(0).getUpic());
						xnbdutil.insertXNBMSG(xnbmsg);
					} else {// 到接口查询好友信息
						// Unknown contacts are looked up over the network, and the row is inserted
						// later, in the callback.
						getUsermsg(uname, xnbmsg, xnbdutil);
					}
				}
			}
		} else {
			if ("false".equals(util.getFromSp("isInMychat", "false"))) {
				xnbdutil.updateMsgByUname(list.get(0).getUname(),
						new String[] { "lastmsg", "lasttime", "msgnum" },
						new String[] { msgcontent, FileUtil.getCurrentTime(0), msgnum });
			} else {
				xnbdutil.updateMsgByUname(list.get(0).getUname(),
						new String[] { "lastmsg", "lasttime", "msgnum" },
						new String[] { msgcontent, FileUtil.getCurrentTime(0), "0" });
			}
		}
		// The home list is refreshed only when no chat screen is open.
		if ("false".equals(util.getFromSp("isInMychat", "false"))) {
			MsgFragment.sendMsg();// 通知首页表刷新数据
		}
	}

	/**
	 * 集合消息处理方法
	 * 
	 * @param nowMessage
	 */
	private void commonMethod(Message nowMessage, String msg, String from,
			String groupUid, String groupUname, String groupUpic,
			String applicationId, String groupName, boolean isJoinGroup) {
		// 获取消息时间
		getTime(nowMessage);
		// With auto start on, every server message notifies; otherwise only while the app is in
		// the background.
		if ("true".equals(util.getFromSp("isAutoStart", "true"))) {
			if (nowMessage.getFrom().contains(XmppConnection.SERVER_NAME)) {
				NotiUtil.isNotiPic(nowMessage, from);
			}
		} else {
			if (Util.isBackground(context)
					&& nowMessage.getFrom().contains(
							XmppConnection.SERVER_NAME)) {
				NotiUtil.isNotiPic(nowMessage, from);// 应用程序在后台（退出到后台）
			}
		}
		if (!isJoinGroup) {// 如果不是入群申请消息
			// The sender is cut at the "@" position of friendUser, which relies on from and
			// friendUser sharing the same prefix.
			Msg nowMsg = new Msg(nowMessage.getFrom().substring(0,
					friendUser.indexOf("@")), msg, sdate, "IN", "1",
					nowMessage.getPacketID(), "1", nowMessage.getPayload(),
					nowMessage.getMyMsgId(), nowMessage.getMsgtype(),
					nowMessage.getFileType(), groupUname, groupUpic);
			mOneFridenMessages.MessageList.add(nowMsg);
			XmppApplication.chatDbHelper.saveChatMsg(nowMsg, friendUser);
			mOneFridenMessages.NewMessageCount++;
		}

		if ("joinGroupApplication".equals(nowMessage.getMsgtype())) {// 收到入群申请
			addMsg(from, groupUid, applicationId, groupName, msg,
					String.valueOf(unReadMsgNum), dbutil, util, false, true);
		} else if (Message.Type.groupchat.equals(nowMessage.getType())) {
			addMsg(friendUser, groupUid, applicationId, groupName, msg,
					String.valueOf(mOneFridenMessages.NewMessageCount), dbutil, util, true, false);
		} else {
			addMsg(friendUser, groupUid, applicationId, groupName, msg,
					String.valueOf(mOneFridenMessages.NewMessageCount), dbutil, util, false, false);
		}
		// The per-friend unread count is saved under the friend key plus the current user, keeping
		// separate accounts apart.
		XmppApplication.sharedPreferences
				.edit()
				.putInt(friendUser + XmppApplication.user,
						mOneFridenMessages.NewMessageCount).commit();
		if ("true".equals(util.getFromSp("isSound", "true"))) {
			TipVoice.playTipVoice();
		}
	}

	/**
	 * Asynchronous: the insert happens only if the search returns a parsable contact, and a
	 * failure inserts nothing.
	 */
	public static void getUsermsg(String number, final XNBmsg xnbmsg,
			final XNBDUtil xnbdutil) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("number", number);
		NxtRestClientNew.post("searchmember", paramsMap, new HttpCallBack() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				getContent(content);
				LogUtil.LogI(TAG, "获取好友详细资料fail:" + error);
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				String content1 = getContent(content);
				LogUtil.LogI(TAG, "获取好友详细资料:" + content1);
				Contracts conts = (Contracts) JsonPaser.getObjectDatas(
						Contracts.class, content1);
				if (conts != null && !conts.equals("")) {
					xnbmsg.setUid(conts.getUid());
					xnbmsg.setNick(conts.getNick());
					xnbmsg.setUpic(conts.getUpic());
					xnbdutil.insertXNBMSG(xnbmsg);
				}
			}
		});
	}

}
