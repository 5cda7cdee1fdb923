/*
 * Lets the user search a locally stored list of areas or of industries, chosen by the "type"
 * intent extra, and send the picked entry to the server. onCreate loads database columns into
 * xian/shi or work, and each ListAdapter rebuilds the shared list field from them. onItemClick
 * reads the tapped row from that same field, so the adapter on screen and the field must always
 * come from the same build. post saves a successful choice and writes it into a TextView held
 * statically by PersonalDetailsActivity. MyAdapter shows the static worklist, whose rows can be
 * deleted after a confirm dialog.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.gallavik.jnb.R;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.database.DBUtils;
import com.gallavik.ynt.entity.Area;
import com.gallavik.ynt.entity.NewsRoot;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AddAreaSouSuoActivity extends Activity implements
		OnItemClickListener {
	private static String TAG = "AddAreaActivity";
	/**
	 * Backing data for MyAdapter; it is static, so a removal made through the adapter changes it
	 * for every holder.
	 */
	public static ArrayList<Area> worklist;
	public static List<List<BasicNameValuePair>> childList = new ArrayList<List<BasicNameValuePair>>();
	public static MyAdapter adapter = null;
	private EditText txtFind;
	private ImageView del;
	private ListView lv;
	/**
	 * Rows of the adapter currently on the ListView. Each ListAdapter constructor replaces it, and
	 * onItemClick indexes it by position.
	 */
	private List<BasicNameValuePair> list;
	/**
	 * xian and shi are index-aligned columns of the same area rows; work holds industry names.
	 */
	private List xian, shi, work,city;
	/**
	 * Written by MyAdapter.getView as the last rendered position plus one, so it tracks the latest
	 * bind rather than the tapped row; it is only logged.
	 */
	private int intxt;
	private TextView title;
	private String type;
	private Util util;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		((SoftApplication) getApplication()).addActivity(this);
		setContentView(R.layout.add_sou_area);
		title = (TextView) findViewById(R.id.title);
		DBUtils db = new DBUtils(this);
		util = new Util(this);
		// A missing extra gives null here, and the equals calls below would throw. Any value other
		// than "area" or "hy" leaves every source list null and the adapters empty.
		type = getIntent().getStringExtra("type");
		txtFind = (EditText) findViewById(R.id.txtfind);
		if (type.equals("area")) {
			title.setText(getResources().getString(R.string.sel_area));
			xian = db.queryArea("ZAREANAME");
			shi = db.queryArea("ZPNAME");
			city = db.queryArea("ZWEATHERCITY");
			txtFind.setHint("请输入地区名称");
		} else if (type.equals("hy")) {
			title.setText(getResources().getString(R.string.sel_work));
			work = db.queryWork("ZFULLNAME");
			txtFind.setHint("请输入行业、品种名称");
		}
		lv = (ListView) findViewById(R.id.listfind);
		lv.setOnItemClickListener(this);
		// The constructor without a filter lists every entry before anything is typed.
		lv.setAdapter(new ListAdapter(this));

		del = (ImageView) findViewById(R.id.del);
		del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clearing the text fires afterTextChanged with empty text, which hides the list.
				txtFind.setText(null);
				del.setVisibility(View.GONE);
			}
		});

		txtFind.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Non-empty text swaps in a freshly filtered adapter. Empty text hides the list
				// instead of restoring the full one.
				if (s != null && !s.toString().equals("")) {
					lv.setAdapter(new ListAdapter(AddAreaSouSuoActivity.this, s
							.toString()));
					lv.setVisibility(View.VISIBLE);
					del.setVisibility(View.VISIBLE);
				} else {
					del.setVisibility(View.GONE);
					lv.setVisibility(View.GONE);
				}
			}
		});
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.news_view_back) {
			finish();
		}
	}

	public void onActionsButtonClick(View view) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is valid only against list as filled by the latest ListAdapter, which
		// matches the rows on screen.
		String item = list.get(position).getValue();
		LogUtil.syso("item的值为。--====" + item);
		if (type.equals("area")) {
			TextView area_pd = PersonalDetailsActivity.areaname;
			// The request is sent only when PersonalDetailsActivity has a live label; otherwise
			// the choice is dropped, but the screen still closes.
			if (area_pd != null) {
				post(type, item, area_pd);
			}
		} else if (type.equals("hy")) {
			TextView work_pd = PersonalDetailsActivity.workname;
			if (work_pd != null) {
				post(type, item, work_pd);
			}
		}
		// finish does not wait for the request; the label is updated later from the response
		// callback.
		Intent intent = this.getIntent();
		setResult(1, intent);
		finish();
	}

	/**
	 * Sends a single form field whose key is the type ("area" or "hy") and whose value is the
	 * chosen text.
	 */
	public void post(final String type, final String value, final TextView tv) {
		RequestParams params = new RequestParams();
		params.put(type, value);
		NxtRestClient.post("meilisannong/server/index.php/user_interface/newuseredit", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtil.LogI(TAG, content);
						NewsRoot rootdata = (NewsRoot) JsonPaser.getObjectDatas(
								NewsRoot.class, content);
						LogUtil.LogI(TAG, "rootdata:" + rootdata);
						// An error code of "0" counts as success. The value is then stored under
						// the same key through Util and shown in the given label.
						if (rootdata.getError().equals("0")) {
							util.saveToSp(type, value);
							Toast.makeText(AddAreaSouSuoActivity.this,rootdata.getMsg(), Toast.LENGTH_SHORT).show();
							tv.setText(value);
						} else {
							Toast.makeText(AddAreaSouSuoActivity.this,rootdata.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// A failed request is only logged, and the user sees no message.
						LogUtil.LogI(TAG, "onFailure：" + content);
					}

				});
	}

	protected class ListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;

		public ListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
			list = new ArrayList<BasicNameValuePair>();
			if (type.equals("area")) {
				for (int i = 0; i < xian.size(); i++) {
					// Each row reads "county——city", for example xian "A" with shi "B" gives
					// "A——B". shi must hold at least as many entries as xian.
					String str = (String) xian.get(i) + "——" + (String) shi.get(i);
					list.add(new BasicNameValuePair("name", str));
				}
			} else if (type.equals("hy")) {
				for (int i = 0; i < work.size(); i++) {
					String str = (String) work.get(i);
					list.add(new BasicNameValuePair("name", str));
				}
			}
		}

		public ListAdapter(Context context, String filter) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
			list = new ArrayList<BasicNameValuePair>();
			if (type.equals("area")) {
				for (int i = 0; i < xian.size(); i++) {
					String str = (String) xian.get(i) + "——" + (String) shi.get(i);
					// Substring match against the combined text, so typing the city part also
					// keeps every county under that city.
					if (str.indexOf(filter) >= 0) {
						list.add(new BasicNameValuePair("name", str));
					}
				}
			} else if (type.equals("hy")) {
				for (int i = 0; i < work.size(); i++) {
					String str = (String) work.get(i);
					if (str.indexOf(filter) >= 0) {
						list.add(new BasicNameValuePair("name", str));
					}
				}
			}
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the entry; callers read rows from list instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call and ignores convertView.
			convertView = mInflater.inflate(R.layout.child, null);

			TextView title = (TextView) convertView.findViewById(R.id.child);
			title.setText(list.get(position).getValue());
			return convertView;
		}
	}

	class MyAdapter extends ArrayAdapter<Area> {

		MyAdapter() {
			super(AddAreaSouSuoActivity.this, R.layout.area_listview_item,worklist);
		}

		public ArrayList<Area> getList() {
			return worklist;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Overwritten on each bind, so after scrolling it no longer matches the row a later
			// click belongs to.
			intxt =position+1;
			View row = convertView;
			// Reuses a recycled row when the ListView supplies one and inflates only when none is
			// given.
			if (row == null) {
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.area_listview_item, parent,false);
			}
			TextView label = (TextView) row.findViewById(R.id.title);
			label.setText(worklist.get(position).getXian().toString());
			ImageView imageView = (ImageView) row.findViewById(R.id.img);
			// A new listener is attached on every bind, so the captured position always belongs to
			// the row's current data.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LogUtil.LogD(TAG, "intxt=" + intxt);
					LogUtil.LogD(TAG, "xian=" + position);
					AlertDialog.Builder dialog = new AlertDialog.Builder(AddAreaSouSuoActivity.this);
					dialog.setTitle("删除关注行业").setMessage("确认删除该关注行业么?")
							.setPositiveButton("确认",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									// Removes the entry from the shared static worklist, then
									// notifyDataSetChanged redraws the list without it.
									worklist.remove(position);
									notifyDataSetChanged();
								}
							})
							.setNegativeButton("取消",new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,int which) {
											dialog.dismiss();
										}
									}).show();
				}
			});
			return row;
		}
	}
}
