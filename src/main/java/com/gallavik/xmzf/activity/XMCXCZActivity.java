/*
 * Lists evidence items fetched as JSON from the smart-service host. With type "cxcz" it loads
 * sound records for the case number in the "ybzfbh" extra; otherwise it loads picture records for
 * the uid stored in preferences. A MyThread does the fetch and posts the text to the handler,
 * which parses the "list" array into name/url maps, appends them to list and sets a new
 * SimpleAdapter. Tapping a row opens RecordQzActivity for cxcz, or XMCXCZDetail otherwise, passing
 * that row's map.
 */
package com.gallavik.xmzf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.R;
import com.gallavik.ynt.utils.UploadUtil;
import com.gallavik.ynt.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 证据列表：录音或图片
 */
public class XMCXCZActivity extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener {

	/**
	 * Both paths end in a query key, so the uid or case number is appended directly after them.
	 */
	private String ckurl = "/api/pictureshow.aspx?uid=";
	private String lyurl = "/api/Sound.aspx?zfxh=";
	private ListView listView;
	private Context context;
	private String uid;
	private String type;
	private String caseId;
	private Button mBtnback;
	private Util util;
	List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	/**
	 * Created with the activity on the main thread, so the handler runs there and may set the
	 * adapter.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			jjson = ((String) msg.obj);
			LogUtil.LogI("ccccccbbbbbb", jjson);

			// A null or empty response leaves list and the list view untouched.
			if(jjson!=null&&!jjson.equals("")){
				try {
					JSONObject jb;
					JSONObject jj = new JSONObject(jjson);
					// The "list" value is read as a string and parsed again, which works whether
					// the server sends an array or a string holding one.
					String array = jj.getString("list");
					JSONArray jsonArray = new JSONArray(array);
					LogUtil.LogI("jsonarray", jsonArray.toString());
					if(jsonArray!=null&&jsonArray.length()>0){
						LogUtil.LogI("ccccccbbbbbb", "22222222222222222");
						for(int i=0;i<jsonArray.length();i++){
							HashMap<String,String> map = new HashMap<String, String>();
							jb = (JSONObject) jsonArray.get(i);
							LogUtil.LogI("lianinfo", jb.toString());
								// Each item's "picture" becomes the shown name and "zhengju" the
								// url; a missing key throws JSONException, which ends the loop and
								// skips setting the adapter.
								map.put("name", jb.getString("picture"));
								map.put("url", jb.getString("zhengju"));
								// Rows go into the field list, which onItemClick indexes by
								// position, so row positions and list entries match.
								list.add(map);
						}
					}
					SimpleAdapter adapter = new SimpleAdapter(XMCXCZActivity.this, list,
							R.layout.xmzfcxcz_list, new String[] { "name" },
							new int[] { R.id.filename });
					listView.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};
	private String jjson;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmzfcxqz);
		context = this;
		type = getIntent().getStringExtra("type");
		util = new Util(context);
		uid = util.getFromSp("uid", "");
		mBtnback = (Button) findViewById(R.id.back);
		mBtnback.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.cxcz_listview);
		listView.setOnItemClickListener(this);
		// type must be non-null; any value other than "cxcz" takes the picture path.
		if(type.equals("cxcz")){
			caseId = getIntent().getStringExtra("ybzfbh");
			new MyThread(1).start();
		}else{
			new MyThread(2).start();
		}
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = null ;
		if(type.equals("cxcz")){
			intent = new Intent(this, RecordQzActivity.class);
			// HashMap is Serializable, and RecordQzActivity reads it back with
			// getSerializableExtra, expecting "name" and "url" keys.
			intent.putExtra("map", list.get(position));
		}else{
			 intent = new Intent(this, XMCXCZDetail.class);
			 intent.putExtra("map", list.get(position));
			 intent.putExtra("type", type);
		}
		startActivity(intent);
	}
	
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	private class MyThread extends Thread{
		
		int id ;
		public MyThread(int i) {
			this.id = i;
		}

		@Override
		public void run() {
			// The request runs on this background thread, and its result, possibly null, is handed
			// to the handler.
			if(id == 1){
				String json = UploadUtil.getOriginalJSON(getString(R.string.host_smart_service) + lyurl + caseId);
				LogUtil.LogI("cccccc", json);
				// The what codes 200 and 100 mark sound and picture requests, but handleMessage
				// treats both the same way.
				handler.sendMessage(handler.obtainMessage(200, json));
			}else{
				String json = UploadUtil.getOriginalJSON(getString(R.string.host_smart_service) + ckurl + uid);
				LogUtil.LogI("cccccc", json);
				handler.sendMessage(handler.obtainMessage(100, json));
			}
			super.run();
		}
		
	}


	@Override
	public void onClick(View v) {
		int id= v.getId();
		if (id == R.id.back) {
			this.finish();
		}
		
	}
	
	
}
