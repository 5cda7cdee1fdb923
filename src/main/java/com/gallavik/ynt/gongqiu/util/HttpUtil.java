/*
 * Blocking POST helper that sends a plain form post when no files are given and a multipart upload
 * when there are files. It returns the response text, or null after any exception.
 */
package com.gallavik.ynt.gongqiu.util;

import com.gallavik.ynt.utils.UploadUtil;

import java.io.File;
import java.util.Map;

/**
 * 阻塞式表单提交（在子线程里调用），返回服务器应答，失败时为 null
 */
public class HttpUtil {

	/**
	 * 没有文件时按普通表单 POST，有文件时按 multipart 上传
	 */
	public static String httpPostMessage(String url, Map<String, String> params, Map<String, File> files) {
		try {
			if (files == null || files.isEmpty()) {
				return HttpConnection.httpConnString(url, "POST", params);
			}
			return UploadUtil.posts(url, params, files);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
