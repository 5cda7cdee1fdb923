/*
 * Entry screen for a module whose name arrives in the "name" extra. It reads the stored binding
 * for that module. If there is none, it sends the user to BangDingActivity with a gateway URL and
 * this class name, then finishes. Otherwise it takes the token and the "paras" JSON from the
 * binding, URL-encodes the token, parses the JSON's buttons into grid items and shows them.
 * Tapping an item opens JYCZDetailActivity with the item's URL plus the encoded token. The token
 * must be encoded before initViews, because the click listener uses the field as is.
 */
package com.gallavik.jycz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.jycz.adapter.JYCZGridViewAdapter;
import com.gallavik.jycz.entity.JYCZData;
import com.gallavik.jycz.entity.JYCZRoot;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.BangDingActivity;
import com.gallavik.ynt.R;
import com.gallavik.ynt.database.XNBDUtil;
import com.gallavik.ynt.entity.BangDing;
import com.gallavik.ynt.utils.SoftApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class JYCZMainActivity extends Activity implements View.OnClickListener {

	private GridView gridView;
	private JYCZGridViewAdapter adapter;
	/**
	 * Backing list for the adapter; item clicks read it by position, so its order must match what
	 * the grid shows.
	 */
	private List<JYCZData> list = new ArrayList<JYCZData>();
	private List<JYCZData> jyczlist;
	private Button mBtnback;
	private TextView mTitle;
	private String icon;
	private String name;
	private String id_2;
	private String type;
	private String url;
	private BangDing bangding;
	private Context context;
	private String str_MKname;
	private String tokens;
	private String paras;
	private static String TAG = "JYCZMainActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SoftApplication appState= (SoftApplication) getApplication();
		appState.addActivity(this);
		context = this;
		XNBDUtil dbUtil = new XNBDUtil(context);
		Intent intent0 = getIntent();
		str_MKname = intent0.getStringExtra("name");
		LogUtil.LogE(TAG, "模块名==="+str_MKname);
		// A null result means this module has no stored binding yet.
		bangding = dbUtil.getBangDing(str_MKname, "url");

		// In the unbound path no content view is set; the activity only forwards to binding and
		// closes.
		if (bangding == null) {
			LogUtil.LogE(TAG, "进行绑定");
			Intent intent = new Intent(context, BangDingActivity.class);
			intent.putExtra("name", str_MKname);
			intent.putExtra("url",
					getString(R.string.host_sync_service) + "/dongjian/isv/appAuthEngine/spGateWay?");
			intent.putExtra("activity",JYCZMainActivity.class.getName());
			context.startActivity(intent);
			finish();
		} else {
			setContentView(R.layout.jyczgridview);
			tokens = bangding.getToken();
			paras = bangding.getParas();
			LogUtil.LogE(TAG, "  山东移动动监  paras = "+paras);
			try {
				// Encoded because it is appended to a query string, e.g. "a+b=" becomes
				// "a%2Bb%3D". If encoding throws, the raw token is kept.
				tokens = URLEncoder.encode(tokens, "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			initViews();
		}
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("山东移动动监");
		mBtnback = (Button) findViewById(R.id.back);
		mBtnback.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.jycz_gridview_id);
		gridView.setOnItemClickListener(new JYCZGridViewClickListener());
		// paras is the binding's JSON; its buttons field is parsed again as an array of JYCZData.
		JYCZRoot jyczroot = (JYCZRoot) JsonPaser.getObjectDatas(JYCZRoot.class, paras);
		jyczlist = JsonPaser.getArrayDatas(JYCZData.class,jyczroot.getButtons());
		LogUtil.LogE(TAG, "jyzclist************"+jyczlist);
		// A null or empty button list shows a toast, and no adapter is set, so the grid stays
		// empty.
		if(jyczlist == null|| jyczlist.size() == 0){
			Toast.makeText(this, "暂无数据！", Toast.LENGTH_SHORT).show();
		}else{
		// Copies the icon, id, name, type and URL of each parsed entry into a new JYCZData,
		// keeping the parsed order.
		for (int i = 0; i < jyczlist.size(); i++) {
			icon = jyczlist.get(i).getIcon();
			id_2 = jyczlist.get(i).getId();
			name = jyczlist.get(i).getName();
			type = jyczlist.get(i).getType();
			url = jyczlist.get(i).getUrl();
			JYCZData jyczdata = new JYCZData();
			jyczdata.setIcon(icon);
			jyczdata.setName(name);
			jyczdata.setId(id_2);
			jyczdata.setType(type);
			jyczdata.setUrl(url);
			list.add(jyczdata);
			LogUtil.LogI(TAG, "list************"+list);
		}
		adapter = new JYCZGridViewAdapter(this, list);
		gridView.setAdapter(adapter);
		}	
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// The back button closes this screen.
		case R.id.back:
			finish();
			break;
		}
	}

	class JYCZGridViewClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(JYCZMainActivity.this,JYCZDetailActivity.class);
			  intent.putExtra("title", list.get(position).getName());
			  intent.putExtra("name", str_MKname);
			  intent.putExtra("lid",list.get(position).getUrl()+"?tokens="+tokens);
			  startActivity(intent);
		}
	}
}
