/*
 * Shows the locally recorded "photo" and "luyin" files whose upload flag is "no" as a checkbox
 * list, and posts one chosen file to the scene endpoint. Checking a row stores that row's FileData
 * in file, its name in filenames and its File under the single key "file" in map, so only the last
 * checked row is sent. The upload button runs UploadTask, which posts those shared fields with
 * uid. The reply code goes to handler, which on 0 updates the record through FileDAO, and
 * onPostExecute then relabels the row and rebuilds the adapter.
 */
package com.gallavik.xmzf.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.xmzf.entity.FileData;
import com.gallavik.ynt.R;
import com.gallavik.ynt.utils.FileDAO;
import com.gallavik.ynt.utils.UploadUtil;
import com.gallavik.ynt.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class XMXCCZCSActivity extends Activity implements View.OnClickListener {

	private Button mBtnback;
	private Util util;
	private Context context;
	private String filetype,
	filename, time,lng, lat, uid, deviceid, ybcaseid,filepath
	,filenames;
	private ProgressDialog pd;
	private String url = "/api/scene.aspx" ;
	private Button btn_sc_menu;
	private ListView listview;
	FileDAO filedao = null;
	Cursor cursor;
	ArrayList<FileData> list = new ArrayList<FileData>();
	private Handler handler;
	private SimpleCursorAdapter adapter;
	ArrayList<FileData> array = null;
	ViewHolder holder = null;
	FileData file = null;
	/**
	 * Holds the file part for the multipart post; every check overwrites the same key, so it never
	 * carries more than one file.
	 */
	private Map<String, File> map = new HashMap<String, File>();
	private String TAG = "GeneralPjscActivity";
	Intent intent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmzfpjsc);
		holder =  new ViewHolder();
		context = this;
		util = new Util(context);
		uid = util.getFromSp("uid", "");
		// Created in onCreate, so it runs on the main thread; msg.what is the server's result
		// code, 0 shows success and 1 failure, and any other value is ignored.
		handler=new Handler()
		{
			public void handleMessage(android.os.Message msg) {
				switch (msg.what)
				{
				case 0:
					Toast.makeText(XMXCCZCSActivity.this, "成功", Toast.LENGTH_SHORT).show();
					LogUtil.syso(file.getFileName()+"3333333333");
					// Passes the last checked file's name with "yes" to FileDAO.update, so the
					// stored record reflects the upload.
					filedao.update(new FileData(file.getFileName(), "yes"));
					break;
				case 1:
					Toast.makeText(XMXCCZCSActivity.this, "失败！", Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
				}
			};
		};
		mBtnback = (Button) findViewById(R.id.back);
		mBtnback.setOnClickListener(this);
		holder.select_shangchuan = (TextView) findViewById(R.id.select_shangchuan);
		array = new ArrayList<FileData>();
		util = new Util(this);
		deviceid=util.getFromSp("imei", "eurhweoriei");
		ybcaseid = util.getFromSp("ybcaseid", " ");
		lng = util.getFromSp("longitude", "116.327760");
		lat = util.getFromSp("latitude", "39.904963");

		btn_sc_menu=(Button) findViewById(R.id.btn_sc_menu);
		filedao = new FileDAO(getApplicationContext());
		cursor = filedao.queryByIfUpload("no");
		// The inner loop walks every row and leaves the cursor on the last one, so moveToNext then
		// fails and the outer loop runs once; with 3 rows it reads positions 0, 1, 2 and stops,
		// and with none the list stays empty.
		while(cursor.moveToNext())
		{
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				// Columns are read by position: 1 is the name, 5 the time, 2 the type and 6 the
				// path.
				filename=cursor.getString(1);
				time=cursor.getString(5);
				filetype=cursor.getString(2);
				filepath=cursor.getString(6);
				LogUtil.syso(filename+"========="+time+"========"+filetype+"======"+filepath);
				FileData filedata = new FileData();
				filedata.setFileName(filename);
				filedata.setTime(time);
				filedata.setFileType(filetype);
				filedata.setIfUpload("未上传");
				filedata.setFilePath(filepath);
				// Rows of any other type are read but never listed.
				if (filetype.equals("photo")||filetype.equals("luyin")) {
					list.add(filedata);

				}

			}
		}

		adapter = new SimpleCursorAdapter(this, list);
		listview = (ListView) this.findViewById(R.id.pjsc_listview);
		listview.setAdapter(adapter);


		btn_sc_menu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {

				new UploadTask().execute(getString(R.string.host_files) + url);

			}
		});
	}

	@Override
	protected void onPause() {
		// The cursor is only read in onCreate, so it can be closed once the screen leaves the
		// foreground.
		if (cursor != null)
			cursor.close();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
	/**
	 * Adapter over a FileData list, not a Cursor; it reuses the outer holder field and writes the
	 * outer selection fields from its checkbox listener.
	 */
	private class SimpleCursorAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private Context context;
		public ArrayList<FileData> list;

		public SimpleCursorAdapter(Context context,
				ArrayList<FileData> list2) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.list = list2;

		}
		@Override
		public int getCount() {
			LogUtil.syso(list+".............");
			return list.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.pjsc_listview_item, null);
				holder.checkbox = (CheckBox) convertView
						.findViewById(R.id.pjsc_checkbox);
				holder.wenjian_name = (TextView) convertView
						.findViewById(R.id.wenjian_name);
				holder.times = (TextView) convertView.findViewById(R.id.times);
				holder.select_shangchuan = (TextView) convertView
						.findViewById(R.id.select_shangchuan);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A new listener is set on each bind, replacing the one a recycled view carried, so
			// position always refers to the row being shown; unchecking does nothing, so an
			// earlier choice stays in effect.
			holder.checkbox
			.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						Toast.makeText(getApplicationContext(),
								"选中", Toast.LENGTH_SHORT)
								.show();
						// The position is stored in the FileData so onPostExecute can find the
						// same row again after the upload.
						file = new FileData(list
								.get(position).getFileName(),list
								.get(position).getFileType(), null, null, list
								.get(position).getTime(),
								position,
								list.get(position)
								.getFilePath());

						File csfile = new File(list.get(position)
								.getFilePath());
						filenames = list.get(position).getFileName();
						map.put("file", csfile);
					}
				}
			});

			holder.wenjian_name.setText(list.get(position).getFileName());
			holder.times.setText(list.get(position).getTime());
			holder.select_shangchuan.setText(list.get(position).getIfUpload());

			return convertView;
		}

	}
	class UploadTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(XMXCCZCSActivity.this);
			pd.setMessage("正在上传,请稍等...");
			pd.setCanceledOnTouchOutside(false);
			pd.show();

		}

		@Override
		protected String doInBackground(String... arg0) {
			String str = null;
			Map<String, String> params = new HashMap<String, String>();
			// If no row was checked, filenames is null and map is empty when they are posted.
			params.put("pircture", filenames);
			params.put("uid", uid); 
			try {
				str = UploadUtil.posts(arg0[0], params, map);
				LogUtil.syso("响应结果0000000:"+str);
				LogUtil.LogI(TAG, "params"+params.toString());
				// the result object sits in the first 14 characters of the response
				String l_jsondata=new JSONObject(str.substring(0, 14)).getString("result");
				LogUtil.LogI("params", l_jsondata+"------------------------------>");
				// For a reply beginning {"result":"0"}, exactly 14 characters, the parsed code 0
				// becomes msg.what and triggers the success branch.
				Message msg=handler.obtainMessage();
				if(l_jsondata!=null)
					msg.what=Integer.parseInt(l_jsondata);
				handler.sendMessage(msg);

			} catch (Exception e) {
				// Reached for any exception above, such as a null reply, one shorter than 14
				// characters or a non-numeric result; str is cleared so onPostExecute leaves the
				// row unchanged.
				e.printStackTrace();
				str = null;
				handler.sendEmptyMessage(1);
			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			// The row is relabelled whenever a reply was parsed without an exception, using the
			// position stored when its box was checked.
			if (result != null && file != null) {
				adapter.list.get(file.getPosition()).setIfUpload("已上传");
				LogUtil.syso(file.getPosition()+"----------");
			}
			for (int i = 0; i < list.size(); i++) {
				
				LogUtil.syso("==="+list.get(i).getIfUpload());
			}
			// A new adapter over the same list is attached so every row rebinds with the updated
			// labels and fresh checkbox listeners.
			adapter = new SimpleCursorAdapter(XMXCCZCSActivity.this, list);
			listview.setAdapter(adapter);
			
		}
	}

	private class ViewHolder {
		CheckBox checkbox;
		TextView wenjian_name;
		TextView times;
		TextView select_shangchuan;
	}
}
