// Stand-in for the Qiniu Android SDK 6.x (com.qiniu.utils.QiniuException), not rebuilt: only what the app calls.
package com.qiniu.utils;

public class QiniuException extends Exception {
	public QiniuException(String message, Throwable cause) {
		super(message, cause);
	}
}
