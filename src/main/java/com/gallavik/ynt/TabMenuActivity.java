/*
 * Shows a grid of menu tiles and opens a different screen for each tapped tile. The activity
 * registers itself with the application object and then builds its layout. initView gets the
 * connectivity service, attaches the click listener and sets an adapter that pairs each label in
 * Constans.grid_item_names with the icon at the same index. On a tap, the listener reads the
 * current network state and switches on the tile position to build an Intent with the extras that
 * screen expects. When no network is active, most tiles show a short "no network" toast instead.
 */
package com.gallavik.ynt;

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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nxtapp.AbsMainActivity;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.widget.Constans;

/**
 * The grid position is the only link between a label, its icon and its switch case, so adding or
 * reordering a tile means changing all three in step.
 */
public class TabMenuActivity extends AbsMainActivity {
	
	
	private GridView gridView;
	private ConnectivityManager cwjManager;
	/**
	 * Set on every tap from the active network info; null means no network is active.
	 */
	private NetworkInfo isNetWork;
	/**
	 * Shared by most cases and overwritten on every tap; it only carries the Intent until
	 * startActivity is called.
	 */
	private Intent intent;// 作为跳转使用

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		SoftApplication appState = ((SoftApplication) getApplication());
		appState.addActivity(this);
		
		setContentView(R.layout.menu_ui);
		
		initView();

		
	}

	private void initView() {
		cwjManager = (ConnectivityManager) this
		.getSystemService(Context.CONNECTIVITY_SERVICE);
		gridView = (GridView) findViewById(R.id.main_gv);
		// The listener and the adapter both rely on the same position order.
		gridView.setOnItemClickListener(new MainGridClickListener());
		gridView.setAdapter(new MainGridViewAdapter(this,
				Constans.grid_item_names));
	}

	private class MainGridClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Read at tap time rather than once at creation, so a connection lost after the menu
			// opened is still detected.
			isNetWork = cwjManager.getActiveNetworkInfo();
			// Positions 1 to 3 open the same screen with indexFlag 0, 1 and 2 and id 3. Positions
			// 4 to 7 open another screen with indexFlag 0 to 3 and id 4. For example, tapping the
			// sixth tile (position 5) starts SortMainActivity with indexFlag 1 and id 4.
			switch (position) {
			case 0:// 专家在线
				if (isNetWork != null) {
					intent = new Intent(TabMenuActivity.this, ZhuanjiaMainActivity.class);
					intent.putExtra("id", 5);
					startActivity(intent);
				} else {
					Toast.makeText(TabMenuActivity.this, "无网络！", Toast.LENGTH_SHORT).show();
				}

				break;
			case 1:// 综合法规
				if (isNetWork != null) {
					intent = new Intent(TabMenuActivity.this,
							ZhengcMainActivity.class);
					intent.putExtra("indexFlag", 0);
					intent.putExtra("id", 3);
					startActivity(intent);
				} else {
					Toast.makeText(TabMenuActivity.this, "无网络！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:// 政策解读
				if (isNetWork != null) {
					intent = new Intent(TabMenuActivity.this,
							ZhengcMainActivity.class);
					intent.putExtra("indexFlag", 1);
					intent.putExtra("id", 3);
					startActivity(intent);
				} else {
					Toast.makeText(TabMenuActivity.this, "无网络！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:// 办事指南
				if (isNetWork != null) {
					intent = new Intent(TabMenuActivity.this,
							ZhengcMainActivity.class);
					intent.putExtra("indexFlag", 2);
					intent.putExtra("id", 3);
					startActivity(intent);
				} else {
					Toast.makeText(TabMenuActivity.this, "无网络！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:// 种植
				if (isNetWork != null) {
					intent = new Intent(TabMenuActivity.this,
							SortMainActivity.class);
					intent.putExtra("indexFlag", 0);
					intent.putExtra("id", 4);
					startActivity(intent);
				} else {
					Toast.makeText(TabMenuActivity.this, "无网络！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 5:// 畜牧
				if (isNetWork != null) {
					intent = new Intent(TabMenuActivity.this,
							SortMainActivity.class);
					intent.putExtra("indexFlag", 1);
					intent.putExtra("id", 4);
					startActivity(intent);
				} else {
					Toast.makeText(TabMenuActivity.this, "无网络！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 6:// 水果
				if (isNetWork != null) {
					intent = new Intent(TabMenuActivity.this,
							SortMainActivity.class);
					intent.putExtra("indexFlag", 2);
					intent.putExtra("id", 4);
					startActivity(intent);
				} else {
					Toast.makeText(TabMenuActivity.this, "无网络！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 7:// 蔬菜
				if (isNetWork != null) {
					intent = new Intent(TabMenuActivity.this,
							SortMainActivity.class);
					intent.putExtra("indexFlag", 3);
					intent.putExtra("id", 4);
					startActivity(intent);
				} else {
					Toast.makeText(TabMenuActivity.this, "无网络！", Toast.LENGTH_SHORT).show();
				}
				break;
			// Position 8 opens the market screen with id 4 and indexFlag 0.
			case 8:
				if (isNetWork != null) {
					intent = new Intent(TabMenuActivity.this,
							ShichangMainActivity.class);
					intent.putExtra("id", 4);
					intent.putExtra("indexFlag", 0);
					startActivity(intent);
				} else {
					Toast.makeText(TabMenuActivity.this, "无网络！", Toast.LENGTH_SHORT).show();
				}
				break;
			// Passes the integer 468 under "url", together with id 1 and a fixed title.
			case 9:
				if (isNetWork != null) {
					intent = new Intent(TabMenuActivity.this,
							TabTopicActivity.class);
					intent.putExtra("url", 468);
					intent.putExtra("id", 1);
					intent.putExtra("title", "百姓生活");
					startActivity(intent);
				} else {
					Toast.makeText(TabMenuActivity.this, "无网络！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 10:
				// Only the outer null check decides here; with no network this case shows nothing
				// and goes straight to break.
				if (isNetWork != null) {
					if (isNetWork != null) {
						intent = new Intent(TabMenuActivity.this,
								HDTDActivity.class);
						startActivity(intent);
					} else {
						Toast.makeText(TabMenuActivity.this, "无网络！", Toast.LENGTH_SHORT).show();
					}

				}
				break;
			case 11:// 晋商农网
				if (isNetWork != null) {
					// Uses its own local Intent, not the shared field, and passes a fixed web
					// address, a title, id 6 and tab "untab".
					Intent intentWebview = new Intent(TabMenuActivity.this,
							MyWebViewActivity.class);
					intentWebview.putExtra("webviewpath",
							"http://www.jsnw.gov.cn/");
					intentWebview.putExtra("title", "晋商农网");
					intentWebview.putExtra("id", 6);
					intentWebview.putExtra("tab", "untab");
					startActivity(intentWebview);
				} else {
					Toast.makeText(TabMenuActivity.this, "无网络！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 12:// 快捷发布
				if (isNetWork != null) {
					// Passes only string extras ("my_id" and "tab") and no numeric id.
					intent = new Intent(TabMenuActivity.this,
							ShiChangFaBuActivity.class);
					intent.putExtra("my_id", "kuaijie");
					intent.putExtra("tab", "tab");
					startActivity(intent);
				} else {
					Toast.makeText(TabMenuActivity.this, "无网络！", Toast.LENGTH_SHORT).show();
				}

				break;
			// Any position above 12 does nothing.
			default:
				break;
			}

		}

	}

	public class MainGridViewAdapter extends BaseAdapter {
		/**
		 * Indexed by grid position, in parallel with grid_item_names. getView reads
		 * imgId[position], so the names array must not hold more than these 13 entries.
		 */
		private int[] imgId = { R.drawable.lit_zjzx, R.drawable.zonghefagui_kj,
				R.drawable.zhengcejiedu_kj, R.drawable.banshizhinan_kj,
				R.drawable.zhongzhi_kj, R.drawable.xumu_kj,
				R.drawable.shuiguo_kj, R.drawable.shucai_kj,
				R.drawable.xiangmu_kj, R.drawable.sannongkuaixun_kj,
				R.drawable.lit_hdtd, R.drawable.lit_jsnw, R.drawable.fabu_kj };
		private Context context;
		private LayoutInflater inflater;
		private String[] grid_item_names;

		private MainGridViewAdapter(Context context, String[] grid_item_names) {
			this.context = context;
			this.grid_item_names = grid_item_names;
			// The inflater comes from the outer activity; the context field is stored but not read
			// in this adapter.
			this.inflater = (LayoutInflater) TabMenuActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			// The tile count comes from the names array, not from the icon array.
			return grid_item_names.length;
		}

		public Object getItem(int position) {
			return grid_item_names[position];
		}

		public long getItemId(int position) {
			// The item id equals the position, so the id received in onItemClick matches the
			// position.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new item view is inflated on every call; its text and icon both come from the same
			// index.
			View view = inflater.inflate(R.layout.main_gv_item, null);
			TextView main_gv_item_tv = (TextView) view
					.findViewById(R.id.main_gv_item_tv);
			ImageView main_gv_item_icon = (ImageView) view
					.findViewById(R.id.main_gv_item_icon);
			main_gv_item_tv.setText(grid_item_names[position]);
			main_gv_item_icon.setImageResource(imgId[position]);
			return view;
		}

	}

}
