/*
 * Accepts every incoming file transfer and saves the file under the receive directory. It stores
 * the file as an incoming message from the sender, reloads that sender's cached conversation, and
 * broadcasts an update whose data URI carries the sender's user name.
 */
package com.gallavik.chat.listener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.gallavik.chat.model.Msg;
import com.gallavik.chat.service.XmppApplication;
import com.gallavik.chat.service.XmppService;
import com.gallavik.chat.util.Contants;
import com.gallavik.chat.util.DateUtil;
import com.gallavik.nxtapp.common.LogUtil;

import java.io.File;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smackx.filetransfer.FileTransferListener;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;

/**
 * 文件接收监听：收下对方发来的文件，存到接收目录，记入聊天记录并通知聊天界面
 */
public class ImgListener implements FileTransferListener {

	private static final String TAG = "chat.ImgListener";
	private Context context;

	public ImgListener(Context context) {
		this.context = context;
	}

	@Override
	public void fileTransferRequest(FileTransferRequest request) {
		// Drops the resource, so "a@host/Res" becomes "a@host", the key used for the chat record.
		String friend = request.getRequestor();
		if (friend.contains("/")) {
			friend = friend.substring(0, friend.indexOf("/"));
		}
		File dir = new File(Contants.NX_RECV_SAVE_PATH);
		dir.mkdirs();
		// Only the last path segment of the offered name is kept, so the file lands directly in
		// the receive directory.
		File file = new File(dir, new File(request.getFileName()).getName());
		try {
			request.accept().recieveFile(file);
		} catch (SmackException e) {
			LogUtil.LogE(TAG, "接收文件失败:" + e);
			return;
		}
		String name = file.getName();
		// The extension is the text after the last dot, or empty if there is none. "aac" marks an
		// audio payload; anything else becomes an image payload whose thumb and title are both the
		// saved path.
		String ext = name.contains(".") ? name.substring(name.lastIndexOf(".") + 1) : "";
		String payload = "aac".equals(ext)
				? "{\"type\":\"audio\",\"sender\":\"" + file.getAbsolutePath() + "\"}"
				: "{\"type\":\"img\",\"thumb\":\"" + file.getAbsolutePath() + "\",\"title\":\""
						+ file.getAbsolutePath() + "\"}";
		Msg msg = new Msg(XmppService.getUsername(friend), name, DateUtil.now_yyyy_MM_dd_HH_mm(),
				"IN", "1", request.getStreamID(), "0", payload, "", "normalchat", ext, "", "");
		XmppApplication.chatDbHelper.saveChatMsg(msg, friend);
		// Saving alone leaves the cache as it was; this reload makes the new row visible.
		XmppApplication.chatDbHelper.getChatMsg(friend);
		Intent intent = new Intent(XmppApplication.XMPP_UP_MESSAGE_ACTION);
		intent.setData(Uri.parse("xmpp://" + XmppService.getUsername(friend)));
		context.sendBroadcast(intent);
	}
}
