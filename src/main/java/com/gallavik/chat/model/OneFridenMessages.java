package com.gallavik.chat.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 与一个好友的聊天消息
 *
 */
public class OneFridenMessages {

    // 与该好友之间的消息
    public List<Msg> MessageList = new ArrayList<Msg>();

    //当前好友给我所有发的未读消息的数量
    public int NewMessageCount = 0;

}
