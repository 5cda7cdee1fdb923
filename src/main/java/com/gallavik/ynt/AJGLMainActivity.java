/*
 * Entry screen for a module, named by the "name" extra. It first checks the local database for a
 * binding record. With no record, it hands off to a binding screen and closes; with one, it builds
 * a grid of buttons. The buttons come either from a remote config address or from JSON stored
 * locally. A tap opens AJGLDetailActivity with the button's address plus the stored tokens.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gallavik.jycz.adapter.JYCZGridViewAdapter;
import com.gallavik.jycz.entity.JYCZData;
import com.gallavik.jycz.entity.JYCZRoot;
import com.gallavik.jycz.entity.NewsRoot;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.database.XNBDUtil;
import com.gallavik.ynt.entity.BangDing;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class AJGLMainActivity extends Activity implements OnClickListener {

	private static String TAG = "AJGLMainActivity";
	private GridView gridView;
	private Context context;
	private Button mBtnback;
	private TextView mTitle;
	private Util util;
	private String homebutton;
	private String homeconfig;
	private JYCZGridViewAdapter adapter;
	/**
	 * Backing list for the adapter; the click listener indexes it by grid position, so its order
	 * must match what the grid shows.
	 */
	private List<JYCZData> list = new ArrayList<JYCZData>();
	private List<JYCZData> jyczlist;
	private String icon, id_2, name, type, url;
	private String str_MKname;
	private String uid, tokens, paras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = (SoftApplication) getApplication();
		appState.addActivity(this);
		context = this;
		util = new Util(context);
		XNBDUtil dbUtil = new XNBDUtil(context);
		str_MKname = this.getIntent().getStringExtra("name");
		LogUtil.LogE(TAG, "模块名===" + str_MKname);
		// The lookup is keyed by the module name and "url"; a null result means the module has not
		// been bound yet.
		BangDing bangding = dbUtil.getBangDing(str_MKname, "url");
		if (bangding == null) {// 执行绑定
			LogUtil.LogE(TAG, "进行绑定");
			Intent intent = new Intent(context, AJGLBDActivity.class);
			intent.putExtra("name", str_MKname);
			// The binding screen receives the module name, the gateway address built from the
			// host_gateway string and this class's name.
			intent.putExtra("url", getString(R.string.host_gateway) + "/app/isv/appAuthEngine/spGateWay?");
			intent.putExtra("activity", AJGLMainActivity.class.getName());
			context.startActivity(intent);
			// setContentView and initViews never run on this path, so the screen has no views
			// before it closes.
			finish();
		} else {
			setContentView(R.layout.jyczgridview);
			uid = this.getIntent().getStringExtra("uid");
			// Values read through util under these keys; tokens is appended to every button
			// address, and paras is the button JSON for the non-local branch.
			tokens = util.getFromSp("ajgltokens", "");
			paras = util.getFromSp("ajglparas", "");
			homebutton = util.getFromSp("homebutton", "");
			homeconfig = util.getFromSp("homeconfig", " ");
			initViews();
		}
	}

	private void initViews() {
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("河南案件管理");
		mBtnback = (Button) findViewById(R.id.back);
		mBtnback.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.jycz_gridview_id);
		gridView.setOnItemClickListener(new AJGLGridViewClickListener());
		// homebutton为local时从homeconfig地址获取按钮配置
		if ("local".equals(homebutton)) {
			if (homebutton.equals("local")) {
				// Asynchronous fetch of homeconfig; the grid stays empty until onSuccess runs.
				// onFailure only calls super, so a failed request shows no message.
				NxtRestClient.get(homeconfig, null, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable e) {
						super.onFailure(e);
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtil.LogE(TAG, content);
						if (content == null) {
							Toast.makeText(AJGLMainActivity.this, "无数据，请检查网络是否连接！",
									Toast.LENGTH_SHORT).show();
						} else {
							Class<NewsRoot> c = NewsRoot.class;
							Class<JYCZData> c1 = JYCZData.class;
							// Parsing takes two steps: the response is parsed into a NewsRoot, its
							// paras string is parsed again as a NewsRoot, and that object's
							// buttons string becomes the JYCZData list.
							NewsRoot newsroot = (NewsRoot) JsonPaser
									.getObjectDatas(NewsRoot.class, content);
							NewsRoot paras = (NewsRoot) JsonPaser
									.getObjectDatas(c, newsroot.getParas());
							jyczlist = JsonPaser.getArrayDatas(c1,
									paras.getButtons());
							// An empty or missing button list returns without a toast, unlike the
							// local-data branch below.
							if (jyczlist == null || jyczlist.size() == 0) {
								return;
							}
							// Appends to the list, which is still empty here because initViews
							// runs only once, from onCreate.
							list.addAll(jyczlist);
							adapter = new JYCZGridViewAdapter(
									AJGLMainActivity.this, list);
							gridView.setAdapter(adapter);
						}
					}
				});
			}
		} else {
			Class<JYCZRoot> c = JYCZRoot.class;
			Class<JYCZData> c1 = JYCZData.class;
			// Parses the stored paras JSON as a JYCZRoot, then parses its buttons string as an
			// array of JYCZData.
			JYCZRoot jyczroot = (JYCZRoot) JsonPaser.getObjectDatas(c, paras);
			jyczlist = JsonPaser.getArrayDatas(c1, jyczroot.getButtons());
			LogUtil.LogE(TAG, "jyzclist************" + jyczlist);
			if (jyczlist == null || jyczlist.size() == 0) {
				Toast.makeText(this, "暂无数据！", Toast.LENGTH_SHORT).show();
				return;
			}
			// Each parsed item is rebuilt field by field; only icon, id, name, type and url are
			// carried into list.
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
				LogUtil.LogI(TAG, "list************" + list);
			}
			adapter = new JYCZGridViewAdapter(this, list);
			gridView.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	/** GridView监听器 **/
	class AJGLGridViewClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(AJGLMainActivity.this,
					AJGLDetailActivity.class);
			intent.putExtra("title", list.get(position).getName());
			intent.putExtra("name", str_MKname);
			String lid;
			// With homebutton set, the tokens are appended as a query. For a url U and tokens T,
			// the result is "U?tokens=T", or "U?flag=2&tokens=T" for the button whose name matches
			// this label.
			if (homebutton != null) {
				if (list.get(position).getName().equals("统计分析")) {
					lid = list.get(position).getUrl() + "?flag=" + 2
							+ "&tokens=" + tokens;
				} else
					lid = list.get(position).getUrl() + "?tokens=" + tokens;
			} else {
				// Without homebutton, the button's url is passed on unchanged.
				lid = list.get(position).getUrl();
			}
			intent.putExtra("lid", lid);
			LogUtil.LogE(TAG, "url = " + list.get(position).getUrl());
			startActivity(intent);
		}
	}
}
