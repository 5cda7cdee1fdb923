package com.gallavik.ynt.gongqiu.util;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.JNBMainActivity;
import com.gallavik.ynt.utils.CacheData;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtil {
	public static void saveHtmlData(byte[] data,String url) throws Exception{
	
		File file = new File(JNBMainActivity.HTML_PATH);
		//判断文件是否存在，如果不存在就创建它
		if(!file.exists()&&!file.isDirectory()){
			file.mkdirs();
		}
		// The name is the MD5 of url plus url's last extension, or nothing when the last "." is
		// before a "/"; a url with no "." makes substring throw.
		String suffix = url.substring(url.lastIndexOf("."));
		if (suffix.indexOf('/') >= 0) {
			suffix = "";
		}
		String filename = JNBMainActivity.HTML_PATH+File.separator+CacheData.MD5(url)+suffix;
		LogUtil.syso("filename:"+filename);
		File myFile = new File(filename);
		if (myFile.exists()) {
			myFile.delete();
			myFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(myFile);
			fos.write(data);  
			fos.close();
		} else {
			myFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(myFile);
			fos.write(data);  
			fos.close();
		}
	}

	/**
	 * 获得系统当前时间
	 * 
	 * @return 当前时间 int mode0为yyyy-MM-dd HH:mm:ss 1为MM.dd 2为yyyyMMddHHmmss
	 */
	public static String getCurrentTime(int mode) {
		SimpleDateFormat df = null;
		switch (mode) {
		case 0:
			df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			break;
		case 1:
			df = new SimpleDateFormat("MM.dd");
			break;
		case 2:
			df = new SimpleDateFormat("yyyyMMddHHmmss");
			break;
		}
		Date date = new Date(); // 得到当前的系统时间

		// A mode other than 0, 1 or 2 leaves df null and this throws.
		return df.format(date);
	}
}
