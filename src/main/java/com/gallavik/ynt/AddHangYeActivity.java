/*
 * Lets the user pick an industry through four nested levels and sends the chosen path to the
 * server. Four tab TextViews mark the levels, and a cursor image slides under the active tab;
 * current holds the 1-based level on display and last the tab highlighted before it. Each level's
 * options come from db.initJi(level, parentId), whose lists reach handlerDiqu, which replaces
 * listDiqu and the adapter contents. An item click stores its name and id in hangye4, blanks
 * deeper levels and requests the next level. The finish button checks the levels, then posts the
 * joined names through post() and closes.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.entity.DiQu;
import com.gallavik.ynt.entity.HangYe_4;
import com.gallavik.ynt.entity.NewsRoot;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.Util;
import com.gallavik.ynt.weather.entity.Area;
import com.gallavik.ynt.database.DBUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 
 *@description 选择行业
 */
public class AddHangYeActivity extends Activity implements View.OnClickListener {

	private ListView lv;
	private List<BasicNameValuePair> list;
	private Util util;
	private String type;// hy或area
	private static String TAG = "AddHangYeActivity";
	private DBUtils db;// 地区操作方法
	private Button btn_wancheng;
	private HangYeAdapter adapter;
	/**
	 * Holds the selected name and id for each of the four levels; a new pick at one level blanks
	 * the names below it.
	 */
	private HangYe_4 hangye4;
	/**
	 * Static, so it is shared by every instance; MyAdapter displays and edits this same list.
	 */
	public static ArrayList<Area> worklist;
	private TextView title;
	private int intxt;
	private ImageView cursor;// 动画图片
	private int bmpW;// 动画图片宽度
	private int offset = 0;// 动画图片偏移量
	private int one;// 单个移动距离
	private int two;
	private int three;
	private Animation animation = null;// 移动动画
	/**
	 * Options of the level currently listed; click positions index into it, so it must match the
	 * adapter contents.
	 */
	private List<DiQu> listDiqu = new ArrayList<DiQu>();
	/**
	 * 1-based levels: current is the level whose options are loaded, last is the tab highlighted
	 * before, so its colour can be reset.
	 */
	int last = 1;
	int current = 1;
	/**
	 * tvs[i] is the tab for level i+1, found through ids[i]; ids also tells onClick which tab was
	 * pressed.
	 */
	private TextView[] tvs = new TextView[4];
	private int[] ids = { R.id.hangye_1, R.id.hangye_2, R.id.hangye_3, R.id.hangye_4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 加入退出
		SoftApplication appState = ((SoftApplication) getApplication());
		appState.addActivity(this);
		// Comes after requestWindowFeature, which Android requires before the content view is
		// added.
		super.setContentView(R.layout.add_hangye);
		title = (TextView) findViewById(R.id.hangye_title);
		db = new DBUtils(this);
		// Must be attached before the first initJi call in viewInit_Diqu, since loaded lists are
		// delivered to this handler.
		db.setHandler(handlerDiqu);
		type = getIntent().getStringExtra("type");
		util = new Util(AddHangYeActivity.this);
		// viewInit_Diqu replaces this title text right after.
		title.setText(getResources().getString(R.string.sel_work));
		viewInit_Diqu();
		initImage();

	}

	/**
	 * Sizes the cursor to a quarter of the screen and precomputes the x positions of tabs 2 to 4.
	 * Because bmpW is reassigned to screenW / 4, offset comes out 0; e.g. a 1080 px screen gives
	 * bmpW 270, offset 0, one 270, two 540, three 810.
	 */
	private void initImage() {
		cursor = (ImageView) findViewById(R.id.cursor_hangye);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.a).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		bmpW = screenW / 4;
		offset = (screenW / 4 - bmpW) / 4;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		// Places the cursor at offset; every later TranslateAnimation starts and ends at offset,
		// one, two or three.
		cursor.setImageMatrix(matrix);// 设置动画初始位置
		one = offset * 4 + bmpW;// 单个移动距离
		two = one * 2;
		three = one * 3;
	}

	private void viewInit_Diqu() {
		btn_wancheng = (Button) this.findViewById(R.id.btn_hangye_wancheng);
		// A non-empty listDiqu means the shown level still has choices, so finishing is refused;
		// an empty list lets the user finish with the levels chosen so far. At levels 3 and 4 the
		// refusal applies only while the fourth tab still shows its placeholder.
		btn_wancheng.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (current == 1 && listDiqu.size() != 0) {
					Toast.makeText(AddHangYeActivity.this, "您还没有选择第二级", Toast.LENGTH_SHORT)
							.show();
				} else if (current == 2 && listDiqu.size() != 0) {
					Toast.makeText(AddHangYeActivity.this, "您还没有选择第三级", Toast.LENGTH_SHORT)
							.show();
				} else if (current == 3 && listDiqu.size() != 0
						&& tvs[3].getText().toString().trim().equals("名称")) {
					Toast.makeText(AddHangYeActivity.this, "您还没有选择具体名称！", Toast.LENGTH_SHORT)
							.show();
				} else if (current == 4 && listDiqu.size() != 0
						&& tvs[3].getText().toString().trim().equals("名称")) {
					Toast.makeText(AddHangYeActivity.this, "您还没有选择具体名称！", Toast.LENGTH_SHORT)
							.show();
				} else {
					// Unpicked levels are empty strings, so finishing early gives empty segments,
					// e.g. "A—B——".
					String diqus = hangye4.getJi1() + "—" + hangye4.getJi2() + "—" + hangye4.getJi3()
							+ "—" + hangye4.getJi4();
					TextView area_pd = PersonalDetailsActivity.workname;
					// type comes from the launching intent and becomes the request parameter name;
					// the request is asynchronous, so finish() runs before its reply arrives.
					post(type, diqus, area_pd);
					finish();
				}
			}
		});
		title.setText("选择关注行业");
		lv = (ListView) findViewById(R.id.hangye_list);
		adapter = new HangYeAdapter(this);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(onItemClickListener);
		for (int i = 0; i < tvs.length; i++) {
			tvs[i] = (TextView) findViewById(ids[i]);
			tvs[i].setOnClickListener(this);
		}
		// hangye4 is not set earlier in onCreate, so a new selection starts with four empty names.
		if (hangye4 == null) {
			hangye4 = new HangYe_4("", "", "", "");
		} else {
			if (hangye4.getJi1() != null && !hangye4.getJi1().equals(""))
				tvs[0].setText(hangye4.getJi1());
			if (hangye4.getJi2() != null && !hangye4.getJi2().equals(""))
				tvs[1].setText(hangye4.getJi2());
			if (hangye4.getJi3() != null && !hangye4.getJi3().equals(""))
				tvs[2].setText(hangye4.getJi3());
			if (hangye4.getJi4() != null && !hangye4.getJi4().equals(""))
				tvs[2].setText(hangye4.getJi4());
		}
		tvs[0].setTextColor(this.getResources().getColor(R.color.text_color_pressed_msg));
		// Loads the first-level options; the list arrives through handlerDiqu.
		db.initJi(1, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 from a started activity, such as the search screen opened with request
		// code 0, closes this picker too.
		if (resultCode == 1) {
			finish();
		}
	}

	/**
	 * Handles back, search and the four level tabs. A tab opens only when every level above it has
	 * a name; otherwise it toasts, sets current to the first missing level (tabs 3 and 4 also
	 * reload that list) and returns before the cursor or highlight changes. Otherwise it slides
	 * the cursor from the position of current to the tab and loads that level with the parent id
	 * stored in hangye4.
	 */
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.news_view_back:
			this.finish();
			break;
		// 搜索
		case R.id.btn_sou:
			LogUtil.syso("点  搜索  按钮之后/..///////////////////");
			Intent hy = new Intent(AddHangYeActivity.this, AddAreaSouSuoActivity.class);
			hy.putExtra("type", "hy");
			this.startActivityForResult(hy, 0);
			break;
		}
		// The switch has no default, so tab clicks fall through to here.
		if (v.getId() == ids[0] || v.getId() == ids[1] || v.getId() == ids[2] || v.getId() == ids[3]) {
			if (ids[0] == v.getId()) {
				if (current == 2) {
					// Start x is the cursor's present tab position and end x is tab 1's; e.g. from
					// level 3 it moves from two to offset.
					animation = new TranslateAnimation(one, offset, 0, 0);
				} else if (current == 3) {
					animation = new TranslateAnimation(two, offset, 0, 0);
				} else if (current == 4) {
					animation = new TranslateAnimation(three, offset, 0, 0);
				} else {
					animation = new TranslateAnimation(offset, offset, 0, 0);
				}
				current = 1;
				db.initJi(1, null);
				// The old tab is reset before the new one is coloured; when last equals current
				// the tab simply stays highlighted.
				tvs[last - 1].setTextColor(this.getResources().getColor(R.color.text_color_default_msg));
				tvs[current - 1].setTextColor(this.getResources().getColor(R.color.text_color_pressed_msg));
				last = current;
			} else if (ids[1] == v.getId()) {
				// Level 2 needs a first-level name, since its list is loaded with the first-level
				// id.
				if (hangye4.getJi1() == null || hangye4.getJi1().equals("")) {
					current = 1;
					Toast.makeText(this, "您还没有选择第一级", Toast.LENGTH_SHORT).show();
					return;
				} else {
					if (current == 1) {
						animation = new TranslateAnimation(offset, one, 0, 0);
					} else if (current == 3) {
						animation = new TranslateAnimation(two, one, 0, 0);
					} else if (current == 4) {
						animation = new TranslateAnimation(three, one, 0, 0);
					} else {
						animation = new TranslateAnimation(one, one, 0, 0);
					}
					db.initJi(2, hangye4.getJi1Id());
				}
				current = 2;
				tvs[last - 1].setTextColor(this.getResources().getColor(R.color.text_color_default_msg));
				tvs[current - 1].setTextColor(this.getResources().getColor(R.color.text_color_pressed_msg));
				last = current;
			} else if (ids[2] == v.getId()) {
				if (hangye4.getJi1() == null || hangye4.getJi1().equals("")) {
					Toast.makeText(this, "您还没有选择第一级", Toast.LENGTH_SHORT).show();
					current = 1;
					db.initJi(1, null);
					return;
				} else {
					if (hangye4.getJi2() == null || hangye4.getJi2().equals("")) {
						Toast.makeText(this, "您还没有选择第二级", Toast.LENGTH_SHORT).show();
						current = 2;
						db.initJi(2, hangye4.getJi1Id());
						return;
					} else {
						if (current == 1) {
							animation = new TranslateAnimation(offset, two, 0, 0);
						} else if (current == 2) {
							animation = new TranslateAnimation(one, two, 0, 0);
						} else if (current == 4) {
							animation = new TranslateAnimation(three, two, 0, 0);
						} else {
							animation = new TranslateAnimation(two, two, 0, 0);
						}
						db.initJi(3, hangye4.getJi2Id());
					}
				}
				current = 3;
				tvs[last - 1].setTextColor(this.getResources().getColor(R.color.text_color_default_msg));
				tvs[current - 1].setTextColor(this.getResources().getColor(R.color.text_color_pressed_msg));
				last = current;
			} else if (ids[3] == v.getId()) {
				if (hangye4.getJi1() == null || hangye4.getJi1().equals("")) {
					Toast.makeText(this, "您还没有选择第一级", Toast.LENGTH_SHORT).show();
					current = 1;
					db.initJi(1, null);
					return;
				} else {
					if (hangye4.getJi2() == null || hangye4.getJi2().equals("")) {
						Toast.makeText(this, "您还没有选择第二级", Toast.LENGTH_SHORT).show();
						current = 2;
						db.initJi(2, hangye4.getJi1Id());
						return;
					} else {
						if (hangye4.getJi3() == null || hangye4.getJi3().equals("")) {
							Toast.makeText(this, "您还没有选择第三级", Toast.LENGTH_SHORT).show();
							current = 3;
							db.initJi(3, hangye4.getJi2Id());
							return;
						} else {
							if (current == 1) {
								animation = new TranslateAnimation(offset, three, 0, 0);
							} else if (current == 2) {
								animation = new TranslateAnimation(one, three, 0, 0);
							} else if (current == 3) {
								animation = new TranslateAnimation(two, three, 0, 0);
							} else {
								animation = new TranslateAnimation(three, three, 0, 0);
							}
							db.initJi(4, hangye4.getJi3Id());
						}
					}
				}
				current = 4;
				tvs[last - 1].setTextColor(this.getResources().getColor(R.color.text_color_default_msg));
				tvs[current - 1].setTextColor(this.getResources().getColor(R.color.text_color_pressed_msg));
				last = current;
			}
			// setFillAfter keeps the cursor at the destination after the 300 ms slide rather than
			// snapping back to its starting position.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}
	}

	/**
	 * 返回
	 * 
	 */
	public void onActionsButtonClick(View view) {
		finish();
	}

	/**
	 * Records the clicked option for the current level. A name different from the stored one
	 * replaces it, saves its id and blanks every deeper level in hangye4 and the tabs; picking the
	 * same name keeps deeper picks. It then advances current and requests the children by the
	 * stored id; at level 4 it only stores the name and the cursor stays on the last tab.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (current == 1) {
				String newProvince = listDiqu.get(position).getName();
				if (!newProvince.equals(hangye4.getJi1())) {
					hangye4.setJi1(newProvince);
					hangye4.setJi1Id(listDiqu.get(position).getId());
					hangye4.setJi2("");
					hangye4.setJi3("");
					hangye4.setJi4("");
					tvs[0].setText(listDiqu.get(position).getName());
					tvs[1].setText("二级");
					tvs[2].setText("三级 ");
					tvs[3].setText("名称 ");
				}
				current = 2;
				// 显示列表
				animation = new TranslateAnimation(offset, one, 0, 0);
				// Uses the stored id, which is still correct when the same name was picked again.
				db.initJi(2, hangye4.getJi1Id());
			} else if (current == 2) {
				// 记录地区信息
				String newCity = listDiqu.get(position).getName();
				if (!newCity.equals(hangye4.getJi2())) {
					hangye4.setJi2(newCity);
					tvs[1].setText(listDiqu.get(position).getName());
					hangye4.setJi2Id(listDiqu.get(position).getId());
					hangye4.setJi3("");
					hangye4.setJi4("");
					tvs[2].setText("三级");
					tvs[3].setText("名称");
				}
				// 显示列表
				current = 3;
				animation = new TranslateAnimation(one, two, 0, 0);
				db.initJi(3, hangye4.getJi2Id());
			} else if (current == 3) {
				// 记录地区信息
				String newCity = listDiqu.get(position).getName();
				if (!newCity.equals(hangye4.getJi3())) {
					hangye4.setJi3(newCity);
					tvs[2].setText(listDiqu.get(position).getName());
					hangye4.setJi3Id(listDiqu.get(position).getId());
					hangye4.setJi4("");
					tvs[3].setText("名称");
				}
				// 显示列表
				current = 4;
				animation = new TranslateAnimation(two, three, 0, 0);
				db.initJi(4, hangye4.getJi3Id());
			} else {
				hangye4.setJi4(listDiqu.get(position).getName());
				tvs[3].setText(listDiqu.get(position).getName());
				animation = new TranslateAnimation(three, three, 0, 0);
			}
			// Runs after current has advanced, so the highlight moves from the old tab to the new
			// one.
			tvs[last - 1].setTextColor(AddHangYeActivity.this.getResources().getColor(
					R.color.text_color_default_msg));
			tvs[current - 1].setTextColor(AddHangYeActivity.this.getResources().getColor(
					R.color.text_color_pressed_msg));
			last = current;
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}
	};

	/**
	 * 地区解析
	 */
	Handler handlerDiqu = new Handler() {
		// what 0 carries a List<DiQu> for the requested level; listDiqu is replaced, not appended,
		// so click positions refer to the newest list. Other what values are ignored. The handler
		// is built with the activity, so it runs on the main thread.
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 数据
				adapter.clear();
				listDiqu = ((List<DiQu>) msg.obj);
				adapter.addAll(listDiqu);
				adapter.update();
				break;
			}
		}
	};

	/** 列表项点击处理 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Sends the clicked entry's value under the area or hy key and writes the result into the
		// matching PersonalDetailsActivity TextView; the post is skipped when that view is null,
		// and any other type only closes the screen.
		String item = list.get(position).getValue();
		LogUtil.syso(item);
		if (type.equals("area")) {
			TextView area_pd = PersonalDetailsActivity.areaname;
			if (area_pd != null) {
				post(type, item, area_pd);
			}
		} else if (type.equals("hy")) {
			TextView work_pd = PersonalDetailsActivity.workname;
			if (work_pd != null) {
				post(type, item, work_pd);
			}
		}
		this.finish();
	}

	/**
	 * 发送数据
	 */
	public void post(final String type, final String value, final TextView tv) {
		// Sends value under the parameter name type to the user edit endpoint. On a reply whose
		// error field is "0", util.saveToSp stores the pair and tv shows value; otherwise only the
		// server message is toasted. Failures are only logged, leaving tv unchanged.
		RequestParams params = new RequestParams();
		params.put(type, value);
		NxtRestClient.post("meilisannong/server/index.php/user_interface/newuseredit", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtil.LogI(TAG, content);
						NewsRoot rootdata = (NewsRoot) JsonPaser.getObjectDatas(NewsRoot.class,
								content);
						LogUtil.LogI(TAG, "rootdata:" + rootdata);
						if (rootdata.getError().equals("0")) {
							util.saveToSp(type, value);
							Toast.makeText(AddHangYeActivity.this, rootdata.getMsg(),
									Toast.LENGTH_SHORT).show();
							tv.setText(value);
						} else {
							Toast.makeText(AddHangYeActivity.this, rootdata.getMsg(),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						LogUtil.LogI(TAG, "onFailure：" + content);
					}
				});
	}

	/**
	 * 行业列表适配器
	 * 
	 */
	class HangYeAdapter extends ArrayAdapter<DiQu> {
		LayoutInflater inflater;

		/**
		 * Resource id 0 is passed because getView inflates R.layout.child itself.
		 */
		public HangYeAdapter(Context context) {
			super(context, 0);
			// 初始化LayoutInflater.
			inflater = LayoutInflater.from(AddHangYeActivity.this);
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// Each call inflates a new row and ignores convertView, so no rows are reused.
			convertView = inflater.inflate(R.layout.child, null);
			TextView tv_city = (TextView) convertView.findViewById(R.id.child);
			tv_city.setText(getItem(position).getName());
			return convertView;
		}

		/**
		 * Called by handlerDiqu after clear and addAll, so the list redraws with the new level.
		 */
		public void update() {
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Lists the static worklist, showing each Area's getXian() text, with an image that asks
	 * before deleting the row. The adapter is built on worklist itself, so removing from worklist
	 * and notifying drops the row.
	 */
	class MyAdapter extends ArrayAdapter<Area> {
		MyAdapter() {
			super(AddHangYeActivity.this, R.layout.area_listview_item, worklist);
		}

		public ArrayList<Area> getList() {
			return worklist;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			// 当前行的索引
			intxt = position + 1;
			// 加载列表项布局
			View row = convertView;
			// A recycled row keeps its old listener until the one below replaces it, so every bind
			// captures the current position.
			if (row == null) {
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.area_listview_item, parent, false);
			}
			TextView label = (TextView) row.findViewById(R.id.title);
			label.setText(worklist.get(position).getXian().toString());
			ImageView imageView = (ImageView) row.findViewById(R.id.img);
			imageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// intxt holds the position plus one of the row bound most recently, which may
					// differ from this row's position.
					LogUtil.LogD(TAG, "intxt=" + intxt);
					LogUtil.LogD(TAG, "xian=" + position);
					new AlertDialog.Builder(AddHangYeActivity.this).setTitle("删除关注行业")
							.setMessage("确认删除该关注行业么?")
							.setPositiveButton("确认", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Removes by the position captured when this row was bound.
									worklist.remove(position);
									MyAdapter.this.notifyDataSetChanged();
								}

							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}

							}).show();
				}
			});
			return (row);
		}
	}
}
