/*
 * Shows a list of experts fetched from a fixed list URL and lets the user call or text the tapped
 * one. onCreate reads a NearbyData from the "GZ" extra for the title. downloaddatas then runs
 * MyTask, parses the reply into the static datas list, and setData attaches FuJinAdapter, which
 * reads datas directly. A tap stores the row index in location and opens a full-screen popup;
 * onClick then uses datas.get(location) for the phone action and dismisses the popup. Because
 * datas is static, it is shared by every instance of this class.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.asytask.MyTask;
import com.gallavik.ynt.entity.NearExperts;
import com.gallavik.ynt.entity.NearbyData;
import com.gallavik.ynt.gongqiu.util.Constans;
import com.gallavik.ynt.gongqiu.util.ExpertMsg;
import com.gallavik.ynt.utils.SoftApplication;

import java.util.ArrayList;
import java.util.List;

//附近专家
public class NearbyExpertActivity extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener{
    
	private Context context;

	private View view;

	private PopupWindow popupWindow; //更多操作的弹出框

	private Button case2, case3, case4;

	ListView listView;

	public static View viewparent;

	Context content;
	private NearbyData nearby;
	TextView mTextView;

	/**
	 * Replaced as a whole by each download, so the adapter and onClick see the new list only after
	 * the assignment in back.
	 */
	public static List<ExpertMsg> datas = new ArrayList<ExpertMsg>();

	/**
	 * Index of the last tapped row; written in onItemClick before the popup opens and read by the
	 * case2 and case3 branches, so it must be a valid index into datas at that time.
	 */
	private int location;

	/**
	 * Only calls the constructor; onCreate is not run by this, so the object has no layout or
	 * intent.
	 */
	public static NearbyExpertActivity newInstance() {
		NearbyExpertActivity myFragment = new NearbyExpertActivity();
		return myFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Read before setContentView, so it reflects focus at that moment and may be null.
		viewparent = this.getCurrentFocus();
		SoftApplication appState = ((SoftApplication)getApplication());
		appState.addActivity(NearbyExpertActivity.this);
		setContentView(R.layout.activity_fujin);
		// The caller must put a NearbyData under "GZ"; it is dereferenced below without a null
		// check.
		nearby = (NearbyData) getIntent().getSerializableExtra("GZ");

		mTextView = (TextView) this.findViewById(R.id.category_title);
		mTextView.setText(nearby.getAppname());
		listView = (ListView) findViewById(R.id.listView_all);

		// Until the callback reaches setData, the list has no adapter and the progress layout
		// stays visible.
		downloaddatas();

	}

	// 下载数据
	private void downloaddatas() {
		// 下载附近专家列表

		String url_news_list = Constans.expert_list_fj_url;
		LogUtil.LogD("URL", url_news_list);
		MyTask myTask2 = new MyTask(context, new MyTask.BackUI() {
			@Override
			public void back(String result) {
				// A null result is the failure case; only a toast is shown and no list is set.
				if (result == null) {
					// 网络异常
					Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
				} else {
					Class<ExpertMsg> c = ExpertMsg.class;
					// The wrapper's list_data holds the array that getArrayDatas turns into
					// ExpertMsg objects.
					NearExperts news = (NearExperts) JsonPaser.getObjectDatas(NearExperts.class, result);
					datas = JsonPaser.getArrayDatas(c,news.getList_data());
					// A null or empty parse leaves any earlier adapter and the progress layout as
					// they were and only shows a toast.
					if (datas == null || datas.size() == 0) {
						Toast.makeText(context, "暂无数据", Toast.LENGTH_LONG).show();
					} else {
						setData(datas);
					}
				}
			}
		});
		myTask2.execute(url_news_list);
	}

	private void setData(List<ExpertMsg> result) {

		// The adapter keeps no list of its own; it reads the static datas each time.
		listView.setAdapter(new FuJinAdapter(context));
		RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.topic_newsest_pro);
		// INVISIBLE hides the loading layout but keeps its space in the layout.
		rl.setVisibility(View.INVISIBLE);

		listView.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {     
		// Saved for onClick, which runs later when the user picks an action in the popup.
		location = position;  
		LogUtil.syso("datas size:" + datas.size() + " location:" + location);     
		try {
			showWindow();
		} catch (Exception e) {
			e.printStackTrace();
		}   
	}

	/** 更多操作的弹出框 */
	private void showWindow() {

		// The popup and its three buttons are built once and reused on later taps; their clicks go
		// to this activity's onClick.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			view = layoutInflater.inflate(R.layout.choose_expert, null);
			case2 = (Button) view.findViewById(R.id.case2);
			case3 = (Button) view.findViewById(R.id.case3);
			case4 = (Button) view.findViewById(R.id.case4);

			case2.setOnClickListener(this);
			case3.setOnClickListener(this);
			case4.setOnClickListener(this);
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
			    ViewGroup.LayoutParams.FILL_PARENT);
		}

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable together with outside-touchable lets a touch outside the popup
		// close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Any exception thrown here is caught and printed in onItemClick, so a failed show leaves
		// the list usable.
		popupWindow.showAtLocation(this.getCurrentFocus(), Gravity.CENTER, 0, 0);
	
	}

	public class FuJinAdapter extends BaseAdapter {

		ListView listView;
		Context mcontext;
		private ViewHolder vh;

		public FuJinAdapter(Context context) {
			mcontext = context;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the index itself, not the ExpertMsg at that index.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are inflated only when no recycled row is passed in; otherwise the holder
			// stored in the row's tag is reused.
			if (convertView == null) {
				LayoutInflater mInflater = LayoutInflater.from(mcontext);
				convertView = mInflater.inflate(
				    R.layout.zhuanjai_list_item, null);
				
				vh = new ViewHolder();
				vh.username = (TextView) convertView.findViewById(R.id.fj1);
				vh.hangye = (TextView) convertView.findViewById(R.id.fj2);
				vh.diqu = (TextView) convertView.findViewById(R.id.fj3);
				vh.zhuanjia = (TextView) convertView.findViewById(R.id.fj4);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			
			vh.username.setText(datas.get(position).getName());
			vh.hangye.setText(datas.get(position).getZy());
			vh.diqu.setText(datas.get(position).getDw());
			// The badge is shown only when getSf is exactly "1"; any other value hides it with
			// INVISIBLE, so rows keep the same height. getSf must not be null.
			if(datas.get(position).getSf().equals("1")){
				vh.zhuanjia.setVisibility(View.VISIBLE);
			}else{
				vh.zhuanjia.setVisibility(View.INVISIBLE);
			}
			
			return convertView;
		}

		class ViewHolder {
			TextView username;
			TextView hangye;
			TextView diqu;
			TextView zhuanjia;
		}

	}

	// 监听拨打电话（case2）、发短信（case3）操作，case4 无操作
	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		
		// Every branch falls through to the dismiss below, so the popup closes after any choice,
		// including case4.
		if(id==R.id.nearby_back){
			finish();
		}else if (id == R.id.case2) {
			// 拨打电话
			getQCHCDialog(datas.get(location).getPhone()).show();
		} else if (id == R.id.case3) {
			// 发短信
			Uri uri = Uri.parse("smsto:"+datas.get(location).getPhone());
			// ACTION_SENDTO with an smsto: URI opens a messaging app with the expert's number
			// filled in.
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			startActivity(it);
		} else if(id == R.id.case4) {
		}
		
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Builds but does not show the dialog; the caller calls show. The positive button starts a
	 * call with a tel: URI only for a non-null, non-empty number, and the negative button only
	 * closes the dialog.
	 */
	public synchronized AlertDialog.Builder getQCHCDialog(final String contract)
	{
		return new AlertDialog.Builder(context).setTitle("提示").setMessage("拨打电话："+contract)
		.setPositiveButton("拨打",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				if((contract!=null)&&!contract.equals("")){
					Intent intent=new Intent("android.intent.action.CALL",Uri.parse("tel:"+ contract));
					startActivity(intent);
				}
			}
		})
		.setNegativeButton("取消",new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{

			}
		});
	}
}
