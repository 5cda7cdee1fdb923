/*
 * Search screen: typing filters the entries of a SearchAutoAdapter. Tapping an entry or pressing
 * the search button opens SearchbaidumapActivity with a NearbyData whose name and parameter are
 * both the search text. Only the button path saves that text to a comma-separated history in
 * shared preferences and then calls initSearchHistory on the adapter.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavik.ynt.adapter.SearchAutoAdapter;
import com.gallavik.ynt.entity.NearbyData;
import com.gallavik.ynt.entity.SearchAutoData;
import com.gallavik.ynt.utils.SoftApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FuJinSearchActivity extends Activity implements View.OnClickListener{

	private ListView mAutoListView;
	private SearchAutoAdapter mSearchAutoAdapter;
	private TextView mAutoEdit;
	/**
	 * Used both as the preferences file name and as the key inside that file.
	 */
	public final static String SEARCH_HISTORY = "search_history";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState=(SoftApplication)getApplication();
	 	appState.addActivity(this);
		this.setContentView(R.layout.fujin_search);
		init();
	}
	
	private void init() {
		mSearchAutoAdapter = new SearchAutoAdapter(this, -1);
        mAutoListView = (ListView) findViewById(R.id.auto_listview);
        mAutoListView.setAdapter(mSearchAutoAdapter);
        // This listener reads mAutoEdit, which is assigned a few lines below; that works because
        // clicks only arrive after init returns.
        mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
        		SearchAutoData data  = (SearchAutoData) mSearchAutoAdapter.getItem(pos);
        		String content=data.getContent();
	    		mAutoEdit.setText(content);
	    		Intent intent=new Intent(FuJinSearchActivity.this,SearchbaidumapActivity.class);		    		
    	        Bundle bundle = new Bundle();
    	        NearbyData neary=new NearbyData();
    	        neary.setAppname(content);
    	        neary.setParamater(content);
    	        bundle.putSerializable("GZ",neary);
    	        intent.putExtras(bundle);
    	        startActivity(intent);	
        	} 
        });
        mAutoEdit = (TextView) findViewById(R.id.auto_edit);
        mAutoEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				// The adapter is re-filtered on every text change with the full current text.
				mSearchAutoAdapter.performFiltering(cs);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {                       
			}
			@Override
			public void afterTextChanged(Editable s) {                      
			}
		});
	}
	
	

	@Override
	public void onClick(View v) {
		int vId=v.getId();
	  if (vId==R.id.news_view_back) {
					finish();
		}else if (vId== R.id.search_btn) {
			// An empty trimmed string is not saved, since saveSearchHistory ignores it, but it
			// still starts a search.
			String content=mAutoEdit.getText().toString().trim();
			saveSearchHistory(content);
			// Called after saving so the adapter can pick up the updated history.
			mSearchAutoAdapter.initSearchHistory();
    		Intent intent=new Intent(FuJinSearchActivity.this,SearchbaidumapActivity.class);		    		
	        Bundle bundle = new Bundle();
	        NearbyData neary=new NearbyData();
	        neary.setAppname(content);
	        neary.setParamater(content);
	        bundle.putSerializable("GZ",neary);
	        intent.putExtras(bundle);
	        startActivity(intent);				
		}
	
	}

	
	/**
	 * 保存搜索历史到sharessharederence
	 */
	private void saveSearchHistory(String content) {
		// Moves content to the front of the history, removing at most one earlier equal entry.
		// Example: stored "a,b," splits to [a, b]; saving "b" removes index 1 and inserts at 0,
		// which gives "b,a,". Text that contains a comma becomes several entries on the next read.
		if(content.length() >= 1){		
			SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY	, Context.MODE_PRIVATE);
			// split drops trailing empty strings, so the comma written after the last entry adds
			// no empty item.
			String tmp_history[] = sp.getString(SEARCH_HISTORY, "").split(",");
			List<String> data = new ArrayList<String>(Arrays.asList(tmp_history));
			if (data.size() > 0) {
				for (int i = 0; i < data.size(); i++) {
					if (content.equals(data.get(i))) {
						data.remove(i);
						break;
					}
				}
				data.add(0, content);
			} 
			if (data.size() > 0) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < data.size(); i++) {
					sb.append(data.get(i) + ",");
				}
				// commit writes synchronously, so the history is stored before initSearchHistory
				// runs.
				sp.edit().putString(SEARCH_HISTORY, sb.toString()).commit();
			}else{
				sp.edit().putString(SEARCH_HISTORY, content+",").commit();
			}
		}
	}
	
	
	
	
	
}
