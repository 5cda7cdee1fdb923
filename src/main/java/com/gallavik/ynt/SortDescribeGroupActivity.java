/*
 * Collects the tags and description for a new group and submits them. The chosen tags live in the
 * public static tagId and tagName lists, which the grid shows through the static adapter and which
 * other classes can change. On submit, both lists are joined into comma strings and the
 * createGroup request is posted. The parsed reply goes to a Handler: on errorcode "0" the group is
 * saved to the local database, every activity registered in MyGroupActivity.mainActivity is
 * finished, and MyGroupActivity is opened.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClientNew;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.database.XNBDUtil;
import com.gallavik.ynt.entity.LoginInfo;
import com.gallavik.ynt.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建群添加分类和描述
 * 
 * */
public class SortDescribeGroupActivity extends Activity implements
		View.OnClickListener {

	private Context context;
	private GridView sort_gridview;
	private String TAG = "MyGroupActivity";
	private Util util;
	private EditText et_describe;
	private XNBDUtil dbutil;
	// 群描述
	private String groupdescribe;
	private String groupname;
	private String grouptag;

	/**
	 * Static so code outside this activity can reach the grid's adapter; it is replaced on each
	 * onCreate and wraps the tagName list itself, so it shows that list's current contents.
	 */
	public static GridViewAdapter mygridviewAdapter;

	/**
	 * Parallel lists: index i of tagId and tagName describe the same tag. Submit reads
	 * tagName.get(i) for every index of tagId, so tagName must be at least as long as tagId.
	 */
	public static ArrayList<String> tagId = new ArrayList<String>();

	public static ArrayList<String> tagName = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sort_describe_group);
		context = this;

		et_describe = (EditText) findViewById(R.id.et_describe);
		sort_gridview = (GridView) findViewById(R.id.sort_gridview);

		Intent intent = getIntent();
		groupname = intent.getStringExtra("groupname");

		mygridviewAdapter = new GridViewAdapter(context, tagName);
		sort_gridview.setAdapter(mygridviewAdapter);
		util = new Util(context);
		dbutil = new XNBDUtil(context);

		// 加入列表，创建成功后统一关闭
		MyGroupActivity.mainActivity.add(this);
	}

	/**
	 * Shows each string of the given list as a button; it keeps the list reference rather than a
	 * copy, so its count and labels follow the list.
	 */
	public class GridViewAdapter extends BaseAdapter {
		private Context mContext;
		public List<String> mList;

		private class ViewHolder {
			public Button button;
		}

		public GridViewAdapter(Context context, List<String> list) {

			mContext = context;
			mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates gridview_item only when there is no recycled row, otherwise takes the
			// ViewHolder stored in its tag. Text and background are set on every call because a
			// recycled button still carries its old label.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.gridview_item, null, false);
				holder.button = (Button) convertView
						.findViewById(R.id.gridview_item_button);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.button.setText(mList.get(position));

			holder.button.setBackground(mContext.getResources().getDrawable(
					R.drawable.group_tag_bg));

			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. Submit checks the tags first and then the description, and stops
		// with a toast at the first one that is empty.
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
		} else if (id == R.id.iv_submit) {
			// 创建群操作

			// 分类不能为空
			if (tagId.size() == 0) {
				Toast.makeText(context, "请选择群分类", Toast.LENGTH_LONG).show();
				return;
			}

			// Joins both lists with commas and no trailing comma: tagId [3, 7] with tagName [A, B]
			// gives "3,7" and "A,B".
			grouptag = "";
			String str_tagIds = "";
			for (int i = 0; i < tagId.size(); i++) {
				if (i == tagId.size() - 1) {
					str_tagIds = str_tagIds + tagId.get(i);
					grouptag = grouptag + tagName.get(i);
				} else {
					str_tagIds = str_tagIds + tagId.get(i) + ",";
					grouptag = grouptag + tagName.get(i) + ",";
				}
			}

			groupdescribe = et_describe.getText().toString().trim();
			// 群描述不能为空
			if (groupdescribe == null || groupdescribe.equals("")) {
				Toast.makeText(context, "请填写群描述", Toast.LENGTH_LONG).show();
				return;
			}

			// 执行创建群操作
			Map<String, String> params = new HashMap<String, String>();
			params.put("groupName", groupname);

			params.put("tagIds", str_tagIds);
			params.put("info", groupdescribe);

			// onSuccess does not touch the UI itself; it parses the reply into a LoginInfo and
			// hands it to the activity's Handler as message 1. onFailure only logs.
			HttpCallBack callBack = new HttpCallBack() {

				@Override
				public void onSuccess(String content) {
					String content1 = getContent(content);
					LogUtil.LogE(TAG, "content值 = " + content1);
					LoginInfo rootdata = (LoginInfo) JsonPaser.getObjectDatas(
							LoginInfo.class, content1);
					LogUtil.LogI(TAG, "rootdata:" + rootdata);
					Message msg = handler.obtainMessage();
					msg.obj = rootdata;
					msg.what = 1;
					handler.sendMessage(msg);
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					LogUtil.LogE(TAG, "*****" + content);
				}

			};
			NxtRestClientNew.post("createGroup", params, callBack);
		} else if (id == R.id.rl_groupsort) {
			Intent intent = new Intent(this, GroupSortsActivity.class);
			startActivity(intent);
		}

	}

	/**
	 * Created as a field with the no-argument constructor, so it delivers on the thread that built
	 * the activity. It treats msg.obj as a LoginInfo whatever msg.what is.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoginInfo login = (LoginInfo) msg.obj;
			// Only errorcode "0" counts as success; any other code shows the reply's msg text.
			if (login.getErrorcode().equals("0")) {
				Util.showMsg(getApplicationContext(), "创建成功");
				// The group is stored with today's date in yyyy-MM-dd form and the fixed values
				// "LV1", "1" and "30".
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String date = sdf.format(new Date());

				dbutil.insertSetUpGroup(login.getGroupId(), groupname, "",
						grouptag, groupdescribe, date, "LV1", "1", "30",
						login.getGroupFlag());

				// 关闭原来的 activity
				for (Activity act : MyGroupActivity.mainActivity) {
					// This activity was added to the list in onCreate, so the loop finishes it
					// too, along with every other registered activity not already finishing.
					if (!act.isFinishing()) {
						act.finish();
					}
				}

				// 创建后跳转到我的群页面
				Intent intent = new Intent(context, MyGroupActivity.class);
				startActivity(intent);

			} else {
				Util.showMsg(getApplicationContext(), login.getMsg());
			}
		}
	};

}
