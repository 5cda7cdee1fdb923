/*
 * Shows a grid of eleven labelled icons and opens a different screen for each one tapped, as long
 * as the device reports an active network. initView builds the grid after onCreateView has
 * inflated the layout, and attaches MainGridViewAdapter for display and MainGridClickListener for
 * taps. The adapter pairs its name array with imgId by position, and the listener's switch uses
 * those same positions to choose the target activity and its extras. The listener re-reads
 * connectivity into isNetWork on every tap and, when no network is found, shows a short toast
 * instead of navigating.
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

import com.gallavik.ynt.ChuanGanActivity;
import com.gallavik.ynt.R;
import com.gallavik.ynt.ShiChangJiaGeActivity;
import com.gallavik.ynt.SortMainActivity;
import com.gallavik.ynt.TabTopicActivity;
import com.gallavik.ynt.ZhengcMainActivity;
import com.gallavik.ynt.gongqiu.ExpertListActivity;
import com.gallavik.ynt.widget.Constans;

public class Menufragment extends Fragment {
	private View view;
	private ConnectivityManager cwjManager;
	private GridView gridView;
	/**
	 * Overwritten at the start of every tap, so each click checks connectivity at that moment
	 * rather than when the view was built.
	 */
	private NetworkInfo isNetWork;
	/**
	 * Shared by every branch of the click switch; it only ever holds the extras of the latest
	 * launch.
	 */
	private Intent intent;

	/**
	 * Sets no arguments bundle, so nothing survives recreation except what onCreateView rebuilds.
	 */
	public static Menufragment newInstance() {
		Menufragment fragment = new Menufragment();
		return fragment;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Needs view to be set already, because it looks up main_gv inside it; onCreateView calls it
	 * straight after inflating.
	 */
	private void initView() {
		cwjManager = (ConnectivityManager) getActivity().getSystemService(
				Context.CONNECTIVITY_SERVICE);

		gridView = (GridView) view.findViewById(R.id.main_gv);

		// The listener's switch positions follow the order of the name array passed to the adapter
		// below, so reordering one requires reordering the other and imgId.
		gridView.setOnItemClickListener(new MainGridClickListener());
		// 名称按本页的 11 个图标和点击顺序排列（Constans.grid_item_names 是 TabMenuActivity 的 13 格）
		gridView.setAdapter(new MainGridViewAdapter(getActivity(),
				new String[] { "三农快讯", "综合法规", "政策解读", "办事指南", "种植", "畜牧", "水果", "蔬菜", "市场行情", "专家在线", "互动天地" }));
	}

	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.menu_ui, container, false);
		// Called before returning the view, so the grid has its adapter and listener before the
		// fragment shows it.
		initView();
		return view;
	}

	private class MainGridClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// getActiveNetworkInfo returns null when there is no default network; every case below
			// treats only a null result as offline.
			isNetWork = cwjManager.getActiveNetworkInfo();
			// Positions map as follows: 0 goes to TabTopicActivity, 1 to 3 to ZhengcMainActivity,
			// 4 to 7 to SortMainActivity, 8 to ShiChangJiaGeActivity, 9 to ExpertListActivity and
			// 10 to ChuanGanActivity.
			switch (position) {
				case 0:
					if (isNetWork != null) {
						intent = new Intent(getActivity(), TabTopicActivity.class);
						// The "url" extra is an int, so the receiver has to read it with
						// getIntExtra.
						intent.putExtra("url", 455);
						intent.putExtra("id", 0);
						intent.putExtra("title", "\u6d93\u590a\u5558\u74a7\u52ee\ue186");
						startActivity(intent);
					} else {
						Toast.makeText(getActivity(), "\u93c3\u72b5\u7d89\u7f01\u6ed0\u7d12", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				case 1:
					if (isNetWork != null) {
						intent = new Intent(getActivity(), ZhengcMainActivity.class);
						// Positions 1, 2 and 3 open the same activity with indexFlag 0, 1 and 2;
						// only positions 2 and 3 also send id 3.
						intent.putExtra("indexFlag", 0);
						startActivity(intent);
					} else {
						Toast.makeText(getActivity(), "\u93c3\u72b5\u7d89\u7f01\u6ed0\u7d12", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				case 2:
					if (isNetWork != null) {
						intent = new Intent(getActivity(), ZhengcMainActivity.class);
						intent.putExtra("indexFlag", 1);
						intent.putExtra("id", 3);
						startActivity(intent);
					} else {
						Toast.makeText(getActivity(), "\u93c3\u72b5\u7d89\u7f01\u6ed0\u7d12", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				case 3:
					if (isNetWork != null) {
						intent = new Intent(getActivity(), ZhengcMainActivity.class);
						intent.putExtra("indexFlag", 2);
						intent.putExtra("id", 3);
						startActivity(intent);
					} else {
						Toast.makeText(getActivity(), "\u93c3\u72b5\u7d89\u7f01\u6ed0\u7d12", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				case 4:
					if (isNetWork != null) {
						// For positions 4 to 7, indexFlag is the position minus 4 and id is always
						// 1. For example, tapping position 6 sends indexFlag 2.
						intent = new Intent(getActivity(), SortMainActivity.class);
						intent.putExtra("indexFlag", 0);
						intent.putExtra("id", 1);
						startActivity(intent);
					} else {
						Toast.makeText(getActivity(), "\u93c3\u72b5\u7d89\u7f01\u6ed0\u7d12", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				case 5:
					if (isNetWork != null) {
						intent = new Intent(getActivity(), SortMainActivity.class);
						intent.putExtra("indexFlag", 1);
						intent.putExtra("id", 1);
						startActivity(intent);
					} else {
						Toast.makeText(getActivity(), "\u93c3\u72b5\u7d89\u7f01\u6ed0\u7d12", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				case 6:
					if (isNetWork != null) {
						intent = new Intent(getActivity(), SortMainActivity.class);
						intent.putExtra("indexFlag", 2);
						intent.putExtra("id", 1);
						startActivity(intent);
					} else {
						Toast.makeText(getActivity(), "\u93c3\u72b5\u7d89\u7f01\u6ed0\u7d12", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				case 7:
					if (isNetWork != null) {
						intent = new Intent(getActivity(), SortMainActivity.class);
						intent.putExtra("indexFlag", 3);
						intent.putExtra("id", 1);
						startActivity(intent);
					} else {
						Toast.makeText(getActivity(), "\u93c3\u72b5\u7d89\u7f01\u6ed0\u7d12", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				case 8:
					if (isNetWork != null) {
						intent = new Intent(getActivity(), ShiChangJiaGeActivity.class);
						intent.putExtra("id", 3);
						startActivity(intent);
					} else {
						Toast.makeText(getActivity(), "\u93c3\u72b5\u7d89\u7f01\u6ed0\u7d12", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				case 9:
					if (isNetWork != null) {
						intent = new Intent(getActivity(), ExpertListActivity.class);
						startActivity(intent);
					} else {
						Toast.makeText(getActivity(), "\u93c3\u72b5\u7d89\u7f01\u6ed0\u7d12", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				// Opens ChuanGanActivity only when a network is present.
				case 10:
					if (isNetWork != null) {
						if (isNetWork != null) {
							intent = new Intent(getActivity(), ChuanGanActivity.class);
							startActivity(intent);
						} else {
							Toast.makeText(getActivity(), "\u93c3\u72b5\u7d89\u7f01\u6ed0\u7d12",
									Toast.LENGTH_SHORT).show();
						}
					}

					break;
				case 11:
					if (isNetWork != null) {

					} else {
						Toast.makeText(getActivity(), "\u93c3\u72b5\u7d89\u7f01\u6ed0\u7d12", Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;

			}

		}
	}

	/**
	 * Binds each grid cell to the name and the icon at the same index.
	 */
	public class MainGridViewAdapter extends BaseAdapter {
		/**
		 * Eleven icons, for positions 0 to 10, one per name.
		 */
		private int[] imgId = new int[] { R.drawable.sannongkuaixun_kj,
				R.drawable.zonghefagui_kj, R.drawable.zhengcejiedu_kj,
				R.drawable.banshizhinan_kj, R.drawable.zhongzhi_kj,
				R.drawable.xumu_kj, R.drawable.shuiguo_kj,
				R.drawable.shucai_kj,R.drawable.xiangmu_kj,R.drawable.lit_zjzx,

				R.drawable.lit_hdtd
		};
		private Context context;
		private String[] grid_item_names;
		private LayoutInflater inflater;

		@SuppressWarnings("static-access")
		private MainGridViewAdapter(Context context, String[] grid_item_names) {
			this.context = context;
			this.grid_item_names = grid_item_names;
			inflater = (LayoutInflater) Menufragment.this.getActivity()
					.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// The count comes from the names alone, so imgId must have at least as many entries. A
			// twelfth name would make getView index past imgId and throw
			// ArrayIndexOutOfBoundsException.
			return grid_item_names.length;
		}

		@Override
		public Object getItem(int position) {
			return grid_item_names[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Passing a null parent means the item's root layout parameters are not applied from
			// the grid.
			View view = inflater.inflate(R.layout.main_gv_item, null);

			TextView main_gv_item_tv = (TextView) view

					.findViewById(R.id.main_gv_item_tv);
			ImageView main_gv_item_icon = (ImageView) view
					.findViewById(R.id.main_gv_item_icon);
			main_gv_item_tv.setText(grid_item_names[position]);
			// Uses the same position as the label, which keeps icon and text aligned only while
			// both arrays share one order.
			main_gv_item_icon.setImageResource(imgId[position]);

			return view;
		}
	}
}
