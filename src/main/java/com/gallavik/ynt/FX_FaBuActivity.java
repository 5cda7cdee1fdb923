/*
 * Shows a grid of posting categories whose labels and page title come from the launching intent,
 * and routes a tapped category to a posting screen. onCreate reads the extras first, and initView
 * then wires the views and the grid adapter. On each tap, the click listener blocks guest
 * accounts, checks for an active network, and reads a stored status. That status chooses between
 * JiHuoActivity for status "0" and FaBiaoActivity for status "1", passing a per-category "sort"
 * extra.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.utils.StringUtils;
import com.gallavik.ynt.utils.Util;

/**
 * 发布
 */
public class FX_FaBuActivity extends Activity implements View.OnClickListener{
	/**
	 * Tag passed to LogUtil for every log line written by the click handler.
	 */
	private String TAG="FX_FaBuActivity";
	/**
	 * Refreshed on every grid tap; null means there is no active network, and then only a toast is
	 * shown.
	 */
	private NetworkInfo isNetWork;
	private ConnectivityManager cwjManager;
	private TextView tv_title;
	private ImageView iv_back;
	private View view;
	/**
	 * Holds the id of the view last passed to onClick; it is read only there.
	 */
	private int id_2;
	private Util util;
	private String title;
	private String[] girdname;
	private GridView gridView;
	TextView mTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before initView because initView hands girdname to the adapter, and
		// tv_title can only be set after initView has assigned it.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu_ui);
		Intent intent=getIntent();
		girdname=intent.getStringArrayExtra("girdname");
		title=intent.getStringExtra("title");
		initView();
		tv_title.setText(title);
	}

	private void initView(){
		tv_title=(TextView)findViewById(R.id.category_title);
		iv_back=(ImageView)findViewById(R.id.bt_back);
		iv_back.setOnClickListener(this);
		// Kept in a field so the click listener can query the active network at tap time rather
		// than at startup.
		cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		util=new Util(this);
		gridView = (GridView) findViewById(R.id.main_gv);
		gridView.setOnItemClickListener(new MainGridClickListener());
		gridView.setAdapter(new MainGridViewAdapter(this,girdname));
	}

	/**
	 * Pairs each label in grid_item_fabunames with the icon at the same index in imgId, so item n
	 * shows label n and icon n.
	 */
	public class MainGridViewAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		
		/**
		 * Indexed by grid position in getView, so the label array must hold at most five entries;
		 * a sixth label would read past the end of this array.
		 */
		private int[] imgId = { 
			R.drawable.publish1, 
			R.drawable.publish2, 
			R.drawable.publish4, 
			R.drawable.publish5,
			R.drawable.anhuihome_nongjifuwu };
		private String[] grid_item_fabunames;

		private MainGridViewAdapter(Context context,String[] grid_item_fabunames) {
			this.context = context;
			this.grid_item_fabunames=grid_item_fabunames;
			inflater = (LayoutInflater) FX_FaBuActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			// The item count follows the label array, not the icon array.
			return grid_item_fabunames.length;
		}

		public Object getItem(int position) {
			return grid_item_fabunames[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new item view on every call and does not reuse convertView.
			View view = inflater.inflate(R.layout.main_gv_item, null);
			TextView main_gv_item_tv = (TextView) view
					.findViewById(R.id.main_gv_item_tv);
			ImageView main_gv_item_icon = (ImageView) view
					.findViewById(R.id.main_gv_item_icon);
			main_gv_item_tv.setText(grid_item_fabunames[position]);
			main_gv_item_icon.setImageResource(imgId[position]);
			return view;
		}

	}
	
	/**
	 * Decides the target screen from the tapped position plus three values read through util:
	 * "name", "imei" and "status".
	 */
	private class MainGridClickListener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			String uname = util.getFromSp("name", "");
			String mDeviceID = util.getFromSp("imei", "");
			// 游客账号：用户名与设备号相同
			if (StringUtils.isNotEmty(uname) && StringUtils.isNotEmty(mDeviceID) && uname.equals(mDeviceID)) {
				Toast.makeText(FX_FaBuActivity.this, "游客不可发表内容，请先登录或注册", Toast.LENGTH_SHORT).show();
			} else {
				// Read once per tap before the switch, so every category branch tests the same
				// snapshot.
				isNetWork = cwjManager.getActiveNetworkInfo();
				switch (position) {
				case 0:// 我的动态
					LogUtil.LogE(TAG, "weibo");
					if (isNetWork != null) {
						// The default "1" means a missing status is treated as activated. An empty
						// status, or any value other than "0" or "1", starts nothing. For example,
						// position 0 with status "0" opens JiHuoActivity with sort "1" and jihuo
						// "dongtai".
						String status=util.getFromSp("status", "1");
						LogUtil.LogI(TAG, "status:::::"+status);
						if(status==null||"".equals(status)){
						}else if(status.equals("0")){//未激活
							Intent intent =new Intent(FX_FaBuActivity.this, JiHuoActivity.class);
							intent.putExtra("sort", "1");
							intent.putExtra("jihuo", "dongtai");
							startActivity(intent);
						}else if(status.equals("1")){//已激活
							Intent intent =new Intent(FX_FaBuActivity.this, FaBiaoActivity.class);
							intent.putExtra("sort", "1");//分类
							startActivity(intent);
						}
					} else {
						Toast.makeText(FX_FaBuActivity.this, "无网络！",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:// 供求信息
					LogUtil.LogE(TAG, "gongqiu");
					if (isNetWork != null) {
						// Same flow as position 0; with status "0", JiHuoActivity gets jihuo
						// "gongqiu" and sort "3".
						String status=util.getFromSp("status", "1");
						LogUtil.LogI(TAG, "status:::::"+status);
						if(status==null||"".equals(status)){
						}else if(status.equals("0")){//未激活
							Intent intent =new Intent(FX_FaBuActivity.this, JiHuoActivity.class);
							intent.putExtra("jihuo", "gongqiu");
							intent.putExtra("sort", "3");
							startActivity(intent);
						}else if(status.equals("1")){//已激活
							Intent intent =new Intent(FX_FaBuActivity.this, FaBiaoActivity.class);
							intent.putExtra("sort", "3");//分类
							startActivity(intent);
						}
					} else {
						Toast.makeText(FX_FaBuActivity.this, "无网络！",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 2:// 农情
					LogUtil.LogE(TAG, "农情");
					if (isNetWork != null) {
						// Uses category sort "4"; activation is tagged "nq".
						String status=util.getFromSp("status", "1");
						LogUtil.LogI(TAG, "status:::::"+status);
						if(status==null||" ".equals(status)){
						}else if(status.equals("0")){//未激活
							Intent intent =new Intent(FX_FaBuActivity.this, JiHuoActivity.class);
							intent.putExtra("jihuo", "nq");
							intent.putExtra("sort", "4");
							startActivity(intent);
						}else if(status.equals("1")){//已激活
							Intent intent =new Intent(FX_FaBuActivity.this, FaBiaoActivity.class);
							intent.putExtra("sort", "4");//分类
							startActivity(intent);
						}
					} else {
						Toast.makeText(FX_FaBuActivity.this, "无网络！",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 3:// 专家问答
					LogUtil.LogE(TAG, "专家");
					if (isNetWork != null) {
						// Uses category sort "2"; activation is tagged "zhanjiawenda".
						String status=util.getFromSp("status", "1");
						LogUtil.LogI(TAG, "status:::::"+status);
						if(status==null||" ".equals(status)){
						}else if(status.equals("0")){//未激活
							Intent intent =new Intent(FX_FaBuActivity.this, JiHuoActivity.class);
							intent.putExtra("jihuo", "zhanjiawenda");
							intent.putExtra("sort", "2");
							startActivity(intent);
						}else if(status.equals("1")){//已激活
							Intent intent =new Intent(FX_FaBuActivity.this, FaBiaoActivity.class);
							intent.putExtra("sort", "2");//分类
							startActivity(intent);
						}
					} else {
						Toast.makeText(FX_FaBuActivity.this, "无网络！",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 4:// 农机交易
					LogUtil.LogE(TAG, "nongjijiaoyi");
					if (isNetWork != null) {
						// When activated, FaBiaoActivity receives sort "11", while the activation
						// screen gets the same extras as position 0.
						String status=util.getFromSp("status", "1");
						LogUtil.LogI(TAG, "status:::::"+status);
						if(status==null||"".equals(status)){
						}else if(status.equals("0")){//未激活
							Intent intent =new Intent(FX_FaBuActivity.this, JiHuoActivity.class);
							intent.putExtra("sort", "1");
							intent.putExtra("jihuo", "dongtai");
							startActivity(intent);
						}else if(status.equals("1")){//已激活
							Intent intent =new Intent(FX_FaBuActivity.this, FaBiaoActivity.class);
							intent.putExtra("sort", "11");//分类
							startActivity(intent);
						}
					} else {
						Toast.makeText(FX_FaBuActivity.this, "无网络！",
								Toast.LENGTH_SHORT).show();
					}
					break;
				// Positions beyond 4 do nothing.
				default:
					break;
				}
			}

		}

	}
	
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Handles only the back button registered in initView, which closes this screen.
	 */
	public void onClick(View v) {
		id_2 = v.getId();
		if (id_2 == R.id.bt_back) {
			finish();
		}
	}
	
}
