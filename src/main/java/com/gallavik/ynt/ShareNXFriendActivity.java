/*
 * Lists the user's chat friends and shares the shareUrl extra with the one that is tapped. It
 * builds a JSON news payload and opens MyChatActivity for that friend with the payload in the
 * DAILYNEWS extra. The list of display names is built in the same order as friends, so a row's
 * position indexes straight into friends.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gallavik.chat.activity.MyChatActivity;
import com.gallavik.chat.model.Contracts;
import com.gallavik.chat.service.XmppService;
import com.gallavik.ynt.database.XNBDUtil;
import com.gallavik.ynt.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 分享给农信好友：列出好友，点一位即打开与他的聊天，把 extra shareUrl 作为新闻消息发出。
 */
public class ShareNXFriendActivity extends Activity {
	/**
	 * Contacts loaded in onCreate; row i of the ListView shows friends.get(i).
	 */
	private List<Contracts> friends;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("分享给好友");
		final String shareUrl = getIntent().getStringExtra("shareUrl");
		friends = new XNBDUtil(this).getContracts(null, null, false);
		List<String> names = new ArrayList<String>();
		for (Contracts c : friends) {
			// Shows the nickname, or the username when the nickname is null or empty.
			names.add(c.getNick() == null || "".equals(c.getNick()) ? c.getUname() : c.getNick());
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Contracts c = friends.get(position);
				JSONObject news = new JSONObject();
				try {
					// The payload uses the URL both as the link and as the content, with an empty
					// message id and image.
					news.put("messageId", "");
					news.put("messageURL", shareUrl);
					news.put("title", "分享");
					news.put("content", shareUrl);
					news.put("img", "");
				} catch (Exception e) {
				}
				Intent intent = new Intent(ShareNXFriendActivity.this, MyChatActivity.class);
				// The chat screen is given the full XMPP user name, which
				// XmppService.getFullUsername builds from the stored short name.
				intent.putExtra("FRIENDID", XmppService.getFullUsername(c.getUname()));
				intent.putExtra("NICK", c.getNick());
				intent.putExtra("UHEAD", new Util(ShareNXFriendActivity.this).getFromSp("userpic", ""));
				intent.putExtra("OPPOHEAD", c.getUpic());
				intent.putExtra("DAILYNEWS", news.toString());
				startActivity(intent);
				// Closing this picker means pressing back in the chat returns to the screen that
				// started the share.
				finish();
			}
		});
		setContentView(list);
		// The message is shown after the empty list is set, so the screen still opens.
		if (friends.size() == 0) {
			Util.showMsg(this, "暂无好友");
		}
	}
}
