/*
 * Static helpers that turn server JSON strings into chat values: a list of received messages, a
 * send result and a chat group id. Each catches parse failures and returns null instead.
 */
package com.gallavik.ynt.gongqiu.expertchat.util;

import com.gallavik.ynt.entity.ChatMsgEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseJson {

	/**
	 * 解析聊天记录
	 * @param strData 字符串
	 * @return
	 */
	public static List<ChatMsgEntity> parseReceiveChat(String strData){
		JSONObject jsonObj = null;
		List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
		ChatMsgEntity cme = null;
		try {
			// The top-level value must be an array; "[]" gives an empty list, not null.
			JSONArray jsonArray = new JSONArray(strData);
			if(jsonArray!=null&&jsonArray.length()>0){
				for(int i = 0;i<jsonArray.length();i++){
					cme = new ChatMsgEntity();
					jsonObj = jsonArray.getJSONObject(i);
					cme.setOppositeid(jsonObj.getString("oppositeid"));
					cme.setOppositename(jsonObj.getString("oppositename"));
					cme.setTime(jsonObj.getString("time"));
					cme.setMsgData(jsonObj.getString("msgData"));
					cme.setMsgType(jsonObj.getString("msgType"));
					// Every parsed entry gets 1 here, whatever the JSON holds.
					cme.setIsComMsg(1);
					// Only "address" is checked. Once it is present, "sex", "upic" and "uname"
					// must exist too, or getString throws.
					if(jsonObj.has("address")){
						cme.setSex(jsonObj.getString("sex"));
						cme.setAddress(jsonObj.getString("address"));
						cme.setUpic(jsonObj.getString("upic"));
						cme.setUsername(jsonObj.getString("uname"));
					}
					list.add(cme);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// One bad element discards all of them, so callers get null rather than a partial
			// list.
			list = null;
		}
		return list;
	}
	
	/**
	 * 解析发送聊天信息
	 * @param strData 字符串
	 * @return
	 */
	public static String parseSendChat(String strData){
		JSONObject jsonObj = null;
		String result = null;
		try {
			jsonObj = new JSONObject(strData);
			// A missing "result" key throws and is caught, giving null.
			result = jsonObj.getString("result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 解析聊天组ID
	 * @param strData 字符串json
	 * @return
	 */
	public static String parseGroupChat(String strData){
		JSONObject jObj = null;
		String result = null;
		if(strData == null)
			return result;
		try {
			jObj = new JSONObject(strData);
			// A missing key leaves the result null without throwing, e.g. {"status":1} gives null.
			if(jObj.has("groupid"))
				result = jObj.getString("groupid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
