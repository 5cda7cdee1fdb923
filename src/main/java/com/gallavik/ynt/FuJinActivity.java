/*
 * Shows a grid of nearby-service entries that are parsed from a GBK-encoded JSON raw resource, and
 * opens another screen when an entry is tapped. onCreate reads the whole resource into one string
 * and parses it into the shared list field. Only after that does it call initView, which hands the
 * same list to the grid adapter and to the item-click listener. Each cell takes its label from the
 * entry and its icon from the same index of a typed-array resource, so the two resources must be
 * kept in the same order. onClick finishes on the back view and opens the search screen on the
 * search view.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.entity.NearbyData;
import com.gallavik.ynt.utils.SoftApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FuJinActivity extends Activity implements View.OnClickListener{
	
	private Context context;
	private GridView gridView;
	/**
	 * Parsed entries. The adapter and the click listener both index into this list by grid
	 * position, so it must be filled before initView runs.
	 */
	public List<NearbyData> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState=(SoftApplication)getApplication();
	 	appState.addActivity(this);
		this.setContentView(R.layout.fujin_menu);
		context=this;
		
		InputStream myFile = context.getResources().openRawResource(R.raw.nearby);
		try {
			// The resource is decoded as GBK; any other charset would corrupt non-ASCII text
			// before it is parsed.
			BufferedReader br = new BufferedReader(new InputStreamReader(
		              myFile, "GBK"));// 建立一个输入流对象reader
		        String appconfigstr = "";
		        String tmp;
		        // readLine strips line breaks, so the lines are joined with no separator between
		        // them.
		        while ((tmp = br.readLine()) != null) {
		            appconfigstr += tmp;
		        }
		        br.close();
		        myFile.close();
		        LogUtil.LogE("123", appconfigstr);
		        list=JsonPaser.getArrayDatas(NearbyData.class, appconfigstr);
		} catch(java.io.IOException e){
			LogUtil.LogE("debug",e.toString());
		}
		initView();
	}


	private void initView() {
		gridView=(GridView)findViewById(R.id.main_gv);
		gridView.setOnItemClickListener(new MainGridClickListener());
		gridView.setAdapter(new MainGridViewAdapter(context, list));
	}
	
	
	
 
	public class MainGridViewAdapter extends BaseAdapter {
		
		public List<NearbyData> datas = new ArrayList<NearbyData>();
		private Context context;
		private LayoutInflater inflater;
		/**
		 * Keeps the caller's list reference in place of the empty default, so the adapter reads
		 * the activity's own list.
		 */
		private MainGridViewAdapter(Context c, List<NearbyData> datas) {
			super();
			this.context = c;
			this.datas=datas;
		}
		
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		
		@Override
		public long getItemId(int position) {
			// The id is just the position, since entries have no id of their own.
			return position;
		}
	  
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			//初始化图片
			TypedArray contract_default_img = getResources().obtainTypedArray(R.array.nearby_imgs); 
			NearbyData msg=datas.get(position);
			// New cells are inflated and their views cached in a ViewHolder tag; recycled cells
			// reuse the cached views and skip findViewById.
			if (convertView == null) {
				vh = new ViewHolder();
				inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView=inflater.inflate(com.gallavik.ynt.R.layout.menu_xnb_item, null);					
				vh.main_gv_item_tv = (TextView) convertView.findViewById(R.id.main_gv_item_tv);
				vh.main_gv_item_icon = (ImageView) convertView.findViewById(R.id.main_gv_item_icon);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.main_gv_item_tv.setText(msg.getAppname());
			// If the icon lookup throws, the stack trace is printed and the cell keeps its label,
			// and a recycled cell keeps its previous icon.
			try {
				vh.main_gv_item_icon.setImageDrawable(contract_default_img.getDrawable(position));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
		
		class ViewHolder {			
			TextView main_gv_item_tv;
			ImageView main_gv_item_icon;
		}
	  
	
	}

	@Override
	public void onClick(View v) {
		int vId=v.getId();
		if (vId==R.id.news_view_back) {
			finish();
		}else if (vId==R.id.search) {
			Intent intent = new Intent(context, FuJinSearchActivity.class);
			startActivity(intent);
		}
	}
	
	private class MainGridClickListener implements AdapterView.OnItemClickListener    
	{   
	    @Override  
	    public void onItemClick(AdapterView<?> arg0, //The AdapterView where the click happened  
	    		View arg1, //The view within the AdapterView that was clicked  
	    		int pos, //The position of the view in the adapter  
	    		long arg3) //The row id of the item that was clicked
	    {
	    	// The entry's activity field picks the target screen by exact string match, and the
	    	// whole entry is passed as the serializable extra "GZ". Only two names are recognised;
	    	// any other value does nothing.
	    	String ActivityName= list.get(pos).getActivity();

    		if(ActivityName.equals("SearchbaidumapActivity")){
	    		Intent intent=new Intent(context,SearchbaidumapActivity.class);
	    		Bundle bundle = new Bundle();       
		        bundle.putSerializable("GZ",list.get(pos));
		        intent.putExtras(bundle);
		        startActivity(intent);	    		
	    	}else if(ActivityName.equals("NearbyPeopleActivity")){
	    		Intent intent=new Intent(context,NearbyPeopleActivity.class);
	    		Bundle bundle = new Bundle();       
		        bundle.putSerializable("GZ",list.get(pos));
		        intent.putExtras(bundle);
		        startActivity(intent);	    		
	    	}
	    }  
	}

}
