/*
 * Reads a raw resource chosen by a type code into one string and logs it; only NameRe is mapped to
 * a resource.
 */
package com.gallavik.chat.util;

import android.content.Context;

import com.gallavik.chat.R;
import com.gallavik.nxtapp.common.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 
 * 读取资源目录文件：json模拟数据
 * 
 */
public class ReadRaw {

	public static final int NameRe = 1007;
	private static String TAG = "ReadRaw";
	
	public static String getRawJson(Context context,int type) {
		InputStream myFile = null;
		switch (type) {
	      case NameRe:
	    	  myFile = context.getResources().openRawResource(R.raw.namere);
		  break;
	      default:
		  break;
		  }
		BufferedReader br = null;
		try{
		BufferedInputStream in=new BufferedInputStream(myFile); 
		br=new BufferedReader(new InputStreamReader(in)); 
		}catch(Exception e){ 
		     LogUtil.LogE(TAG,e.toString());
		} 
		//json
		String appconfigstr = "";
		try { 
			while(true)
			{
				String tmp=br.readLine();
				if(tmp==null)
				{
					break;
				}
				else
				{
					// readLine drops line breaks, so lines are joined directly: the lines "{" and
					// "}" become "{}".
					appconfigstr=appconfigstr+tmp;
				}
			}
			br.close();
	        myFile.close();       
			LogUtil.LogE(TAG, "appconfigstr=="+appconfigstr);
	    } catch (IOException e) { 
	    	LogUtil.LogE(TAG,e.toString());
	    	// On a read or close error, null is returned instead of partial text.
	    	appconfigstr = null;
	    }
		return appconfigstr;
	}
}
