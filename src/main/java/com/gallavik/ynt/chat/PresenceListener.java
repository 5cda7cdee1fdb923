/*
 * Turns XMPP presence packets about friendship into local chat records, sounds and notifications.
 * processPacket drops presence from the logged-in account itself. For subscribe and subscribed it
 * starts a thread that skips senders already stored as contacts, then calls getUsermsg with a
 * mode. That method fetches the sender's profile over HTTP and passes it through myhandler to
 * addMsg(Contracts…), which writes the conversation row and refreshes the message and contact
 * screens. For unsubscribe, a stored contact is marked deleted and removed. Other presence types
 * are ignored.
 */
package com.gallavik.ynt.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.gallavik.chat.model.Contracts;
import com.gallavik.chat.service.XmppApplication;
import com.gallavik.chat.service.XmppConnection;
import com.gallavik.chat.service.XmppService;
import com.gallavik.chat.util.DateUtil;
import com.gallavik.chat.util.TipVoice;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClientNew;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.R;
import com.gallavik.ynt.database.XNBDUtil;
import com.gallavik.ynt.entity.XNBmsg;
import com.gallavik.ynt.fragment.ContactsFragment;
import com.gallavik.ynt.fragment.MsgFragment;
import com.gallavik.ynt.gongqiu.util.FileUtil;
import com.gallavik.ynt.utils.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/**
 * PresenceListener.java: 监听用户状态变化
 */
public class PresenceListener implements PacketListener {
	private static String TAG = "12316PresenceListener";
	Context context;
	private static PresenceListener listenr;
	public PresenceListener(Context context) {
		this.context = context;
	}
	/**
	 * Only the first call creates the listener; later calls return that same instance and ignore
	 * their context argument.
	 */
	public static PresenceListener newInstance(Context context){
		if(listenr==null){
			listenr = new PresenceListener(context);
		}
		return listenr;
	}

	@Override
	public void processPacket(Packet packet) {
		if (packet instanceof Presence) {
			LogUtil.LogI(TAG, packet.toXML()+"");
			// Takes the bare login name by cutting the connection's user at the last '@', so
			// "1001@srv/Smack" becomes "1001".
			String loginuser = XmppConnection.getConnection().getUser().substring(0, XmppConnection.getConnection().getUser().lastIndexOf("@"));
			Presence presence = (Presence)packet;
			String from = presence.getFrom();
			if (from.equals(XmppService.getFullUsername(loginuser))) {
				return;
			}

			if (presence.getType().equals(Presence.Type.subscribe)) {
				LogUtil.LogI(TAG, "接到申请subscribe");
				// The contact lookup, notification and profile request run on a fresh thread
				// instead of the packet-handling thread.
				new Thread() {

					@Override
					public void run() {
						super.run();
						XNBDUtil dbutil = new XNBDUtil(context);
						List<Contracts> list = dbutil.getContracts(new String[]{"name"}, new String[]{XmppService.getUsername(from)}, false);
						// A request from someone already saved as a contact is ignored entirely:
						// no sound, notification or profile lookup.
						if(list.size()>0){
							return;
						}
						TipVoice.playTipVoice();

						if(Util.isBackground(context)){
							NotiUtil.setNotiType(XmppApplication.xmppApplication.getApplicationContext(), R.drawable.logo, XmppService.getUsername(from)+"申请添加您为好友");
						}
						// Mode 2 makes myhandler record a pending request with dyflag "false" and
						// not save the contact.
						getUsermsg(XmppService.getUsername(from), 2);
					}
				}.start();

			} else if (presence.getType().equals(Presence.Type.subscribed)) {
				LogUtil.LogI(TAG, "subscribed同意添加好友");
				// This sound plays on the packet thread before the contact check, so it also plays
				// when the sender is already a contact.
				TipVoice.playTipVoice();

				new Thread() {

					@Override
					public void run() {
						XNBDUtil dbutil = new XNBDUtil(context);
						List<Contracts> list = dbutil.getContracts(new String[]{"name"}, new String[]{XmppService.getUsername(from)}, false);
						if(list.size()>0){
							return;
						}
						if(Util.isBackground(context)){
							NotiUtil.setNotiType(XmppApplication.xmppApplication.getApplicationContext(), R.drawable.logo, XmppService.getUsername(from)+"同意添加您为好友");
						}
						// Mode 0 makes myhandler save the contact and record an accepted-request
						// message with dyflag "true".
						getUsermsg(XmppService.getUsername(from), 0);
					}

				}.start();
			} else if (presence.getType().equals(Presence.Type.unsubscribe)) {
				TipVoice.playTipVoice();
				LogUtil.LogI(TAG, "unsubscribe拒绝添加好友和删除好友");
				new Thread(){
					public void run() {
						super.run();
						// The notification is shown whether or not the sender is still a stored
						// contact.
						if(Util.isBackground(context)){
							NotiUtil.setNotiType(XmppApplication.xmppApplication.getApplicationContext(), R.drawable.logo, XmppService.getUsername(from)+"将您从好友列表中删除");
						}
						XNBDUtil dbutil  = new XNBDUtil(context);
						List<Contracts> list = dbutil.getContracts(new String[]{"name"}, new String[]{XmppService.getUsername(from)}, false);
						String msg = "已将您从好友列表中删除";
						// Only a sender still stored as a contact gets a "delete" conversation
						// entry and is removed from contacts.
						if (list.size()>0) {
							addMsg(from, msg, true);
						}
					};
				}.start();

			} else if (presence.getType().equals(Presence.Type.unsubscribed)
					|| presence.getType().equals(Presence.Type.unavailable)) {// 离线

			} else if (presence.getType().equals(Presence.Type.available)) {// 上线

			}
		}
	}

	/**
	 * Runs on the looper of the thread that built the listener; msg.what carries the mode given to
	 * getUsermsg and msg.obj the parsed Contracts. Every case ends with a message-list refresh.
	 */
	Handler myhandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Contracts cont = (Contracts)msg.obj;
			switch (msg.what) {
				case 0:
					//对方已同意添加您为好友，可以聊天了
					addMsg(cont, true, "对方已同意添加您为好友，可以聊天了", "true");
					break;
				case 1:
					XNBDUtil dbutil = new XNBDUtil(context);
					dbutil.insertContracts(cont);

					LogUtil.LogE(TAG, "addMsg33333333333");
					ContactsFragment.sendMsg();
					break;
				case 2:
					//申请添加好友
					addMsg(cont, false, "申请添加好友", "false");
					break;
				default:
					break;
			}
			MsgFragment.sendMsg();

		};
	};
	/**
	 * @param remove true delete false record
	 */
	private void addMsg(String friendUser, String msgcontent, boolean remove){

		// Upserts one conversation row keyed by the sender's user name. With no row, a new one is
		// inserted with count "1". Otherwise the first match gets the new text, the time, count
		// "1" and the flag. When remove is true the flag is "delete" and the contact row is
		// deleted.
		String Uname = XmppService.getUsername(friendUser);
		XNBDUtil dbutil = new XNBDUtil(context);
		String where[] = {"name"};
		String value[] = {Uname};
		List<XNBmsg> list = dbutil.getMsgs(where, value, false, false);
		String dyfalg = "false";
		if(remove){
			dyfalg = "delete";
		}
		if (list.size()<1) {
			XNBmsg msg = new XNBmsg();
			msg.setUid(friendUser);
			msg.setLastmsg(msgcontent);
			msg.setUname(Uname);
			msg.setNick(Uname);
			msg.setLasttime(FileUtil.getCurrentTime(0));
			msg.setMsgnum("1");
			msg.setType("user");
			msg.setDyflag(dyfalg);
			dbutil.insertXNBMSG(msg);
		} else {
			XNBmsg msg = list.get(0);
			dbutil.updateMsgByUname(msg.getUname(), new String[]{"lastmsg", "lasttime", "msgnum", "dyflag"},
					new String[]{msgcontent,FileUtil.getCurrentTime(0), "1", dyfalg});

		}

		if (remove)
		{
			dbutil.deleteContractByUname(Uname);
			LogUtil.LogE(TAG, "addMsg");
			ContactsFragment.sendMsg();
		}
		 // The message list is refreshed in both the insert and the update path.
		 MsgFragment.sendMsg();
	}


	/**
	 * Same upsert keyed by cont's user name, but filled from the profile. An insert also stores
	 * area as param and hy as profile. An update rewrites UID, nick and upic too. When saveContact
	 * is true, the contact row is inserted and the contacts screen refreshed.
	 */
	private void addMsg(Contracts cont, boolean saveContact, String lastMsg, String dyflag){
		XNBDUtil dbutil = new XNBDUtil(context);
		String where[] = {"name"};
		String value[] = {cont.getUname()};
		List<XNBmsg> list = dbutil.getMsgs(where, value, false, false);
		if (list.size()<1) {
			XNBmsg msg = new XNBmsg();
			msg.setUid(cont.getUid());
			msg.setLastmsg(lastMsg);
			msg.setUname(cont.getUname());
			msg.setLasttime(FileUtil.getCurrentTime(0));
			msg.setMsgnum("1");
			msg.setType("user");
			msg.setNick(cont.getNick());
			msg.setUpic(cont.getUpic());
			msg.setDyflag(dyflag);
			msg.setParam(cont.getArea());
			msg.setProfile(cont.getHy());
			dbutil.insertXNBMSG(msg);
		} else {
			XNBmsg msg = list.get(0);
			dbutil.updateMsgByUname(msg.getUname(), new String[]{"lastmsg", "lasttime", "msgnum", "dyflag", "UID", "nick", "upic"},
					new String[]{lastMsg, DateUtil.now_yyyy_MM_dd_HH_mm(), "1", dyflag, cont.getUid(), cont.getNick(), cont.getUpic()});

		}
		if (saveContact) {
			dbutil.insertContracts(cont);

			LogUtil.LogE(TAG, "addMsg22222222");
			ContactsFragment.sendMsg();
		}

	}

	/**
	 * 获取用户帐号更多信息
	 *
	 * @param number
	 * @param mode	0、对方同意添加   2、好友申请
	 */
	private void getUsermsg(String number, final int mode){
		// Posts the user name as "number" to "searchmember". Only a parsed Contracts whose error
		// code is "0" reaches myhandler, with what set to mode. A failure is only logged.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("number", number);
		NxtRestClientNew.post("searchmember", paramsMap, new HttpCallBack() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				String content1 = getContent(content);
				LogUtil.LogI(TAG, "288行:" + content1);
				Contracts conts = (Contracts) JsonPaser.getObjectDatas(Contracts.class, content1);
				LogUtil.LogI(TAG, "rootdata:" + conts);
				if(conts==null||"".equals(conts)){
					return;
				}
				if (conts.getErrorcode().equals("0")) {
					Message msg = myhandler.obtainMessage();
					msg.obj = conts;
					msg.what = mode;
					myhandler.sendMessage(msg);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				getContent(content);
				LogUtil.LogI(TAG, "获取好友信息失败:" + error);
			}
		});
	}
}
