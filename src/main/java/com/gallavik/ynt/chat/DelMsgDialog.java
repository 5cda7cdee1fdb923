/*
 * Builds the confirm dialog for one row of the message home list. The positive button deletes the
 * row from the message table. For a friend or group row it also deletes that row's chat history
 * and cached messages. It then drops the row from the shown list and refreshes the adapter. The
 * negative button only closes the dialog.
 */
package com.gallavik.ynt.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.gallavik.chat.service.XmppApplication;
import com.gallavik.chat.service.XmppConnection;
import com.gallavik.chat.service.XmppService;
import com.gallavik.ynt.adapter.NXBMsgAdapter;
import com.gallavik.ynt.database.XNBDUtil;
import com.gallavik.ynt.entity.XNBmsg;

import java.util.List;

/**
 * 长按消息首页一行：删除该行（好友或群的行连同聊天记录）
 */
public class DelMsgDialog extends AlertDialog {

	public DelMsgDialog(Context context, final XNBmsg msg, String title, final XNBDUtil dbutil,
			final List<XNBmsg> datas, final NXBMsgAdapter adapter) {
		super(context);
		setTitle(title);
		setButton(BUTTON_POSITIVE, "删除", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dbutil.deleteMsg(msg.getUname());
				// Only rows of type "user" have chat history. The key is uid plus the conference
				// server when dyflag is "GroupChat", otherwise the full name from XmppService. The
				// same key is used for the history table and the in-memory map.
				if ("user".equals(msg.getType()) && XmppApplication.chatDbHelper != null) {
					String jid = "GroupChat".equals(msg.getDyflag())
							? msg.getUid() + "@conference." + XmppConnection.SERVER_NAME
							: XmppService.getFullUsername(msg.getUname());
					XmppApplication.chatDbHelper.deleteMsg("friend", jid);
					XmppApplication.AllFriendsMessageMapData.remove(jid);
				}
				// Removing the row from datas before notifying keeps the list in step with the
				// table without a reload.
				datas.remove(msg);
				adapter.notifyDataSetChanged();
			}
		});
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}
}
