/*
 * Shows a grid of publishing choices, each a label from the array given to newInstance, paired by
 * position with a fixed icon. A tap first rejects guests, whose stored name equals the stored
 * IMEI, and then requires an active network. It then reads the stored status: "0" opens
 * JiHuoActivity with a jihuo tag and a sort code, "1" opens FaBiaoActivity with the sort code
 * alone, and any other value does nothing. The ConnectivityManager, context and Util that the
 * click listener uses are set in initView, which runs from onCreateView.
 */
package com.gallavik.ynt.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.FaBiaoActivity;
import com.gallavik.ynt.JiHuoActivity;
import com.gallavik.ynt.R;
import com.gallavik.ynt.utils.StringUtils;
import com.gallavik.ynt.utils.Util;

public class FaBuMenuFragment extends Fragment {
	
	private ConnectivityManager cwjManager;
	private View view;
	private Context context;
	private GridView gridView;
	private String[] girdname;
	private NetworkInfo isNetWork;
	private Util util;
	private String TAG="FaBuMenuFragment";
	/**
	 * titlename is ignored. girdname is stored in a field and also in arguments, so it is
	 * restored if the system recreates the fragment.
	 */
	public static FaBuMenuFragment newInstance(String[] titlename,
			String[] girdname) {
		FaBuMenuFragment menuFragment = new FaBuMenuFragment();
		menuFragment.girdname = girdname;
		Bundle args = new Bundle();
		args.putStringArray("girdname", girdname);
		menuFragment.setArguments(args);
		return menuFragment;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		view = inflater.inflate(R.layout.menu_ui, container, false);
		initView();

		return view;
	}

	private void initView() {

		cwjManager = (ConnectivityManager) getActivity().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		context = getActivity();
		util=new Util(context);
		gridView = (GridView) view.findViewById(R.id.main_gv);
		gridView.setOnItemClickListener(new MainGridClickListener());
		if (girdname == null && getArguments() != null) {
			girdname = getArguments().getStringArray("girdname");
		}
		// girdname must be non-null here, since the adapter's getCount reads its length.
		gridView.setAdapter(new MainGridViewAdapter(getActivity(), girdname));

	}
	

	/*
	 * GridView点击事件监听器
	 */
	private class MainGridClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A guest is recognised only when both stored values are non-empty and equal; if
			// either is empty the check is skipped and the tap goes on.
			String uname=util.getFromSp("name", "");
			String mDeviceID=util.getFromSp("imei", "");
			if(StringUtils.isNotEmty(uname)&&StringUtils.isNotEmty(mDeviceID)){
				if(uname.equals(mDeviceID)){
					Toast.makeText(context, "游客不可发表内容，请先登录或注册", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// Only the presence of an active network is checked, not whether it is connected.
			isNetWork = cwjManager.getActiveNetworkInfo();
			// For FaBiaoActivity, positions map to sort codes as 0 to "1", 1 to "3", 2 to "4", 3
			// to "2" and 4 to "11"; each case repeats the same network and status checks.
			switch (position) {
			case 0:// 我要发微博
				LogUtil.LogE(TAG, "weibo");
				if (isNetWork != null) {
					// The status defaults to "1", so when nothing is stored the publish screen
					// opens directly.
					String status = util.getFromSp("status", "1");
					LogUtil.LogI(TAG, "status:::::" + status);
					if (status == null || "".equals(status)) {
						
					} else if (status.equals("0")) {
						Intent intent = new Intent(context,
								JiHuoActivity.class);
						intent.putExtra("sort", "1");
						intent.putExtra("jihuo", "dongtai");
						startActivity(intent);
					}else if(status.equals("1")){
					Intent intent = new Intent(getActivity(),
							FaBiaoActivity.class);
					intent.putExtra("sort", "1");
					startActivity(intent);
					}
				}
				else {
					Toast.makeText(getActivity(), "无网络！", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 1:// 我要发求购
				LogUtil.LogE(TAG, "gongqiu");
				if (isNetWork != null) {
					String status = util.getFromSp("status", "1");
					LogUtil.LogI(TAG, "status:::::" + status);
					if (status == null || "".equals(status)) {
						
					} else if (status.equals("0")) {
						Intent intent = new Intent(context,
								JiHuoActivity.class);
						intent.putExtra("jihuo", "gongqiu");
						intent.putExtra("sort", "3");
						startActivity(intent);
					}else if(status.equals("1")){
					Intent intent = new Intent(getActivity(),
							FaBiaoActivity.class);
					intent.putExtra("sort", "3");
					startActivity(intent);
					}
					// This break inside the branch leaves the switch just as the break after the
					// else would.
					break;

				} else {
					Toast.makeText(getActivity(), "无网络！", Toast.LENGTH_SHORT)
							.show();
				}
				break;
				case 2:
					LogUtil.LogE(TAG, "农情");
					if (isNetWork != null) {
						String status = util.getFromSp("status", "1");
						LogUtil.LogI(TAG, "status:::::" + status);
						// This case tests for a single space; an empty status still matches
						// neither "0" nor "1", so in either case nothing starts.
						if (status == null || " ".equals(status)) {
							
						} else if (status.equals("0")) {
							Intent intent = new Intent(context,
									JiHuoActivity.class);
							intent.putExtra("jihuo", "nq");
							intent.putExtra("sort", "4");
							startActivity(intent);
						}else if(status.equals("1")){
						Intent intent = new Intent(getActivity(),
								FaBiaoActivity.class);
						intent.putExtra("sort", "4");
						startActivity(intent);
						}
						break;

					} else {
						Toast.makeText(getActivity(), "无网络！", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				case 3:
					LogUtil.LogE(TAG, "专家");
					if (isNetWork != null) {
						String status = util.getFromSp("status", "1");
						LogUtil.LogI(TAG, "status:::::" + status);
						if (status == null || " ".equals(status)) {
							
						} else if (status.equals("0")) {
							Intent intent = new Intent(context,
									JiHuoActivity.class);
							intent.putExtra("jihuo", "zhanjiawenda");
							intent.putExtra("sort", "2");
							startActivity(intent);
						}else if(status.equals("1")){
						Intent intent = new Intent(getActivity(),
								FaBiaoActivity.class);
						intent.putExtra("sort", "2");
						startActivity(intent);
						
						}
						break;

					} else {
						Toast.makeText(getActivity(), "无网络！", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				case 4:
					LogUtil.LogE(TAG, "nongjijiaoyi");
					if (isNetWork != null) {
						String status = util.getFromSp("status", "1");
						LogUtil.LogI(TAG, "status:::::" + status);
						if (status == null || "".equals(status)) {
							
						} else if (status.equals("0")) {
							// With status "0" this case sends the same extras as position 0, sort
							// "1" and jihuo "dongtai", while with "1" it uses sort "11".
							Intent intent = new Intent(context,
									JiHuoActivity.class);
						intent.putExtra("sort", "1");
						intent.putExtra("jihuo", "dongtai");
						startActivity(intent);
						}else if(status.equals("1")){
						Intent intent = new Intent(getActivity(),
									FaBiaoActivity.class);
						intent.putExtra("sort", "11");
						startActivity(intent);
						}
						break;

					} else {
						Toast.makeText(getActivity(), "无网络！", Toast.LENGTH_SHORT)
								.show();
					}
					break;

			}

			
		}

	}

	/**
	 * GridView适配器
	 * 
	 */
	public class MainGridViewAdapter extends BaseAdapter {
		private LayoutInflater inflater;
	
		/**
		 * Icons are matched to names by position, so the names array may hold at most five
		 * entries; a sixth item would index past the end of imgId in getView.
		 */
		private int[] imgId = new int[] {R.drawable.publish1,
				R.drawable.publish2,R.drawable.publish4,R.drawable.publish5,R.drawable.anhuihome_nongjifuwu };
		private String[] grid_item_fabunames;
		private Context context;

		private MainGridViewAdapter(Context context, String[] grid_item_names) {
			this.context = context;
			this.grid_item_fabunames = grid_item_names;
			inflater = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// The count follows the names array, not the icon array.
			return grid_item_fabunames.length;
		}

		@Override
		public Object getItem(int position) {
			return grid_item_fabunames[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A fresh item view is inflated for every position; convertView is not reused.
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

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	TextView mTextView;
    
	
}
