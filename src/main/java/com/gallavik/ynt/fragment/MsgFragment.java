package com.gallavik.ynt.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.gallavik.chat.model.Contracts;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.nxtapp.listview.PullDownListView;
import com.gallavik.ynt.JNBMainActivity;
import com.gallavik.ynt.R;
import com.gallavik.ynt.adapter.NXBMsgAdapter;
import com.gallavik.ynt.chat.DelMsgDialog;
import com.gallavik.ynt.chat.MessageListener;
import com.gallavik.ynt.database.XNBDUtil;
import com.gallavik.ynt.entity.NewsRoot;
import com.gallavik.ynt.entity.XNBmsg;
import com.gallavik.ynt.gongqiu.util.Constans;
import com.gallavik.ynt.msgutil.MsgUtil;
import com.gallavik.ynt.page.ReadRaw;
import com.gallavik.ynt.utils.StringUtils;
import com.gallavik.ynt.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class MsgFragment extends Fragment implements PullDownListView.OnRefreshListioner {
	private static String TAG = "MsgFragment";
	private int id;
	private int width;
	private static Util u;
	private static XNBDUtil dbutil;
	public static NXBMsgAdapter adapter;
	public static List<XNBmsg> datas;
	private List<XNBmsg> list = new ArrayList<XNBmsg>();
	private static LinearLayout linearlayout;
	private ListView listview;
	public static Handler receiveMsgHandler;
	// 下拉列表
	private PullDownListView xlistview;

	private static final int FIRST_DOWNLOAD = 1001;
	private static final int MORE_DOWNLOAD = 1002;
	private static final int REFRESH_DOWNLOAD = 1003;
	public static final int REFRESH_DATABASE = 1004;

	public static MsgFragment newInstance(int ID, int WIDTH) {
		MsgFragment newFragment = new MsgFragment();
		newFragment.id = ID;
		newFragment.width = WIDTH;
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.LogE(TAG, "onCreateView");
		datas = new ArrayList<XNBmsg>();

		linearlayout = (LinearLayout) inflater.inflate(R.layout.fragment_msg,
				null);
		u = new Util(getActivity());
		xlistview = (PullDownListView) linearlayout
				.findViewById(R.id.sreach_list);
		xlistview.setRefreshListioner(this);
		listview = xlistview.mListView;
		adapter = new NXBMsgAdapter(getActivity(), datas, listview);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new OnMyItemListener());
		listview.setOnItemLongClickListener(new OnMyItemLongListener());
		dbutil = new XNBDUtil(getActivity());
		// 注册广播
		try {
			newMsgReceiver = new NewMsgReceiver();
			Util.registerOwnReceiver(getActivity(), newMsgReceiver, new IntentFilter("newMsg"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateInformations();
		return linearlayout;
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.LogI(TAG, "=====onResume=====");
		addLists(REFRESH_DOWNLOAD);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (newMsgReceiver != null) {
			try {
				getActivity().unregisterReceiver(newMsgReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			newMsgReceiver = null;
		}
	}

	/**
	 * 广播接收器
	 */
	private class NewMsgReceiver extends BroadcastReceiver {
		// 接收广播
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("MyChatDialog".equals(intent.getStringExtra("FROM"))) {
				dbutil.updateMsgByUname(
						intent.getStringExtra("NAME"),
						new String[] { "lastmsg", "lasttime" },
						new String[] { intent.getStringExtra("LASTMSG"),
								intent.getStringExtra("LASTTIME") });
			} else if ("MyChatActivity".equals(intent.getStringExtra("FROM"))) {
				String friendUser = intent.getStringExtra("FRIENDUSER");
				if (friendUser.contains("@conference")) {
					MessageListener.addMsg(friendUser, "", "", "",
							intent.getStringExtra("BODY"), "", dbutil, u, true,
							false);
				} else {
					MessageListener.addMsg(friendUser, "", "", "",
							intent.getStringExtra("BODY"), "", dbutil, u,
							false, false);
				}
			}else if("ResetUnReadNum".equals(intent.getStringExtra("FROM"))){
				MessageListener.unReadMsgNum = 0;
			}
			sendMsg();
			LogUtil.LogI(TAG, "newmsg广播");
		}
	}

	private NewMsgReceiver newMsgReceiver;

	public static Handler msgHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_DATABASE:
				if (datas != null) {
					datas.clear();
					List<XNBmsg> list = dbutil.getMsgs(
							new String[] { "lastmsg" }, null, true,
							false);
					LogUtil.LogI(TAG, ">>>>list.size=" + list.size());
					if (list.size() > 0) {
						linearlayout.setBackgroundResource(0);
					} else {
						linearlayout.setBackgroundResource(R.drawable.nodata);
					}

					datas.addAll(list);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					LogUtil.LogI("MsgFragment", "更新UI");
				}
				break;
			default:
				break;
			}
		};
	};

	public static void sendMsg() {
		msgHandler.sendEmptyMessage(REFRESH_DATABASE);
	}

	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case FIRST_DOWNLOAD:
				datas.addAll(list);

				LogUtil.LogI(TAG,
						"FIRST_DOWNLOAD=>datas的长度" + datas.size());
				break;
			case REFRESH_DOWNLOAD:
				LogUtil.LogI(TAG, "REFRESH_DOWNLOAD");
				datas.clear();
				datas.addAll(list);

				adapter.notifyDataSetChanged();
				break;
			case MORE_DOWNLOAD:
				datas.addAll(list);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 从数据库中填充list
	 */
	private void addLists(int what) {

		list = dbutil.getMsgs(new String[] {}, new String[] {}, true, false);
		LogUtil.LogI(TAG, ">>>>list.size=" + list.size());

		if (list.size() <= 0) {
			int currentVersion = 0;
			try {
				currentVersion = getActivity().getPackageManager().getPackageInfo(
						getActivity().getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			String xnbmsg = u.getFromSp("xnbmsg.json", "");
			int db_ver = u.getFromSp("db_ver", -1);
			String json;
			if (StringUtils.isNotEmty(xnbmsg)) {
				json = xnbmsg;
			} else {
				json = ReadRaw.getRawJson(getActivity(), ReadRaw.XNBMSG);
			}
			Class<XNBmsg> clazz = XNBmsg.class;
			NewsRoot rootdata = (NewsRoot) JsonPaser.getObjectDatas(NewsRoot.class, json);
			list = JsonPaser.getArrayDatas(clazz,
					rootdata.getNews());
			String json_ver = rootdata.getVer();
			LogUtil.LogE(TAG, "xnbmsg中的ver:" + json_ver + ";数据库中的ver:"
					+ db_ver);
			dbutil.deleteMsg();
			for (XNBmsg bean : list) {
				dbutil.insertXNBMSG(bean, Integer.parseInt(json_ver));

				if (bean.getType().equals("user")) {
					Contracts contracts = new Contracts();
					contracts.setUid(bean.getUid());
					contracts.setUname(bean.getUname());
					contracts.setNick(bean.getNick());
					contracts.setUpic(bean.getUpic());
					contracts.setArea(bean.getAddress());
					dbutil.insertContracts(contracts);
				}
			}
			u.saveToSp("VERSION_KEY", currentVersion);
			sendMsg();
		} else {
			linearlayout.setBackgroundResource(0);
		}

		Message msg = mHandler.obtainMessage();
		msg.what = what;
		mHandler.sendMessage(msg);
	}

	/**
	 * 刷新列表
	 */
	private void updateInformations() {

		xlistview.onRefreshComplete();

		List<XNBmsg> types = new ArrayList<XNBmsg>();
		types = dbutil.getType();

		if (types.size() > 0) {
			String url = "";
			for (XNBmsg bean : types) {
				url += bean.getUid() + ",";
			}
			LogUtil.LogI(TAG, "url:" + url);
			RequestParams params = new RequestParams();
			params.put("uid", u.getFromSp("uid", ""));
			params.put("ids", url);
			NxtRestClient.post(Constans.update, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					LogUtil.LogE(TAG, "updateInformations()@@@@content"
							+ content);
					if (content == null) {
						Util.showMsg(getActivity(), "网络异常");
					} else {
						List<XNBmsg> messageList = null;
						Class<XNBmsg> clazz = XNBmsg.class;
						NewsRoot rDatas = (NewsRoot) JsonPaser.getObjectDatas(
								NewsRoot.class, content);
						messageList = JsonPaser.getArrayDatas(clazz,
								rDatas.getNews());

						if (messageList != null && messageList.size() != 0) {
							for (int i = 0; i < messageList.size(); i++) {
								String lid = messageList.get(i).getUid();
								String lastmsg = messageList.get(i)
										.getLastmsg();
								String lasttime = messageList.get(i)
										.getLasttime();

								dbutil.updateDlan(lid, lasttime, lastmsg);
							}
						}
						addLists(REFRESH_DOWNLOAD);
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					LogUtil.LogE(TAG, "onFailure：" + content);
					Util.showMsg(getActivity(), "网络异常");
				}
			});
		}
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				updateInformations();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				list.clear();
				addLists(MORE_DOWNLOAD);
			}
		}, 1000);
	}

	class OnMyItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long arg3) {
			int position = pos - 1;
			String num = datas.get(position).getMsgnum();

			MessageListener.unReadMsgNum = 0;
			if (num != null && !"".equals(num)) {
				NXBMsgAdapter.ViewHolder vHollder = (NXBMsgAdapter.ViewHolder) view.getTag();
				vHollder.msg_weidu.setVisibility(View.INVISIBLE);
				view.setTag(vHollder);
				datas.get(position).setMsgnum("");
				dbutil.updateMsg("UID", datas.get(position).getUid(),
						new String[] { "msgnum" }, new String[] { "" });

				JNBMainActivity.msg_un_num -= Integer.parseInt(num);
				MsgUtil.showMsgun();
			}
			LogUtil.LogE(TAG, "聊天点击item" + position);
			MsgUtil.startToActivity(getActivity(), datas.get(position));
		}
	}
	
	class OnMyItemLongListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int pos, long rowID) {
			if ("user".equals(datas.get(pos - 1).getType())) {
				new DelMsgDialog(getActivity(), datas.get(pos - 1), "删除该聊天及聊天记录",
						dbutil, datas, adapter).show();
			} else {
				new DelMsgDialog(getActivity(), datas.get(pos - 1), "删除该消息",
						dbutil, datas, adapter).show();
			}

			return true;
		}
	}
}
