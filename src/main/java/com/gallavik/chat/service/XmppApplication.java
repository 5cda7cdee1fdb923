/*
 * Application subclass that, on startup, publishes itself and shared chat state through static
 * fields: an in-memory per-friend message cache, the shared preferences for new-message counts and
 * the XMPP resource name, and then initializes Smack. A separate call, initInterceptorAndListener,
 * attaches a message interceptor, a message listener and a file-transfer listener to the
 * connection returned by XmppConnection.getConnection().
 */
package com.gallavik.chat.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallavik.chat.R;
import com.gallavik.chat.database.ChatDbHelper;
import com.gallavik.chat.listener.ImgListener;
import com.gallavik.chat.model.OneFridenMessages;
import com.gallavik.nxtapp.NXTAPPApplication;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.chat.MessageInterceptor;
import com.gallavik.ynt.chat.MessageListener;

import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;

/**
 * 全局工具类
 */
public class XmppApplication extends NXTAPPApplication {

    //每个好友相互发送的消息缓存
    public static ConcurrentHashMap<String, OneFridenMessages> AllFriendsMessageMapData;

    /**
     * Not assigned here; MyChatDialog creates it on first delete if it is still null.
     */
    public static ChatDbHelper chatDbHelper;
    //本应用的全局实例
    public static XmppApplication xmppApplication;
    public static SharedPreferences sharedPreferences;

    //对其他用户的标识
    public static String XMPP_RESOURCE_NAME;
    public static String user;
    public static String password;

    //服务发消息广播名称
    public static final String XMPP_UP_MESSAGE_ACTION = "com.tarena.xmpp.chat.up.message.action";

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so that code reaching the application through this static
        // field, such as the broadcasts in MyChatDialog, finds this instance.
        xmppApplication = this;
        XMPP_RESOURCE_NAME = this.getApplicationContext().getResources().getString(R.string.xmpp_resource_name);
        //缓存每个好友消息的map
        AllFriendsMessageMapData = new ConcurrentHashMap<String, OneFridenMessages>();
        //新消息、聊天记录
        sharedPreferences = this.getApplicationContext().getSharedPreferences("newMsgCount", Context.MODE_PRIVATE);
        /**
         * 初始化Smack
         */
        SmackAndroid.init(this);
    }

    /**
     * Returns the instance stored by onCreate; if none is stored yet, it builds one with new,
     * whose onCreate has not run, so the other static fields stay unset.
     */
    public static XmppApplication getInstance(Context context) {
        if (xmppApplication == null) {
            xmppApplication = new XmppApplication();
        }
        return xmppApplication;
    }

    /**
     * 设置消息拦截器和监听器
     */
    public void initInterceptorAndListener() {
        /** 消息拦截器 **/
        MessageInterceptor mMessageInterceptor = new MessageInterceptor(
                getApplicationContext());
        // Both hooks use a Message type filter, so only message stanzas reach them, not presence
        // or IQ packets; each call creates and registers fresh instances.
        XmppConnection.getConnection().addPacketInterceptor(
                mMessageInterceptor,
                new PacketTypeFilter(Message.class));
        /** 消息监听器 **/
        MessageListener mMessageListener = MessageListener.newInstance(
                getApplicationContext());
        XmppConnection.getConnection().addPacketListener(mMessageListener,
                new PacketTypeFilter(Message.class));
        /** 文件接收监听器 **/
        FileTransferManager fileTransferManager = new FileTransferManager(XmppConnection.getConnection());
        fileTransferManager.addFileTransferListener(new ImgListener(getApplicationContext()));
        LogUtil.LogI("XmppApplication", "启动消息拦截");
    }

}
