package com.gallavik.nxtapp.common;

import com.gallavik.nxtapp.NXTAPPApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 未捕获异常：写入应用目录下的 error.log，再交给系统原来的处理器。
 */
public class UEHandler implements Thread.UncaughtExceptionHandler {
	private final NXTAPPApplication app;
	private final Thread.UncaughtExceptionHandler previous;

	public UEHandler(NXTAPPApplication app) {
		this.app = app;
		this.previous = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try (PrintWriter out = new PrintWriter(new FileWriter(new File(app.getFilesDir(), "error.log"), true))) {
			ex.printStackTrace(out);
		} catch (Exception e) {
			LogUtil.LogE("UEHandler", e.toString());
		}
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
