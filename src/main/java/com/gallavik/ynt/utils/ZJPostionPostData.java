/*
 * Wraps question text as the "problemtitle" field and starts a QuestionSendTask to post it.
 */
package com.gallavik.ynt.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

//专家提问发送任务
public class ZJPostionPostData {
	
	public static void send(Context c,String question_content) throws Exception {
		
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("problemtitle", question_content);//意见内容
		// The task's constructor shows a progress dialog, so send has to run on the UI thread with
		// a context that can show one.
		QuestionSendTask task=new QuestionSendTask(c);
		task.execute(map);
	}

}
