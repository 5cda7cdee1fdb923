/*
 * Collects the fields of a post into a form map, adds a fixed siteId and starts a FabuTask with
 * it.
 */
package com.gallavik.ynt.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShiChangPostData {
	
	
	
	public static void send(Context c,String biaoti_text,String content_text,String type,String cid,String key,String path_img) throws Exception {
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("title", biaoti_text);
		map.put("content", content_text);
		map.put("cid", cid);
		map.put("type",type);
		map.put("siteId", "3739");
		map.put("key", key);
		
		// Only path_img is skipped when null; the other values go into the map even if null.
		if(path_img!=null){
			map.put("path_img", path_img);
		}
		FabuTask task=new FabuTask(c);
		task.execute(map);
	}

}
