/*
 * Decides whether the module named in the launching intent already has a stored binding, and
 * either sends the user to a binding screen or shows that module's buttons in a grid. With a
 * binding, the token and paras come from the binding record, and two saved preferences, homebutton
 * and homeconfig, pick where the button list comes from. When homebutton is "local", the list is
 * fetched asynchronously from the homeconfig address. Otherwise it is parsed from the stored
 * paras. The grid adapter and the item-click listener share the list field, so a tapped position
 * maps straight to the entry that opens a detail screen.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.database.XNBDUtil;
import com.gallavik.ynt.entity.BangDing;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ZHZFMainActivity extends Activity implements OnClickListener {
	private Button mBtnback;
	private GridView gridView;
	private TextView mTitle;
	/**
	 * tokens and paras are taken from the binding record, while icon, id_2, name, type and url are
	 * overwritten for each entry in the initViews loop.
	 */
	private String name, paras, icon, type, url, tokens, id_2, str_MKname,
			homebutton, homeconfig;
	private List<JYCZData> jyczlist;
	private JYCZGridViewAdapter adapter;
	private Context context;
	private BangDing bangding;
	private static String TAG = "ZHZFMainActivity";
	private Util util;
	/**
	 * Backs the grid adapter, and the click listeners index it by the tapped position, so it must
	 * stay in the same order as the grid.
	 */
	private List<JYCZData> list = new ArrayList<JYCZData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SoftApplication appState = ((SoftApplication) getApplication());
		appState.addActivity(this);
		context = this;
		util = new Util(context);

		XNBDUtil dbUtil = new XNBDUtil(context);
		str_MKname = getIntent().getStringExtra("name");
		LogUtil.LogE(TAG, "模块名===" + str_MKname);
		// A null result means no binding is stored for this module name, which diverts to the
		// binding screen instead of building the grid.
		bangding = dbUtil.getBangDing(str_MKname, "url");
		if (bangding == null) {
			LogUtil.LogE(TAG, "进行绑定");
			Intent intent = new Intent(context, ZHZFBDActivity.class);
			intent.putExtra("name", str_MKname);
			// The gateway address is the host_gateway string resource followed by a fixed path
			// that ends in a bare "?".
			intent.putExtra("url",
					getString(R.string.host_gateway) + "/zf/admin/isv/appAuthEngine/spGateWay?");
			intent.putExtra("activity", ZHZFMainActivity.class.getName());
			context.startActivity(intent);
			// Finishing here means setContentView and initViews never run on this path, so no
			// views are looked up on a screen that has no layout.
			finish();
		} else {
			setContentView(R.layout.jyczgridview);
			// The default is a single space, so with nothing saved, homebutton never equals
			// "local" and initViews takes the stored-paras branch.
			homebutton = util.getFromSp("homebutton", " ");
			homeconfig = util.getFromSp("homeconfig", " ");
			tokens = bangding.getToken();
			paras = bangding.getParas();
			LogUtil.LogE(TAG, "  河南畜牧兽医执法监管系统    tokens = "
					+ tokens + "   paras = " + paras);
			// Parse failures are only printed, which leaves the grid without an adapter.
			try {
				initViews();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	private void initViews() throws IOException, JSONException {
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("河南执法监督");
		mBtnback = (Button) findViewById(R.id.back);
		mBtnback.setOnClickListener(this);

		gridView = (GridView) findViewById(R.id.jycz_gridview_id);
		gridView.setSelector(new ColorDrawable(0));// 去除GridView选中按钮的背景
		// Replaces the field's initial list, so the grid starts empty on each call.
		list = new ArrayList<JYCZData>();
		gridView.setOnItemClickListener(new JYCZGridViewClickListener());
		if ("local".equals(homebutton)) {
			if (homebutton.equals("local")) {
				// The request is asynchronous, so the grid stays empty until onSuccess runs.
				// onFailure does nothing beyond the superclass, so a failed request shows no
				// message.
				NxtRestClient.get(homeconfig, null,
						new AsyncHttpResponseHandler() {
							public void onFailure(Throwable error) {
								super.onFailure(error);
							}

							public void onSuccess(String content) {
								super.onSuccess(content);
								LogUtil.LogE(TAG, content);
								if (content == null) {
									Toast.makeText(ZHZFMainActivity.this,
											"无数据，请检查网络是否连接！", Toast.LENGTH_SHORT)
											.show();
								} else {
									// Parsing takes two stages: the response becomes a JYCZRoot
									// whose paras string is parsed again as a JYCZRoot, and the
									// buttons of that inner object become the JYCZData list.
									JYCZRoot jyczroot = (JYCZRoot) JsonPaser
											.getObjectDatas(JYCZRoot.class,
													content);
									jyczroot = (JYCZRoot) JsonPaser.getObjectDatas(
											JYCZRoot.class,
											jyczroot.getParas());
									jyczlist = JsonPaser.getArrayDatas(
											JYCZData.class,
											jyczroot.getButtons());
									// A null or empty list in this branch leaves the grid blank
									// without a toast.
									if (jyczlist == null
											|| jyczlist.size() == 0) {
									} else {
										// The parsed entries are added to list rather than
										// assigned over it, so the adapter and click listener read
										// the same object.
										list.addAll(jyczlist);
										adapter = new JYCZGridViewAdapter(
												ZHZFMainActivity.this, list);
										gridView.setAdapter(adapter);
									}
								}
							}
						});
			}
		} else {
			// Here the stored paras is parsed in a single stage, with no network call.
			JYCZRoot jyczroot1 = (JYCZRoot) JsonPaser.getObjectDatas(JYCZRoot.class, paras);
			jyczlist = JsonPaser.getArrayDatas(JYCZData.class,
					jyczroot1.getButtons());
			LogUtil.LogE(TAG, "jyzclist************" + jyczlist);
			if (jyczlist == null || jyczlist.size() == 0) {
				Toast.makeText(this, "暂无数据！", Toast.LENGTH_SHORT).show();
			} else {
				// Only icon, name, id, type and url are copied into fresh JYCZData objects
				// appended to list.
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
				adapter = new JYCZGridViewAdapter(ZHZFMainActivity.this, list);
				gridView.setAdapter(adapter);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled, and it closes this screen.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	/**
	 * Passes the entry's url unchanged as "lid".
	 */
	class GridViewClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			Intent intent = new Intent(ZHZFMainActivity.this,
					XMZFDetailActivity.class);
			intent.putExtra("title", list.get(position).getName());
			intent.putExtra("lid", list.get(position).getUrl());
			startActivity(intent);

		}
	}

	/**
	 * Appends the token with "&", so a url "a?x=1" with token T gives "a?x=1&tokens=T".
	 */
	class GridViewOnClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {
			Intent intent = new Intent(ZHZFMainActivity.this,
					XMZFDetailActivity.class);
			intent.putExtra("title", list.get(position).getName());
			intent.putExtra("lid", list.get(position).getUrl() + "&tokens="
					+ tokens);
			startActivity(intent);
		}
	}

	/**
	 * The listener attached in initViews appends the token with "?", so a url "a/b" with token T
	 * gives "a/b?tokens=T" as "lid".
	 */
	class JYCZGridViewClickListener implements OnItemClickListener {
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			Intent intent = new Intent(ZHZFMainActivity.this,
					XMZFDetailActivity.class);
			intent.putExtra("title", list.get(position).getName());
			intent.putExtra("lid", list.get(position).getUrl() + "?tokens="
					+ tokens);
			startActivity(intent);
		}
	}

}
