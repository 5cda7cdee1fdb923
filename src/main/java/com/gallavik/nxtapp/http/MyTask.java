package com.gallavik.nxtapp.http;

import android.content.Context;

/**
 * 即 ynt.asytask.MyTask（按地址取 JSON，带缓存）。
 */
public class MyTask extends com.gallavik.ynt.asytask.MyTask {

	public interface BackUI extends com.gallavik.ynt.asytask.MyTask.BackUI {
	}

	public MyTask(Context context, BackUI backUI) {
		super(context, backUI);
	}
}
