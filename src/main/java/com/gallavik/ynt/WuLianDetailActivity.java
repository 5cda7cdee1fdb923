/*
 * Shows one pond's details from the launching Intent and fills three fragment slots from the
 * device portal: device control, live readings and today's statistics. onCreate reads the extras
 * into fields and displays them. It then builds request URLs from the pond id and the current date
 * and starts three WuLianDetailTask instances, one per slot. Each task fetches off the UI thread.
 * Back on the UI thread it parses the JSON with WuLianTools and replaces its container with a new
 * fragment when data came back. The inner task reads the outer fields urlkongzhi and pondid, so
 * both must be set before the tasks start.
 */
package com.gallavik.ynt;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.entity.SheBeiKongZhiData;
import com.gallavik.ynt.entity.ShiShiData;
import com.gallavik.ynt.entity.TongJiDatas;
import com.gallavik.ynt.fragment.SheBeiKongZhifragment;
import com.gallavik.ynt.fragment.ShiShiSHuJufragment;
import com.gallavik.ynt.fragment.ShuJuTongJifragment;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.WuLianTools;

import java.util.List;

public class WuLianDetailActivity extends FragmentActivity {

	/**
	 * Task kinds: the value given to WuLianDetailTask selects which parser and which fragment
	 * container onPostExecute uses.
	 */
	public static int CAOZUOID = 1;
	public static int SHISHIID = 2;
	public static int TONGJIID = 3;
	private LinearLayout linearLayout, linearLayout2;
	private Button btn_shuiwen;
	private Button btn_rongjieyang;
	private TextView mianji_tv, shuishen_tv, shuicaozhonglei_tv, yangzhihu_tv,
			yangzhizhonglei_tv, shoujihao_tv;
	private String mianji, id_2, shuishen, shuicaozhonglei, yangzhizhonglei,
			yangzhihu, pondid;
	private String shoujihao;
	/**
	 * Static, so it holds the name from whichever instance of this activity most recently ran
	 * getMyIntent.
	 */
	public static String ctname;
	/**
	 * Kept as a field because the control fragment receives it together with the parsed device
	 * list.
	 */
	private String urlkongzhi;
	private TextView textview_ctname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = (SoftApplication) getApplication();
		appState.addActivity(this);
		setContentView(R.layout.activity_wulian);
		// getMyIntent must run before FindViewId, which shows the extras, and before the URLs
		// below are built from id_2.
		getMyIntent();
		FindViewId();
		// Time.month is zero-based, hence the +1. The parts are not zero-padded, so month index 2
		// and day 7 give "-3-7" after the year.
		Time t = new Time("GMT+8");
		t.setToNow();
		int year = t.year;
		int month = t.month + 1;
		int date = t.monthDay;
		String getDate = year + "-" + month + "-" + date;
		LogUtil.LogE("123", "date==" + getDate);

		urlkongzhi = getString(R.string.host_device_portal) + "/wuxi/interface.php?ac=onlinedev&eq_id="
				+ id_2;
		String urlshishi = getString(R.string.host_device_portal) + "/wuxi/interface.php?ac=onlineinfo&id="
				+ id_2;
		// %20 is an encoded space, so the window runs from the date plus " 00.00" to the date plus
		// " 23.00". The other two statistics URLs use the same window.
		String urltongjishuiwen = getString(R.string.host_device_portal) + "/wuxi/interface.php?ac=count&id="
				+ id_2
				+ "&Index_id=waterTemp&starttime="
				+ getDate
				+ "%2000.00&endtime=" + getDate + "%2023.00";
		String urltongjirongjieyang = getString(R.string.host_device_portal) + "/wuxi/interface.php?ac=count&id="
				+ id_2
				+ "&Index_id=dissolvedOxygen&starttime="
				+ getDate
				+ "%2000.00&endtime="
				+ getDate + "%2023.00";
		String urltongjiph = getString(R.string.host_device_portal) + "/wuxi/interface_t.php?ac=count&id="
				+ id_2
				+ "&Index_id=ph&starttime="
				+ getDate
				+ "%2000.00&endtime=" + getDate + "%2023.00";

		// Each task gets exactly the URLs it needs. A null in the second slot makes doInBackground
		// fetch one URL, while the statistics task passes three.
		WuLianDetailTask myCGTask = new WuLianDetailTask(this, CAOZUOID);
		myCGTask.execute(urlkongzhi, null);

		WuLianDetailTask ssTask = new WuLianDetailTask(this, SHISHIID);
		ssTask.execute(urlshishi, null);
		WuLianDetailTask tjTask = new WuLianDetailTask(this, TONGJIID);
		tjTask.execute(urltongjishuiwen, urltongjirongjieyang, urltongjiph);
	}

	private void getMyIntent() {
		Intent intent = getIntent();
		mianji = intent.getStringExtra("mianji");
		id_2 = intent.getStringExtra("id");
		shuishen = intent.getStringExtra("shuishen");
		shuicaozhonglei = intent.getStringExtra("shuicaozhonglei");
		yangzhizhonglei = intent.getStringExtra("yangzhizhonglei");
		yangzhihu = intent.getStringExtra("yangzhihu");
		shoujihao = intent.getStringExtra("shoujihao");
		ctname = intent.getStringExtra("ctname");
		pondid = intent.getStringExtra("id");
	}

	private void FindViewId() {
		mianji_tv = (TextView) findViewById(R.id.mianji_tv);
		shuishen_tv = (TextView) findViewById(R.id.shuishen_tv);
		shuicaozhonglei_tv = (TextView) findViewById(R.id.shuicaozhonglei_tv);
		yangzhizhonglei_tv = (TextView) findViewById(R.id.yangzhizhonglei_tv);
		yangzhihu_tv = (TextView) findViewById(R.id.yangzhihu_tv);
		shoujihao_tv = (TextView) findViewById(R.id.shoujihao_tv);
		textview_ctname = (TextView) findViewById(R.id.textview_ctname);

		mianji_tv.setText(mianji);
		shuishen_tv.setText(shuishen);
		shuicaozhonglei_tv.setText(shuicaozhonglei);
		yangzhizhonglei_tv.setText(yangzhizhonglei);
		yangzhihu_tv.setText(yangzhihu);
		shoujihao_tv.setText(shoujihao);
		textview_ctname.setText(ctname);

	}

	/**
	 * Runs one fetch-parse-display cycle, and id picks the branch. The constructor shows a
	 * ProgressDialog, so it must be called on the UI thread. Each of the three tasks started in
	 * onCreate shows its own dialog and dismisses it in onPostExecute.
	 */
	public class WuLianDetailTask extends AsyncTask<String, Void, String> {
		private List<SheBeiKongZhiData> datas;
		private List<ShiShiData> ssdatas;
		private List<TongJiDatas> tjdatas;
		private List<TongJiDatas> tjdatas2;
		private List<TongJiDatas> tjdatas3;
		private Context context;
		private int id;
		private NetworkInfo isNetWork;
		private ProgressDialog dialog;

		public WuLianDetailTask(Context context, int id) {
			this.context = context;
			this.id = id;
			ConnectivityManager cwjManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Connectivity is sampled once, at construction. doInBackground relies on this
			// snapshot instead of checking again.
			isNetWork = cwjManager.getActiveNetworkInfo();
			dialog = new ProgressDialog(context);
			dialog.setMessage("请稍等");
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String path = params[0];
			String path2 = params[1];
			String path3 = null;
			String jsonString = null;
			String jsonString2 = null;
			String jsonString3 = null;
			// With no active network nothing is fetched, jsonString stays null, and onPostExecute
			// then skips every branch and only dismisses the dialog.
			if (isNetWork != null) {
				jsonString = JsonPaser.getCOONJsonString(path);
				if (path2 != null) {
					jsonString2 = JsonPaser.getCOONJsonString(path2);
					// params[2] is read only when a second path exists, so the calls that pass two
					// elements never index past their array.
					path3 = params[2];
				}
				if (path3 != null) {
					jsonString3 = JsonPaser.getCOONJsonString(path3);
				}
			}
			if (path2 != null && path3 != null) {
				LogUtil.syso("jsonString + %%% + jsonString2+ %%% + jsonString3="
						+ jsonString + "%%%" + jsonString2 + "%%%" + jsonString3);
				// Joins the three responses with the %%% marker that the TONGJIID branch of
				// onPostExecute splits on.
				jsonString += "%%%" + jsonString2 + "%%%" + jsonString3;
			} else {
				LogUtil.syso("jsonSting=" + jsonString);
			}
			return jsonString;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null result only dismisses the progress dialog.
			if (result != null) {
				if (id == CAOZUOID) {
					datas = WuLianTools.getSheBeiList(result);
					if (datas.size() != 0) {
						// The raw device response is cached in SharedPreferences only when it
						// parsed to at least one device.
						SharedPreferences sf = context.getSharedPreferences(
								"shebzhuangtai", Context.MODE_PRIVATE);
						sf.edit().putString("result", result).commit();
						SheBeiKongZhifragment fragment_sbkz = SheBeiKongZhifragment.newInstance(
								datas, urlkongzhi, pondid);
						// commitAllowingStateLoss lets the replace go through even if the
						// activity's state was saved while the request was running.
						getSupportFragmentManager().beginTransaction()
								.replace(R.id.fragment_kongzhishebei,
										fragment_sbkz).commitAllowingStateLoss();
					}
					dialog.dismiss();
				} else if (id == SHISHIID) {
					ssdatas = WuLianTools.getShiShiList(result);
					if (ssdatas.size() != 0) {
						ShiShiSHuJufragment fragment_sssj = ShiShiSHuJufragment.newInstance(ssdatas);
						getSupportFragmentManager().beginTransaction()
								.replace(R.id.fragment_shishishuju,
										fragment_sssj).commitAllowingStateLoss();
					}
					dialog.dismiss();
				} else if (id == TONGJIID) {
					// A limit of -1 keeps trailing empty pieces, so three elements exist whenever
					// the joined string carries two markers.
					String[] strings = result.split("%%%", -1);
					tjdatas = WuLianTools.getTongJiList(strings[0]);
					tjdatas2 = WuLianTools.getTongJiList(strings[1]);
					tjdatas3 = WuLianTools.getTongJiList(strings[2]);
					// One fragment shows all three series (water temperature, dissolved oxygen,
					// pH). It is added if any of them returned data.
					if (tjdatas.size() != 0 || tjdatas2.size() != 0
							|| tjdatas3.size() != 0) {
						ShuJuTongJifragment fragment_home = ShuJuTongJifragment.newInstance(tjdatas,
								tjdatas2, tjdatas3);
						getSupportFragmentManager().beginTransaction()
								.replace(R.id.fragment_shujutongji,
										fragment_home).commitAllowingStateLoss();

					}
					dialog.dismiss();
				}

			} else {
				dialog.dismiss();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	public void onActionsButtonClick(View arg) {
		finish();
	}

}
