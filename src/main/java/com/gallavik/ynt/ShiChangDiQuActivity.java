/*
 * Shows provinces and their cities in an expandable list built from the city.txt asset, and
 * signals the home screen when a city row is tapped. CityOfChina reads the asset into one CityData
 * per province and keeps each province's cities as raw JSON text. cityOfChild expands that text
 * into the child rows the adapter shows. Tapping a child sends the com.yinong.BROADCASEHOME
 * broadcast; this activity registers the receiver for it in onResume and removes it in onDestroy.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.RelativeLayout;

import com.gallavik.ynt.adapter.ExpandableListAdapter;
import com.gallavik.ynt.entity.CityData;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShiChangDiQuActivity extends Activity{  
	
    private LayoutInflater flater;
    public static boolean isup = true; 
	private String result;
	private List<CityData> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SoftApplication appState = ((SoftApplication) getApplication());
		appState.addActivity(ShiChangDiQuActivity.this);
		setContentView(R.layout.layout_shichang_diqu);
		// Any failure while reading or parsing is printed, and the screen is left without the
		// list.
		try {
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initViews() throws Exception {
		RelativeLayout sqhq_diqu_relativelayout = (RelativeLayout) findViewById(R.id.sqhq_diqu_relativelayout);
    	RelativeLayout progressBar = (RelativeLayout) findViewById(R.id.topic_newsest_pro);
    	// The data is read from an asset before initViews returns, so the loading indicator is
    	// hidden at once.
    	progressBar.setVisibility(View.GONE);
		flater = LayoutInflater.from(ShiChangDiQuActivity.this);
		View view = flater.inflate(R.layout.ecpandable_listview, null);
		ExpandableListView expandableListView = (ExpandableListView) view.findViewById(R.id.listView_all);
		/** 获取城市 */
		datas = CityOfChina();
		/** 获取子类的城市 */
		List<List<CityData>> datas_city = cityOfChild(datas);
		ExpandableListAdapter adapter = 
				new ExpandableListAdapter(ShiChangDiQuActivity.this, datas,datas_city);
		
		expandableListView.setAdapter(adapter);
		
		expandableListView.setOnChildClickListener(new OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Ensures the home receiver is registered before the broadcast goes out; the null
				// check in onResume stops a second registration.
				onResume();
		        Intent intent2 = new Intent("com.yinong.BROADCASEHOME");
		        // The receiver gets weizhi set to "three"; returning false leaves the tap to the
		        // list's default child handling.
		        intent2.putExtra("weizhi", "three");
		        sendBroadcast(intent2);
				return false;
			}
		});
		sqhq_diqu_relativelayout.addView(view);
	}
	
	/**
	 * 方法描述:子类，每组首项为省份本身
	 * @param datas
	 * @return
	 * @throws Exception List<List<CityData>>
	 */
      
	private List<List<CityData>> cityOfChild(List<CityData> datas) throws Exception {
		List<List<CityData>> datas_city =new ArrayList<List<CityData>>();
    	for(int i=0;i<datas.size();++i){
    		String child = datas.get(i).getChild();
    		String pname = datas.get(i).getPname();
			List<CityData> datas_child = new ArrayList<CityData>();
    		// child must be JSON array text; a malformed value throws and aborts building the
    		// whole list.
    		JSONArray jarr_date = new JSONArray(child);
    		int length =jarr_date.length();
    		// Runs length + 1 times: j == 0 adds the province as its own first row, and after that
    		// j maps to JSON entry j - 1. A province with 3 cities gives 4 rows: the province,
    		// then cities 0, 1 and 2.
    		for(int j=0;j<length+1;++j){
    			CityData data = new CityData();
    			if(j==0){
    				data.setPname(pname);
    				datas_child.add(data);
    			}else{
    				JSONObject job = (JSONObject)jarr_date.get(j-1);
    				String cid = job.getString("cid");
    				String cname = job.getString("cname");
    				// The city id goes into the pid field, so province rows and city rows use the
    				// same CityData fields.
    				data.setPid(cid);
    				data.setPname(cname);
    				datas_child.add(data);
    			}
    		}
    		datas_city.add(datas_child);
    	}
    	return datas_city;
	}
	/**
	 * Created at most once per activity instance; it stays null in onDestroy if onResume never
	 * ran.
	 */
	private ShichangMainActivity.MybroadcaseOfHome mybroadcaseOfHome;
	@Override
	protected void onResume() {
		super.onResume();
		if (mybroadcaseOfHome == null) {// 只注册一次，onDestroy 时注销
			mybroadcaseOfHome = new ShichangMainActivity.MybroadcaseOfHome();
			IntentFilter inf = new IntentFilter("com.yinong.BROADCASEHOME");
			Util.registerOwnReceiver(this, mybroadcaseOfHome,inf);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mybroadcaseOfHome != null) {
			unregisterReceiver(mybroadcaseOfHome);
		}
	}
	
	  /**
     * 初始化城市
     * @throws org.json.JSONException 
     */
  	private List<CityData>  CityOfChina() throws JSONException {
  			InputStreamReader inputReader = null;
  			try {
  				// The whole file is joined line by line, with no separators, into result before a
  				// single parse.
  				String filename = "city.txt";
  				inputReader = new InputStreamReader(getResources().getAssets().open(filename));
  				BufferedReader bufReader = new BufferedReader(inputReader);
  				String line = "";
  				result = "";
  				while ((line = bufReader.readLine()) != null) {
  					result += line;
  				}
  			} catch (IOException e) {
  				e.printStackTrace();
  				// A read failure returns null instead of a list.
  				return null;
  			}
  			List<CityData> datas = new ArrayList<CityData>();
			// Expects a JSON array of objects with pid, pname and child; a missing key throws
			// JSONException to the caller.
			JSONArray jarr_date = new JSONArray(result);
			int length =jarr_date.length();
			for(int i=0;i<length;++i){
				JSONObject job = (JSONObject)jarr_date.get(i);
				String pid = job.getString("pid");
				String pname = job.getString("pname");
				String child = job.getString("child");
				CityData data = new CityData();
				data.setPid(pid);
				data.setPname(pname);
				// child is kept as unparsed text and expanded later by cityOfChild.
				data.setChild(child);
				datas.add(data);
			}
  			return datas;
  	}
}
