package com.gallavik.ynt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gallavik.chat.activity.MyChatActivity;
import com.gallavik.chat.model.Contracts;
import com.gallavik.chat.service.XmppConnection;
import com.gallavik.ynt.database.XNBDUtil;
import com.gallavik.ynt.gongqiu.expertchat.thread.CreatGroupTask;
import com.gallavik.ynt.utils.Util;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 发起群聊：勾选好友后建群（extra groupId 有值时加入该群），成功后打开群聊。
 */
public class ChartChooseActivity extends Activity {
	public static Handler ccaHandler;
	private List<Contracts> friends;
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("发起群聊");
		final String groupId = getIntent().getStringExtra("groupId");
		friends = new XNBDUtil(this).getContracts(null, null, false);
		List<String> names = new ArrayList<String>();
		for (Contracts c : friends) {
			names.add(c.getNick() == null || "".equals(c.getNick()) ? c.getUname() : c.getNick());
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		Button ok = new Button(this);
		ok.setText("确定");
		root.addView(ok);
		list = new ListView(this);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		root.addView(list);
		setContentView(root);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				StringBuilder unames = new StringBuilder();
				SparseBooleanArray checked = list.getCheckedItemPositions();
				for (int i = 0; i < friends.size(); i++) {
					if (checked.get(i)) {
						unames.append(unames.length() == 0 ? "" : ",").append(friends.get(i).getUname());
					}
				}
				if (unames.length() == 0) {
					Util.showMsg(ChartChooseActivity.this, "请选择好友");
					return;
				}
				RequestParams rp = new RequestParams();
				rp.put("unames", unames.toString());
				rp.put("groupId", groupId == null ? "" : groupId);
				new CreatGroupTask(ChartChooseActivity.this, rp).execute();
			}
		});
		ccaHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String gid = msg.getData().getString("groupid");
				if (gid == null) {
					Util.showMsg(ChartChooseActivity.this, "建群失败");
					return;
				}
				Intent intent = new Intent(ChartChooseActivity.this, MyChatActivity.class);
				intent.putExtra("FRIENDID", gid + "@conference." + XmppConnection.SERVER_NAME);
				intent.putExtra("NICK", "群聊");
				intent.putExtra("ACTION", "joinMultiChat");
				startActivity(intent);
				finish();
			}
		};
	}
}
