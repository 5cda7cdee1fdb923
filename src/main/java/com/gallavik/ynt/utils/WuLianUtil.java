/*
 * Wraps the private "config" SharedPreferences with string save, read and remove helpers, and
 * names the keys kept there. sp is static and is set only by the constructor, so the instance
 * methods need an instance to have been built first.
 */
package com.gallavik.ynt.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

public class WuLianUtil {
	public static final String SP_NAME = "config";
	private static SharedPreferences sp;
	public static final String UID="uid";//用户登陆ID
	public static final String TOKEN="token";//用户登陆token
	public static final String USERNAME="name";//用户登陆名
	public static final String PWD="password";//密码
	public static final String PHONE="phone";//手机号
	public static final String LATITUDE="latitude";
	public static final String LONGITUDE="longitude";
	public static final String ADDRESS="address";
	public static final String IMEI="imei";
	public static final String REPORTLOC="reportloctime";
	public static final String USERGROUP="usergroup";
	public static final String WORKNAME="workname";
	
	
	public WuLianUtil(Context ctx){
		// Each new instance overwrites the shared static sp.
		sp=ctx.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
	}
	
	/**
	 * Any exception from creating or showing the toast is swallowed, so the call never fails.
	 */
	public static void showMsg(Context context,String msg){
		
		try {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}catch (Exception e) {
			
		}
	}
	
	public void saveToSp(String tag,String value){
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(tag, value);
		// commit writes synchronously, and its boolean result is ignored.
		edit.commit();
	}
	public  String getFromSp(String tag,String defValue){
		return sp.getString(tag, defValue);
	}
	
	public void removeFromSp(String tag){
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(tag);
        editor.commit();
	}

}
