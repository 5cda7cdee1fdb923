/*
 * Popup of actions on one chat message, found by its position in a friend's shared
 * OneFridenMessages list: copy the given text, delete the message, or ask for a resend. onCreate
 * hides actions according to message kind and direction. The click handler performs the chosen
 * action, announces list changes through broadcasts, then closes the dialog. Delete keeps the
 * database and the in-memory list in step and can update the friend's last-message preview.
 */
package com.gallavik.chat.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gallavik.chat.R;
import com.gallavik.chat.database.ChatDbHelper;
import com.gallavik.chat.model.Msg;
import com.gallavik.chat.model.OneFridenMessages;
import com.gallavik.chat.service.XmppApplication;

/**
 * 点击聊天消息内容对话框 ：复制
 * 
 */
public class MyChatDialog extends Dialog{
	
	private Context context;
	private String content;
	private TextView tv_copy,tv_del,tv_resend;
	private OneFridenMessages friendMessageBean;
	private int position;
	private String friendUser;
	
	/**
	 * position must be a valid index into friendMessageBean.MessageList, and friendUser must
	 * contain '@', because the user part before it is cut out for every broadcast.
	 */
	public MyChatDialog(Context context,String content,String friendUser,OneFridenMessages friendMessageBean,int position) {
		super(context);
		this.context = context;
		this.content = content;
		this.friendMessageBean = friendMessageBean;
		this.position = position;
		this.friendUser = friendUser;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chat_dialog);
        setCanceledOnTouchOutside(true);
        tv_copy = (TextView) findViewById(R.id.tv_copy);
        tv_copy.setOnClickListener(clickListener);
        tv_del = (TextView) findViewById(R.id.tv_del);
        tv_del.setOnClickListener(clickListener);
        tv_resend = (TextView) findViewById(R.id.tv_resend);
        tv_resend.setOnClickListener(clickListener);
        
        /** 根据消息类型显示对话框选项 **/
        Msg msg = friendMessageBean.MessageList.get(position);
        //如果是图片或文件，隐藏复制和重发操作
        if(msg.getPayload() != null && !"".equals(msg.getPayload())){
        	// A non-empty payload marks an image or file message, so only delete remains; the
        	// return skips the direction check below.
        	tv_copy.setVisibility(View.GONE);
            tv_resend.setVisibility(View.GONE);
        	return;
        }
        // Incoming text can be copied but not resent; outgoing text shows both options.
        if("IN".equals(msg.getInOrOut())){
        	tv_copy.setVisibility(View.VISIBLE);
            tv_resend.setVisibility(View.GONE);//表示接收消息，隐藏重发选项
        }else{
        	tv_copy.setVisibility(View.VISIBLE);
            tv_resend.setVisibility(View.VISIBLE);
        }
    }
    private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v == tv_copy){
				//复制
				ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
				cmb.setText(content.trim());
			}else if(v == tv_del){
				//删除
				if (XmppApplication.chatDbHelper==null) {
					// Created lazily here because the application does not set it at startup.
					XmppApplication.chatDbHelper = ChatDbHelper.getInstance(context, "chat.db");
				}
				//如果要删除的消息为最后一条，通知上一条消息
				if (position+1 == friendMessageBean.MessageList.size() && position > 0) {
					// Runs only when the deleted message is the last of several: with size 3 and
					// position 2, the message at index 1 is read back from the database by its
					// msgId and broadcast as the new preview; a lone message at position 0 sends
					// no preview.
					Msg msg = XmppApplication.chatDbHelper.getMsgByColumn("msgId", friendMessageBean.MessageList.get(position-1).getMsgId());
					Intent intent = new Intent("newMsg");
					intent.putExtra("FROM", "MyChatDialog");
					intent.putExtra("LASTMSG", msg.getMsg());
					intent.putExtra("LASTTIME", msg.getSendDate());
					// For a friendUser of "alice@host", the NAME extra is "alice".
					intent.putExtra("NAME", friendUser.substring(0, friendUser.indexOf("@")));
					XmppApplication.xmppApplication.sendBroadcast(intent);
				}
				// The database row is deleted using the list entry before that entry is removed,
				// since remove shifts later entries down.
				XmppApplication.chatDbHelper.deleteMsg("msgId", friendMessageBean.MessageList.get(position).getMsgId());
				friendMessageBean.MessageList.remove(position);
				Intent intent = new Intent(XmppApplication.XMPP_UP_MESSAGE_ACTION);
				intent.setData(Uri.parse("xmpp://"+friendUser.substring(0, friendUser.indexOf("@"))));
				XmppApplication.xmppApplication.sendBroadcast(intent);
			}else if(v == tv_resend){
				//重发
				Intent intent = new Intent(XmppApplication.XMPP_UP_MESSAGE_ACTION);
				// The receiver tells a resend from a new message by this extra; the original text
				// travels in the content extra.
				intent.putExtra("FromWhere", "reSend");// "reSend"表示为重发消息

				intent.putExtra("content", content);

				intent.setData(Uri.parse("xmpp://"+friendUser.substring(0, friendUser.indexOf("@"))));
				XmppApplication.xmppApplication.sendBroadcast(intent);
			}
			// Reached after every branch, so any click closes the dialog.
			dismiss();
		}
	};
}
