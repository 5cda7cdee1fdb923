/*
 * Shows a pond's device list in two sections: rows whose cstatus is "manual" go to the list_yc
 * section, and every other row with a non-null cstatus goes to the list_zd section, each with its
 * own adapter. Buttons in the rows send fixed command strings through WuLianTools, using either a
 * row's eq_id or the fragment's pondid. Three of the four sends pass a callback that starts a
 * QieHuanTask. That task waits, reloads the list from url, judges success by whether the response
 * differs from the one last stored, and rebuilds both sections in place.
 */
package com.gallavik.ynt.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.R;
import com.gallavik.ynt.ZiDongCaoZuoActivity;
import com.gallavik.ynt.asytask.WuLianPost;
import com.gallavik.ynt.entity.SheBeiKongZhiData;
import com.gallavik.ynt.utils.WuLianTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SheBeiKongZhifragment extends Fragment {

	private LinearLayout linearLayout_yc;
	private LinearLayout linearlayout_title_zd;
	private LinearLayout linearlayout_title_yc;
	private LinearLayout linearLayout_zd;
	private Context context;
	/**
	 * Full device list handed in by newInstance; onCreateView splits it into list_yc and list_zd,
	 * and rows with a null cstatus land in neither.
	 */
	private List<SheBeiKongZhiData> list = new ArrayList<SheBeiKongZhiData>();
	private List<SheBeiKongZhiData> list_yc = new ArrayList<SheBeiKongZhiData>();
	private List<SheBeiKongZhiData> list_zd = new ArrayList<SheBeiKongZhiData>();
	private ZiDngAdapter adapter_zidong;
	private kongzhiAdapter adapter_yuancheng;
	private ListView listview_yuancheng;
	private ListView listview_zidong;
	String[] strs = { "设备1", "设备2", "设备3" };
	private ProgressDialog dialog;
	private Handler mHandler;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private String url = null;
	private String pondid = null;
	private Boolean isshuiwen;
	private Button btn_shuiwen;
	private Button btn_rongjieyang;
	public QieHuanTask task;

	/**
	 * Sets the fields directly instead of through an arguments Bundle, so the fragment shares the
	 * caller's list object rather than a copy.
	 */
	public static SheBeiKongZhifragment newInstance(List<SheBeiKongZhiData> list, String url, String pondid) {
		SheBeiKongZhifragment fragment = new SheBeiKongZhifragment();
		fragment.list = list;
		fragment.url = url;
		fragment.pondid = pondid;
		return fragment;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Layout must be inflated and the two lists filled before the adapters are built, because each
	 * adapter keeps the list it is given and reads it on every getCount and getView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sbkz, container, false);
		context = getActivity();
		linearLayout_yc = (LinearLayout) view.findViewById(R.id.lin_yuancheng);
		linearlayout_title_zd = (LinearLayout) view.findViewById(R.id.lin_title_zd);
		linearlayout_title_yc = (LinearLayout) view.findViewById(R.id.lin_title_yc);
		linearLayout_zd = (LinearLayout) view.findViewById(R.id.lin_zidong);
		listview_zidong = (ListView) view.findViewById(R.id.mylistView_zidong);
		listview_yuancheng = (ListView) view.findViewById(R.id.mylistView_yuancheng);
		sp = context.getSharedPreferences("SP", Context.MODE_PRIVATE);
		for (int i = 0; i < list.size(); i++) {
			String str = list.get(i).getCstatus();
			if (str != null) {
				if (str.equals("manual")) {
					list_yc.add(list.get(i));
				} else {
					list_zd.add(list.get(i));
				}
			}

		}
		// A section with no rows hides both its body and its title; only QieHuanTask makes hidden
		// sections visible again.
		if (list_yc.size() == 0) {
			linearLayout_yc.setVisibility(View.GONE);
			linearlayout_title_yc.setVisibility(View.GONE);
		}
		if (list_zd.size() == 0) {
			linearLayout_zd.setVisibility(View.GONE);
			linearlayout_title_zd.setVisibility(View.GONE);
		}
		adapter_yuancheng = new kongzhiAdapter(getActivity(), list_yc);
		adapter_zidong = new ZiDngAdapter(getActivity(), list_zd);
		listview_yuancheng.setAdapter(adapter_yuancheng);
		listview_zidong.setAdapter(adapter_zidong);
		listview_zidong.setOnItemClickListener(new setZidongItemListListener());

		// Heights are set after setAdapter, since setHeightListView does nothing while the adapter
		// is null.
		setHeightListView(listview_zidong);
		setHeightListView(listview_yuancheng);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		dialog = new ProgressDialog(context);
		dialog.setMessage("请稍等");
		// Any message, whatever its what value, dismisses the fragment-level progress dialog;
		// MyThread is the code here that posts to it.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				dialog.dismiss();
				super.handleMessage(msg);
			}

		};

		return view;
	}

	/**
	 * jihao and the timebw and fazhibw values are static fields on ZiDongCaoZuoActivity, so this
	 * check picks up values that activity left behind; setting jihao to 2 first means the sendzd
	 * request goes out only once per change to 3.
	 */
	@Override
	public void onResume() {
		if (ZiDongCaoZuoActivity.jihao == 3) {
			ZiDongCaoZuoActivity.jihao = 2;
			String timebw = ZiDongCaoZuoActivity.timebw;
			String fzbw = ZiDongCaoZuoActivity.fazhibw;
			WuLianPost.GetInFo getInFo = new WuLianPost.GetInFo() {

				@Override
				public void back() {
					QieHuanTask task = new QieHuanTask(getActivity());
					task.execute(url);
				}
			};
			try {
				WuLianTools.sendzd(getActivity(), timebw, fzbw, pondid, getInFo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onResume();
	}

	/**
	 * Serves the list_zd rows; its mlist is swapped by QieHuanTask after a refresh, and the
	 * item-click listener reads that same mlist.
	 */
	public class ZiDngAdapter extends BaseAdapter {
		Context mcontext;
		private List<SheBeiKongZhiData> mlist;
		ListView listView;
		private ViewHolder vh;

		public ZiDngAdapter(Context context, List<SheBeiKongZhiData> list) {
			this.mcontext = context;
			this.mlist = list;
		}

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the data object, matching getItemId.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses the row's ViewHolder through the view tag when convertView is given, then fills
		 * name and the four value fields from the row's data.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater mInflater = LayoutInflater.from(mcontext);
				vh = new ViewHolder();
				convertView = mInflater.inflate(R.layout.listview_zidong_item, null);
				vh.sbname = (TextView) convertView.findViewById(R.id.sbname);
				vh.time_1 = (TextView) convertView.findViewById(R.id.time_qian);
				vh.time_2 = (TextView) convertView.findViewById(R.id.time_hou);
				vh.fz_1 = (TextView) convertView.findViewById(R.id.fazhi_di);
				vh.fz_2 = (TextView) convertView.findViewById(R.id.fazhi_gao);
				vh.btn_qiehuan = (Button) convertView.findViewById(R.id.qiehuan_btn);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			SheBeiKongZhiData data = mlist.get(position);
			// 设置设备信息
			vh.sbname.setText(mlist.get(position).getEq_name());

			vh.btn_qiehuan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getYcqdDialog().show();
				}
			});
			vh.sbname.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
				}
			});

			// autostatus is a JSON text; for example {"lowvalue":"5","heightvalue":"8"} puts 5 in
			// fz_1 and 8 in fz_2. An absent key leaves that view's current text unchanged, and
			// malformed JSON is logged, with any fields already set before the error kept.
			String autostatus = data.getAutostatus();
			if(autostatus != null){
				try {
					JSONObject jsonObject = new JSONObject(autostatus);
					if (jsonObject.has("heightvalue")) {
						String heightvalue = jsonObject.getString("heightvalue");
						vh.fz_2.setText(heightvalue);
					}
					if (jsonObject.has("lowvalue")) {
						String lowvalue = jsonObject.getString("lowvalue");
						vh.fz_1.setText(lowvalue);
					}
					if (jsonObject.has("endtime")) {
						String endtime = jsonObject.getString("endtime");
						vh.time_2.setText(endtime);
					}
					if (jsonObject.has("starttime")) {
						String starttime = jsonObject.getString("starttime");
						vh.time_1.setText(starttime);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			
			return convertView;
		}

		class ViewHolder {
			TextView sbname;
			TextView time_1;
			TextView time_2;
			TextView fz_1;
			TextView fz_2;
			Button btn_qiehuan;
		}
	}

	/**
	 * Serves the list_yc rows with an on/off toggle and a mode button per row.
	 */
	public class kongzhiAdapter extends BaseAdapter {
		/**
		 * Command chosen by the row most recently drawn; getView copies it into a final local so
		 * each row's click sends its own command.
		 */
		String islaiqi;
		Context mcontext;
		private List<SheBeiKongZhiData> mlist;
		ListView listView;
		private ViewHolder vh;

		public kongzhiAdapter(Context context, List<SheBeiKongZhiData> list) {
			this.mcontext = context;
			this.mlist = list;
		}

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater mInflater = LayoutInflater.from(mcontext);
				vh = new ViewHolder();
				convertView = mInflater.inflate(R.layout.listview_sbkz_item, null);
				vh.sbname = (TextView) convertView.findViewById(R.id.sbname);
				vh.bToggleButton = (Button) convertView.findViewById(R.id.togglebutton);
				vh.textView_kongzhiqi = (TextView) convertView.findViewById(R.id.textview_kongzhiqi);
				vh.btn_qiehuan = (Button) convertView.findViewById(R.id.qiehuan_btn);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			// 设置设备信息
			vh.sbname.setText(mlist.get(position).getEq_name());
			vh.textView_kongzhiqi.setText(mlist.get(position).getMswitch());

			// When mswitch is "off" the button offers the first command and shows the on drawable;
			// any other value selects the second command and the off drawable.
			if (mlist.get(position).getMswitch().equals("off")) {
				vh.bToggleButton.setBackgroundResource(R.drawable.on);
				vh.bToggleButton.setText("开启");
				islaiqi = "010F005100010101129B";
			} else {
				vh.bToggleButton.setBackgroundResource(R.drawable.off);
				vh.bToggleButton.setText("停止");
				islaiqi = "010F005100010100D35B";
			}
			// the command belongs to this row, not to the last row drawn
			final String command = islaiqi;

			vh.btn_qiehuan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Opens the mode dialog; the device name passed in is not read by
					// getZdkzDialog.
					getZdkzDialog(mlist.get(position).getEq_name()).show();
				}
			});

			// Sends this row's command for its eq_id; the callback starts a QieHuanTask with
			// mcontext so the list is reloaded afterward.
			vh.bToggleButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					WuLianPost.GetInFo getInFo = new WuLianPost.GetInFo() {

						@Override
						public void back() {
							QieHuanTask task = new QieHuanTask(mcontext);
							task.execute(url);
						}
					};
					try {
						WuLianTools.send(mcontext, command, mlist.get(position).getEq_id(), getInFo);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView sbname;
			Button bToggleButton;
			TextView textView_kongzhiqi;
			Button btn_qiehuan;
		}
	}

	/**
	 * Sizes a ListView to show all rows at once by building and measuring every row with
	 * unspecified constraints.
	 */
	protected void setHeightListView(ListView lv) {
		ListAdapter la = lv.getAdapter();
		if (la != null) {
			int h = 0;
			for (int i = 0; i < la.getCount(); i++) {
				View item = la.getView(i, null, lv);
				item.measure(0, 0);
				h += item.getMeasuredHeight();
			}
			ViewGroup.LayoutParams p = lv.getLayoutParams();
			// Adds one divider between each pair of rows: three rows of 120px with a 2px divider
			// give 360 + 2 * 2 = 364. With zero rows the sum becomes minus one divider height.
			p.height = h + (lv.getDividerHeight() * (lv.getCount() - 1));
			lv.setLayoutParams(p);
		}
	}

	/**
	 * Opens ZiDongCaoZuoActivity for the tapped list_zd row, passing its eq_name as the "sbname"
	 * extra.
	 */
	public class setZidongItemListListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			Intent intent = new Intent(context, ZiDongCaoZuoActivity.class);
			intent.putExtra("sbname", adapter_zidong.mlist.get(position).getEq_name());
			startActivity(intent);

		}
	}

	/**
	 * Builds a new dialog on each call; confirming sends the fixed command with pondid as the id
	 * and then refreshes the list through QieHuanTask.
	 */
	public synchronized AlertDialog.Builder getYcqdDialog() {
		return new AlertDialog.Builder(context).setTitle("模式转换").setMessage("确认设置为远程控制模式？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, final int whichButton) {
				WuLianPost.GetInFo getInFo = new WuLianPost.GetInFo() {

					@Override
					public void back() {
						// Keeps the running task in the public task field, replaced each time this
						// dialog is confirmed.
						task = new QieHuanTask(context);
						task.execute(url);
					}
				};
				try {
					WuLianTools.send(context, "010F0050000101012F5B", pondid, getInFo);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
	}

	/**
	 * Confirming sends a different fixed command for pondid with a null callback, so no
	 * QieHuanTask runs and the list is not reloaded here.
	 */
	public synchronized AlertDialog.Builder getZdkzDialog(String name) {
		return new AlertDialog.Builder(context).setTitle("模式转换").setMessage("确认设置为自动控制模式？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				try {
					WuLianTools.send(context, "010F005000010100EE9B", pondid, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
	}

	/**
	 * Refreshes both sections from the url after a command has been sent. It builds its own new
	 * lists, so several tasks can run without sharing list state.
	 */
	public class QieHuanTask extends AsyncTask<String, Void, String> {
		private Context context;
		private NetworkInfo isNetWork;
		private ProgressDialog dialog;
		private SharedPreferences sf;
		private List<SheBeiKongZhiData> datas;
		private List<SheBeiKongZhiData> list_yuancheng = new ArrayList<SheBeiKongZhiData>();
		private List<SheBeiKongZhiData> list_zidong = new ArrayList<SheBeiKongZhiData>();

		/**
		 * Must be built on the UI thread, because it shows its own progress dialog at once, before
		 * execute is called.
		 */
		public QieHuanTask(Context context) {
			this.context = context;
			ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			sf = context.getSharedPreferences("shebzhuangtai", Context.MODE_PRIVATE);
			isNetWork = cwjManager.getActiveNetworkInfo();
			dialog = new ProgressDialog(context);
			dialog.setMessage("正在获取设备状态...");
			dialog.show();
		}

		/**
		 * Sleeps five seconds before the request, giving the device time to act so the reloaded
		 * state can differ from the previous one.
		 */
		@Override
		protected String doInBackground(String... params) {
			String path = params[0];
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			String jsonString = JsonPaser.getCOONJsonString(path);
			LogUtil.LogD("...", "jsonString===============" + jsonString);
			return jsonString;
		}

		/**
		 * The progress dialog is dismissed whether or not a response arrived.
		 */
		@Override
		protected void onPostExecute(String result) {
			// A null response leaves the lists and the stored result as they were.
			if (result != null) {
				datas = WuLianTools.getSheBeiList(result);
				// Success is judged by comparison: a response identical to the one stored under
				// "result" in "shebzhuangtai" counts as failed or timed out, and any other text
				// counts as done.
				String lsresult = sf.getString("result", "");
				if (lsresult.equals(result)) {
					Toast.makeText(context, "操作失败或超时，请重新点击操作！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "操作成功！", Toast.LENGTH_SHORT).show();
				}
				// Stores the new response, so the next task compares against this one; commit
				// writes it synchronously.
				sf.edit().putString("result", result).commit();
				for (int i = 0; i < datas.size(); i++) {
					String str = datas.get(i).getCstatus();
					if (str != null) {
						if (str.equals("manual")) {
							list_yuancheng.add(datas.get(i));
						} else {
							list_zidong.add(datas.get(i));
						}
					}
				}
				// Makes all four panels visible first, because onCreateView or an earlier refresh
				// may have hidden them, and then hides whichever section is now empty.
				linearLayout_yc.setVisibility(View.VISIBLE);
				linearLayout_zd.setVisibility(View.VISIBLE);
				linearlayout_title_yc.setVisibility(View.VISIBLE);
				linearlayout_title_zd.setVisibility(View.VISIBLE);
				if (list_yuancheng.size() == 0) {
					linearLayout_yc.setVisibility(View.GONE);
					linearlayout_title_yc.setVisibility(View.GONE);
				}
				if (list_zidong.size() == 0) {
					linearLayout_zd.setVisibility(View.GONE);
					linearlayout_title_zd.setVisibility(View.GONE);
				}

				// Each task builds new lists. Replacing the adapters' lists leaves the fragment's
				// list_yc and list_zd holding the data from the first load, so the item tap reads
				// the adapter's list.
				adapter_yuancheng.mlist = list_yuancheng;
				adapter_zidong.mlist = list_zidong;
				adapter_yuancheng.notifyDataSetChanged();
				adapter_zidong.notifyDataSetChanged();
				setHeightListView(listview_zidong);
				setHeightListView(listview_yuancheng);
			}
			dialog.dismiss();

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Waits two seconds on its own thread, then posts message 0 to mHandler, which dismisses the
	 * fragment-level progress dialog on the handler's thread.
	 */
	public class MyThread extends Thread {

		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 0;
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mHandler.sendMessage(msg);

		}

	}
}
