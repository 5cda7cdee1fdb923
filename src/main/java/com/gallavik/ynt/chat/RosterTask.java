/*
 * Syncs the friend list and groups between the XMPP roster, a REST server and the local database,
 * then joins group chat rooms. doInBackground gathers roster user names into datas_db. It uploads
 * them once, while the "isUploadFriends" preference is "false" and names exist, then downloads;
 * otherwise it downloads directly. Downloaded contacts go through myhandler, code 2, into the
 * contact and message tables. That step starts downloadGroup, and savedatabase then sends code 3
 * so LoginGroup joins each stored room on its own thread. backUI.back gets the task's result.
 */
package com.gallavik.ynt.chat;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.gallavik.chat.model.Contracts;
import com.gallavik.chat.service.XmppApplication;
import com.gallavik.chat.service.XmppConnection;
import com.gallavik.chat.service.XmppService;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClientNew;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.database.XNBDUtil;
import com.gallavik.ynt.entity.ContractsRoot;
import com.gallavik.ynt.entity.GroupInfo;
import com.gallavik.ynt.entity.SortGroups;
import com.gallavik.ynt.entity.XNBmsg;
import com.gallavik.ynt.fragment.ContactsFragment;
import com.gallavik.ynt.fragment.MsgFragment;
import com.gallavik.ynt.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONException;
import org.json.JSONObject;

public class RosterTask extends AsyncTask<String, Void, String> {
	
	private static String TAG = "RosterTask";
	private Context context;
	private BackUI backUI;
	private Util util;
	private XNBDUtil dutil;
	/**
	 * User names of roster entries collected by getRosterDatas; uploadFriends joins them into the
	 * upload body.
	 */
	private List<String> datas_db = new ArrayList<String>();
	public RosterTask(Context context, BackUI backUI) {
		this.context = context;	
		this.backUI = backUI;
		util = new Util(context);
		dutil = new XNBDUtil(context);
	}

	@Override
	protected void onPostExecute(String result) {
		// doInBackground always returns null, so back always receives null.
		backUI.back(result);
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		getRosterDatas();
		return null;
	}

	public void getRosterDatas() {
		List<RosterEntry> lists = XmppService.getAllEntries(XmppConnection.getConnection().getRoster());
			for (RosterEntry entry : lists) {
				// Only entries whose getStatus is null are collected; in Smack that means no
				// pending subscription.
				if (entry.getStatus() == null) {
					entry.getName();
					String jid = entry.getUser();
					String uname = XmppService.getUsername(jid);
					datas_db.add(uname);
				}
			}	
			
			// The upload happens once: the flag becomes "true" only after a successful upload. A
			// first run with 3 roster names uploads. Later runs, or an empty roster, go straight
			// to download.
			if("false".equals(util.getFromSp("isUploadFriends", "false")) && datas_db.size()>0){
				uploadFriends();
			}else{
				downloadFriends();
			}
	}
	/**
	 * Code 0 (upload succeeded) starts the download. Code 1 (upload failed) falls into default and
	 * only refreshes both screens, so no download follows a failed upload.
	 */
	Handler rtHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				downloadFriends();
				break;
			case 1:
				//更新好友列表
			default:
				LogUtil.LogE(TAG, "addMsg");
				ContactsFragment.sendMsg();
				MsgFragment.sendMsg();
				break;
			}
		}
	};
	
	private void uploadFriends(){
		
		StringBuffer sb = new StringBuffer();
		// Builds a comma list without a trailing comma: ["a","b","c"] gives "a,b,c", a single name
		// gives "a", an empty list gives "".
		if (datas_db.size() > 1) {
			for (int i = 0; i < datas_db.size() - 1; i++) {
				sb.append(datas_db.get(i));
				sb.append(",");
			}
			sb.append(datas_db.get(datas_db.size() - 1));
		} else if(datas_db.size() == 1) {
			sb.append(datas_db.get(0));
		}
		
		Map<String, String> params = new HashMap<String, String>();
		// The account name comes from the shared preference "name", defaulting to "".
		params.put("uname", util.getFromSp("name", ""));
		params.put("friendslist", sb.toString());
		NxtRestClientNew.post("uploadfriends", params, new HttpCallBack() {
			
			@Override
			public void onSuccess(String content) {
				String content1 = getContent(content);
				LogUtil.LogI(TAG, "上传好友成功:"+content1);
				util.saveToSp("isUploadFriends", "true");
				rtHandler.sendEmptyMessage(0);
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				String content1 = getContent(content);
				LogUtil.LogI(TAG, "上传好友失败:"+content1);
				rtHandler.sendEmptyMessage(1);
			}
		});
	}
	
	private void downloadFriends(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("uname", util.getFromSp("name", ""));
		NxtRestClientNew.post("userfriendlist", params, new HttpCallBack() {
			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				String content1 = getContent(content);
				LogUtil.LogI(TAG, "下载好友成功:"+content1);
				Class<Contracts> c = Contracts.class;
				// The reply is parsed twice: first into ContractsRoot, then its contacts string
				// into a list of Contracts.
				ContractsRoot cr = (ContractsRoot) JsonPaser.getObjectDatas(ContractsRoot.class, content1);
				final List<Contracts> clist = JsonPaser.getArrayDatas(c, cr.getContacts());
				
				Message msg = myhandler.obtainMessage();
				msg.obj = clist;
				msg.what = 2;
				myhandler.sendMessage(msg);
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				String content1 = getContent(content);
				LogUtil.LogI(TAG, "下载好友失败:"+content1);
			}
		});
	}
	
	/**
	 * Code 2 stores the contact list, code 3 joins rooms, code 1 does nothing, and any other code
	 * only refreshes both screens.
	 */
	Handler myhandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The raw cast is used only by case 2; for code 3 obj is never set.
			final List<Contracts> clist = (List)msg.obj;
			switch (msg.what) {
			case 1:
				break;
			case 2:
					XNBDUtil dbutil = new XNBDUtil(context);
					for (int i=0; i<clist.size(); i++) {
						Contracts cont = clist.get(i);
						List <Contracts> list = dbutil.getContracts(new String[]{"name"}, new String[]{cont.getUname()}, false);
						// Upserts by user name: new names are inserted, while existing rows get
						// nick, sex, upic, area as address, hy as reserve1 and remark as reserve2.
						if (list.size() < 1) {
							dbutil.insertContracts(cont);
						} else {
							dbutil.updateContractbyUname(cont.getUname(), new String[]{"nick", "sex", "upic", "address", "reserve1", "reserve2"},
									new String[]{cont.getNick(), cont.getSex(), cont.getUpic(), cont.getArea(), cont.getHy(), cont.getRemark()});
						}
						// An existing conversation row gets the current nick and picture so the
						// message list matches the contact.
						List<XNBmsg> list1 = dbutil.getMsgs(new String[]{"name"}, new String[]{cont.getUname()}, false, false);
						if (list1.size() > 0) {
							dbutil.updateMsgByUname(cont.getUname(), new String[]{"nick", "upic"},
									new String[]{cont.getNick(), cont.getUpic()});
						}
					}
					LogUtil.LogE(TAG, "addMsg222222222222222");
					ContactsFragment.sendMsg();
					MsgFragment.sendMsg();
					// Groups are requested only after every downloaded contact has been written.
					downloadGroup();
				break;
			case 3:
				// LoginGroup may connect, log in and wait on each room join, so it runs on its own
				// thread.
				new Thread() {
					@Override
					public void run() {
						LoginGroup();
					}
				}.start();
				break;
			default:
				LogUtil.LogE(TAG, "addMsg3333333333");
				ContactsFragment.sendMsg();
				MsgFragment.sendMsg();
				break;
			}
		};
	};
	
	public void LoginGroup() {
			// Rooms can only be joined over an open, authenticated connection, so both are
			// restored first with the stored user and password.
			if (!XmppConnection.isConnected()) {
					XmppConnection.openConnection();
			}
			if (!XmppConnection.getConnection().isAuthenticated()) {
				XmppService.login(XmppApplication.user,
						XmppApplication.password);
			}
			List<GroupInfo> glist = dutil.getAllMyGroups();
			for(int i=0; i<glist.size(); i++){
				final MultiUserChat muc = new MultiUserChat(
						XmppConnection.getConnection(),
						glist.get(i).getGroupId()+"@conference." + XmppConnection.SERVER_NAME);
				try {
					DiscussionHistory history = new DiscussionHistory();
					// Each join asks for at most the last 20 messages, using the user as nickname
					// and an empty password. A failed join is printed and the loop moves to the
					// next group.
					history.setMaxStanzas(20);
					muc.join(XmppApplication.user, "", history, XmppConnection.getConnection().getPacketReplyTimeout());
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
	}
	
	private void downloadGroup(){
		// Sent with no parameters; any request failure shows a short toast.
		NxtRestClientNew.post("owerGroup", null, new HttpCallBack() {
			private List clist;
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Toast.makeText(context, "网络请求失败或暂无数据", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				String content1 = getContent(content);
				LogUtil.LogE(TAG, "content===" + content1);
				
				// A null body shows a toast and stops before any JSON parsing.
				if(content1==null){
					Toast.makeText(context, "无数据，请检查网络是否连接！", Toast.LENGTH_SHORT).show();
					return;
				}
				
				try {
					JSONObject job = new JSONObject(content1);
					int errorcode = job.getInt("errorcode");
					// Only error code 0 parses "groupList" into SortGroups and saves them. Other
					// codes are ignored silently, and bad JSON is just printed.
					if (errorcode==0) {
						@SuppressWarnings("unchecked")
						Class<SortGroups> c = SortGroups.class;
						String entity = job.getString("groupList");
						clist = JsonPaser.getArrayDatas(c, entity);
						savedatabase(clist);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}
		});
	}
	
	private void savedatabase(final List<SortGroups> clist){
		for(int i=0;i<clist.size();i++){	
			// Each group goes in with its info passed for two arguments and empty strings for the
			// three remaining text slots.
			dutil.insertSetUpGroup(clist.get(i).getGroupId(), clist.get(i).getGroupName(),"",
					clist.get(i).getInfo(),clist.get(i).getInfo(),"", clist.get(i).getLevel(), 
					clist.get(i).getCurrentMemberNum(), clist.get(i).getMaxMemberNum(),"");
		}
		// Code 3 is sent only after every group is inserted, so LoginGroup reads a table that
		// includes the groups just downloaded.
		Message msg = myhandler.obtainMessage();
		msg.what = 3;
		myhandler.sendMessage(msg);
	}

	/**
	 * Callback through which onPostExecute hands the task result back to the caller.
	 */
	public interface BackUI {
		public void back(String result);
	}
}
