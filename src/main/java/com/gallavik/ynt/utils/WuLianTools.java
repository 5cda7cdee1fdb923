/*
 * Turns JSON responses into lists of equipment-control, statistics and real-time records, and
 * starts WuLianPost tasks for control commands. Each parser assigns a new list to a static field
 * before it parses, fills it, then returns that field. On a JSONException the partly filled list
 * is returned rather than null. Because the list lives in a shared static field, overlapping calls
 * on different threads can return each other's list.
 */
package com.gallavik.ynt.utils;

import android.content.Context;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.asytask.WuLianPost;
import com.gallavik.ynt.entity.SheBeiKongZhiData;
import com.gallavik.ynt.entity.ShiShiData;
import com.gallavik.ynt.entity.TongJiDatas;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WuLianTools {
	
	private static List<SheBeiKongZhiData> datas;
	private static List<TongJiDatas> tjdatas;
	private static List<ShiShiData> ssdatas;
	
	public static List<SheBeiKongZhiData> getSheBeiList(String result){
		
			try {
				datas = new ArrayList<SheBeiKongZhiData>();
				JSONObject list_obj = new JSONObject(result);
				// getString here accepts the field either as an array or as a string holding one,
				// since the text is parsed again on the next line.
				String list_data = list_obj.getString("equipment");
				//json数组解析json对象
				JSONArray json_list = new JSONArray(list_data);
				for (int i = 0; i < json_list.length(); i++) {
					
					SheBeiKongZhiData data = new SheBeiKongZhiData();
					// An element that is not a JSON object throws ClassCastException, which the
					// JSONException handler below does not catch.
					JSONObject job = (JSONObject)(json_list.get(i));
					// Keys missing from an element leave the matching field at its default.
					if(job.has("cstatus")){
						String cstatus = job.getString("cstatus");
						data.setCstatus(cstatus);
					}
					
					if(job.has("eq_name")){
						String eq_name = job.getString("eq_name");
						data.setEq_name(eq_name);
					}
					
					if(job.has("eq_id")){
						String eq_id = job.getString("eq_id");
						data.setEq_id(eq_id);
					}
					
					
					// The JSON key "switch" is stored through setMswitch.
					if(job.has("switch")){
						String mswitch = job.getString("switch");
						data.setMswitch(mswitch);
					}
					
					if(job.has("autostatus")){
						String autostatus = job.getString("autostatus");
						data.setAutostatus(autostatus);
					}
					
					
					datas.add(data);
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		return datas;
	}
	
public static List<TongJiDatas> getTongJiList(String result){
		
			try {
				tjdatas = new ArrayList<TongJiDatas>();
				JSONObject list_obj = new JSONObject(result);
				String list_data = list_obj.getString("list_data");
				//json数组解析json对象
				JSONArray json_list = new JSONArray(list_data);
				for (int i = 0; i < json_list.length(); i++) {
					
					TongJiDatas data = new TongJiDatas();
					JSONObject job = (JSONObject)(json_list.get(i));
					if(job.has("coll_name")){
						String coll_name = job.getString("coll_name");
						data.setColl_name(coll_name);
					}
					
					if(job.has("coll_id")){
						String coll_id = job.getString("coll_id");
						data.setColl_id(coll_id);
					}
					
					if(job.has("datas")){
						// This local shadows the static datas field for the rest of the block
						// only.
						String datas = job.getString("datas");
						data.setDatas(datas);
					}
					
					tjdatas.add(data);
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		return tjdatas;
	}

public static List<ShiShiData> getShiShiList(String result){
	
	try {
		ssdatas = new ArrayList<ShiShiData>();
		JSONObject list_obj = new JSONObject(result);
		String list_data = list_obj.getString("list_data");
		//json数组解析json对象
		JSONArray json_list = new JSONArray(list_data);
		for (int i = 0; i < json_list.length(); i++) {
			
			ShiShiData data = new ShiShiData();
			JSONObject job = (JSONObject)(json_list.get(i));
			// The JSON key "data" is stored through setDate.
			if(job.has("data")){
				String date = job.getString("data");
				data.setDate(date);
			}
			
			if(job.has("time")){
				String time = job.getString("time");
				data.setTime(time);
			}
			
			if(job.has("collec")){
				String collec = job.getString("collec");
				data.setCollec(collec);
			}
			
			if(job.has("dissolvedOxygen")){
				String dissolvedOxygen = job.getString("dissolvedOxygen");
				data.setDissolvedOxygen(dissolvedOxygen);
			}
			
			if(job.has("water")){
				String water = job.getString("water");
				data.setWater(water);
			}
			
			if(job.has("ph")){
				String ph = job.getString("ph");
				data.setPh(ph);
			}
			
			ssdatas.add(data);
			
		}
	} catch (JSONException e) {
		e.printStackTrace();
	}

return ssdatas;
}
	
	
	
	
	public static void send(Context c,String bestr,String id,WuLianPost.GetInFo hander) throws Exception {
		LogUtil.syso("bestr=="+bestr);
		// Only this exact command string selects ZDFIRST mode; every other string selects
		// YCSECOND. A null bestr throws NullPointerException.
		if(bestr.equals("010F005000010100EE9B")){
			WuLianPost task=new WuLianPost(c,WuLianPost.SHOWDIALOG,hander);
			task.execute(bestr,id,WuLianPost.ZDFIRST);
		}else{
			WuLianPost task=new WuLianPost(c,WuLianPost.SHOWDIALOG,hander);
			task.execute(bestr,id,WuLianPost.YCSECOND);
		}
		
	}
	
	public static void sendzd(Context c,String timebw,String fzbw,String id,WuLianPost.GetInFo hander) throws Exception {
		WuLianPost task=new WuLianPost(c,WuLianPost.SHOWDIALOG,hander);
		// Passes four arguments, in order: timebw, id, the ZDSECOND mode and fzbw.
		task.execute(timebw,id,WuLianPost.ZDSECOND,fzbw);
	}

}
