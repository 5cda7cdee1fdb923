/*
 * Lists the cities passed in through the child intent extra, which is JSON array text of objects
 * with cid and cname. onCreate stores that extra, then initViews parses it through CityOfChina
 * into CityData rows. The rows are shown with Demo2ListViewAdapter inside the layout_shichang_diqu
 * layout.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.gallavik.ynt.adapter.Demo2ListViewAdapter;
import com.gallavik.ynt.entity.CityData;
import com.gallavik.ynt.utils.SoftApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShiChangDiQuChildActivity extends Activity{  
	
    private LayoutInflater flater;
	private String child;
	private String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SoftApplication appState = ((SoftApplication) getApplication());
		appState.addActivity(ShiChangDiQuChildActivity.this);
		setContentView(R.layout.layout_shichang_diqu);
		Intent intent = getIntent();
		// Read before initViews, which parses this value.
		child = intent.getStringExtra("child");
		try {
			initViews();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void initViews() throws JSONException {
		RelativeLayout sqhq_diqu_relativelayout = (RelativeLayout) findViewById(R.id.sqhq_diqu_relativelayout);
		flater = LayoutInflater.from(ShiChangDiQuChildActivity.this);
		// The list layout is inflated on its own and added to sqhq_diqu_relativelayout at the end,
		// after its adapter is set.
		View view = flater.inflate(R.layout.shichang_listview, null);
		ListView listView = (ListView) view.findViewById(R.id.listView_all);

		List<CityData> datas = CityOfChina();
		Demo2ListViewAdapter demo2LVAdapter = new Demo2ListViewAdapter(ShiChangDiQuChildActivity.this, datas);
		listView.setAdapter(demo2LVAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			}

		});
		sqhq_diqu_relativelayout.addView(view);
	}

	/**
	 * 方法描述:解析传入的子类城市
	 * @return List<CityData>，解析失败时为 null
	 * @throws JSONException
	 */
     
  	private List<CityData>  CityOfChina() throws JSONException {
			try {
	  			// Built fresh on every call; any exception, including a missing key, discards the
	  			// partly built list.
	  			List<CityData> list =new ArrayList<CityData>();
	  			JSONArray jarr_date = new JSONArray(child);
	  			int length =jarr_date.length();
	  			for(int i=0;i<length;++i){
	  				JSONObject job = (JSONObject)jarr_date.get(i);
	  				// Each element needs both cid and cname. cid is stored with setPid, the same
	  				// way cityOfChild in ShiChangDiQuActivity fills its city rows.
	  				String cid = job.getString("cid");
	  				String cname = job.getString("cname");
	  				CityData data = new CityData();
	  				data.setPid(cid);
	  				data.setPname(cname);
	  				list.add(data);
	  			}
	  			return list;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
  	}
}
