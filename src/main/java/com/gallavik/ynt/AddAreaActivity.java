/*
 * Lets the user pick a province, city and district across three tabs, or open a search screen, and
 * sends the chosen region to the server as a profile edit. Region lists come from DBUtils queries
 * whose results arrive as messages on handlerDiqu, which refills both CityAdapter and listDiqu.
 * Item clicks and tab clicks then move current between levels 0–2, start the next query and slide
 * the cursor image under the active tab. The selection is kept in city3, and the finish button
 * joins it with "——" and posts it. A second adapter lists the static worklist with a per-row
 * delete confirmation.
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
import com.gallavik.ynt.entity.City_3;
import com.gallavik.ynt.entity.DiQu;
import com.gallavik.ynt.entity.NewsRoot;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * The list click listener and onClick share current, last, city3 and listDiqu; tab colours and
 * cursor offsets only match when these are updated together.
 */
public class AddAreaActivity extends Activity implements View.OnClickListener {
	private TextView title;
	private ListView lv;
	private int intxt;
	private static String TAG = "AddAreaActivity";
	public static List<List<BasicNameValuePair>> childList = new ArrayList<List<BasicNameValuePair>>();
	private String type;// 哪个文本框的哪个信息
	private DBUtils db;
	private ImageView cursor;
	private int offset = 0;
	private City_3 city3;
	private Animation animation = null;
	/**
	 * PROVINCE, CITY and DISTRICT are tab indices in the same order as tvs and ids, and current
	 * and last always hold one of them.
	 */
	private static int PROVINCE = 0;// 当前项目:0省 ,1市() 默认省
	private static int CITY = 1;
	private static int DISTRICT = 2;
	private CityAdapter adapter;
	/**
	 * Must hold the same entries, in the same order, as the adapter, because item clicks map the
	 * clicked position back into this list.
	 */
	private List<DiQu> listDiqu = new ArrayList<DiQu>();// 保存三级地区bean
	
	
	public static ArrayList<Area> worklist;
	private List<BasicNameValuePair> list;
	private Util util;

	/**
	 * current is the level shown now and last is the tab highlighted before it; each transition
	 * resets tvs[last] to the default colour before highlighting tvs[current].
	 */
	int current = 0;// 当前屏幕
	int last;// 上次屏幕
	private TextView[] tvs = new TextView[3];

	private int[] ids = new int[] { R.id.diqu_province, R.id.diqu_city,
			R.id.diqu_district, };

	/**
	 * one and two are the cursor's x positions under the second and third tab; offset is its
	 * position under the first.
	 */
	private int one, two;
	private int bmpW;// 滑动条图片的宽度

	/**
	 * Every query result is handled the same way whatever its what value (0, 1 or 2): the message
	 * object becomes listDiqu and replaces the adapter's contents, so the list and the adapter
	 * stay aligned.
	 */
	Handler handlerDiqu = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				adapter.clear();
				listDiqu = (List<DiQu>) msg.obj;
				adapter.addAll(listDiqu);
				adapter.update();
				break;
			case 1:
				adapter.clear();
				listDiqu = (List<DiQu>) msg.obj;
				adapter.addAll(listDiqu);
				adapter.update();
				break;
			case 2:
				adapter.clear();
				listDiqu = (List<DiQu>) msg.obj;
				adapter.addAll(listDiqu);
				adapter.update();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this runs first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = ((SoftApplication) getApplication());
		appState.addActivity(this);
		setContentView(R.layout.add_area);
		title = (TextView) findViewById(R.id.title);
		db = new DBUtils(this);
		util = new Util(this);
		// type selects the mode: only "area" sets up the lists, tabs and cursor, while "hy" only
		// changes the title.
		type = getIntent().getStringExtra("type");
		if (type.equals("area")) {
			title.setText(getResources().getString(R.string.sel_area));
			// Registered before viewInit_Diqu runs, because its initProvince call reports its
			// result through this handler.
			db.setHandler(handlerDiqu);// 数据库异步查询 回调Handler引用
			viewInit_Diqu();
			initImage();
		} else if (type.equals("hy")) {
			title.setText(getResources().getString(R.string.sel_work));
		}
	}

	/**
	 * 初始化滑动条
	 * */
	private void initImage() {
		cursor = (ImageView) findViewById(R.id.cursor_diqu);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.a)
				.getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// The drawable's width is replaced by a third of the screen width, so offset = (screenW/3
		// - bmpW)/3 is 0; for example, screenW 1080 gives bmpW 360, offset 0, one 360 and two 720.
		bmpW = screenW / 3;
		offset = (screenW / 3 - bmpW) / 3;// 计算偏移量
		Matrix matrix = new Matrix();
		// Places the cursor at offset before any animation runs; later TranslateAnimations use
		// offset, one and two as their from and to x values.
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置

		one = offset * 3 + bmpW;// 页卡1 -> 页卡2 偏移量
		two = one * 2;// 页卡1 -> 页卡3 偏移量
	}

	private void viewInit_Diqu() {
		title.setText("选择地区");
		lv = (ListView) findViewById(R.id.diqu_list);
		adapter = new CityAdapter(this);// 适配器实例
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(onItemClickListener);
		for (int i = 0; i < tvs.length; i++) {
			tvs[i] = (TextView) findViewById(ids[i]);
			tvs[i].setOnClickListener(this);
		}

		// When no selection exists yet, an empty one is created; otherwise the non-empty names are
		// copied onto the tab labels.
		if (city3 == null) {
			city3 = new City_3("", "", "");
		} else {
			if (city3.getSheng() != null && !city3.getSheng().equals("")) {
				tvs[0].setText(city3.getSheng());
			}
			if (city3.getShi() != null && !city3.getShi().equals("")) {
				tvs[1].setText(city3.getShi());
			}

			if (city3.getXian() != null && !city3.getXian().equals("")) {
				tvs[2].setText(city3.getXian());
			}
		}
		// The province tab starts highlighted to match current = 0, and then the province query
		// fills the list.
		tvs[0].setTextColor(getResources().getColor(
				R.color.text_color_pressed_msg));
		db.initProvince();
	}

	// 扩展的ArrayAdapter类,用于显示地区列表
	class CityAdapter extends ArrayAdapter<DiQu> {
		LayoutInflater inflater = LayoutInflater.from(AddAreaActivity.this);

		public CityAdapter(Context context) {
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call without reusing convertView; each row shows only
			// the DiQu name.
			View view = inflater.inflate(R.layout.child, null);
			TextView tv_city = (TextView) view.findViewById(R.id.child);
			tv_city.setText(getItem(position).getName());
			return view;
		}

		// notifyDataSetChanged()用于更新ListView
		public void update() {
			notifyDataSetChanged();
		}
	}

	// 用于地区列表项的监听
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Clicking an item moves one level down, from province to city or from city to
			// district; a district click stays on level 2.
			if (current == PROVINCE) {
				String newProvince = listDiqu.get(position).getName();
				// Picking the same province again keeps the chosen city and district, while a
				// different one clears them and resets the lower tab labels to their placeholders.
				if (!newProvince.equals(city3.getSheng())) {
					city3.setSheng(newProvince);// 选中省后 保存
					city3.setShengId(listDiqu.get(position).getId());
					city3.setShi("");// 当选中省时，把市区清空
					city3.setShiId("");
					city3.setXian("");
					tvs[0].setText(listDiqu.get(position).getName());
					// The district placeholder "区 " has a trailing space; the finish button
					// compares its trimmed text with "区" to detect a district that has not been
					// picked.
					tvs[1].setText("市");
					tvs[2].setText("区 ");
				}

				animation = new TranslateAnimation(offset, one, 0, 0);
				current = 1;
				// Loads the cities for the stored province id; the result replaces listDiqu
				// through handlerDiqu.
				db.initCities(city3.getShengId());
			} else if (current == CITY) {
				String newCity = listDiqu.get(position).getName();
				if (!newCity.equals(city3.getShi())) {
					city3.setShi(newCity);// 选中市后 保存
					tvs[1].setText(listDiqu.get(position).getName());
					city3.setShiId(listDiqu.get(position).getId());
					city3.setXian("");
					tvs[2].setText("区 ");
				}
				animation = new TranslateAnimation(one, two, 0, 0);
				db.initDistricts(city3.getShiId());
				current = 2;

			} else if (current == DISTRICT) {
				current = 2;
				city3.setXian(listDiqu.get(position).getName());
				tvs[2].setText(listDiqu.get(position).getName());
				animation = new TranslateAnimation(two, two, 0, 0);

			}

			// Recolouring reads last before it is updated, so the previous tab goes back to the
			// default colour.
			tvs[last].setTextColor(getResources().getColor(
					R.color.text_color_default_msg));
			tvs[current].setTextColor(getResources().getColor(
					R.color.text_color_pressed_msg));
			last = current;
			// setFillAfter keeps the cursor at its end x after the 300 ms slide instead of letting
			// it snap back.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1 from the search screen closes this screen as well.
		if (resultCode == 1) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_view_back:
			finish();
			break;
		case R.id.btn_wancheng:
			// On the city level, a non-empty list means a city still has to be picked, so
			// finishing is refused.
			if (current == CITY && listDiqu.size() != 0) {

				Toast.makeText(this, "您还没有选择城市！", Toast.LENGTH_SHORT).show();

			} else {
				LogUtil.LogE(TAG, ""+current +"       "+listDiqu.size()+"         "+tvs[2].getText());
				// On the district level, a district must be chosen unless the city has no
				// districts (an empty list).
				if (current == DISTRICT && listDiqu.size() != 0
						&& tvs[2].getText().toString().trim().equals("区")) {

					Toast.makeText(this, "您还没有选择区县！", Toast.LENGTH_SHORT)
							.show();

				} else {
					String diqus;
					// The posted text joins the filled parts with "——": with province A and city B
					// but no district it is "A——B", and with district C as well it is "A——B——C".
					if (city3.getShi().equals("") || city3.getShi() == null) {
						diqus = city3.getSheng();
					} else if (city3.getXian().equals("")
							|| city3.getXian() == null) {
						diqus = city3.getSheng() + "——" + city3.getShi();

					} else {
						diqus = city3.getSheng() + "——" + city3.getShi() + "——"
								+ city3.getXian();

					}
					TextView area_pd = PersonalDetailsActivity.areaname;
					// Sends the text under the key held in type, then closes the screen right
					// after starting the request.
					post(type, diqus, area_pd);
					finish();
				}
			}
			break;

		case R.id.btn_sou:
			LogUtil.syso("点  搜索  按钮之后/..///////////////////");
			// The search screen is started for a result so that onActivityResult can close this
			// screen when it returns code 1.
			Intent area = new Intent(this, AddAreaSouSuoActivity.class);
			area.putExtra("type", "area");
			startActivityForResult(area, 0);

			break;
		}
		// 添加标题 点击事件
		if ((v.getId() == ids[0]) || (v.getId() == ids[1])
				|| (v.getId() == ids[2])) {
			if (ids[0] == v.getId()) {
				if (current == 1) {
					animation = new TranslateAnimation(one, offset, 0, 0);
				} else if (current == 2) {
					animation = new TranslateAnimation(two, offset, 0, 0);
				} else if (current == 0) {
					animation = new TranslateAnimation(offset, offset, 0, 0);
				}
				current = 0;
				db.initProvince();
				tvs[last].setTextColor(getResources().getColor(
						R.color.text_color_default_msg));
				tvs[current].setTextColor(getResources().getColor(
						R.color.text_color_pressed_msg));
				last = current;
			} else if (ids[1] == v.getId()) {

				// The city tab needs a province first; without one it only shows a toast and sets
				// current to 0, leaving the highlight and the cursor unchanged.
				if (city3.getSheng() == null || city3.getSheng().equals("")) {
					current = 0;
					Toast.makeText(this, "您还没有选择省份", Toast.LENGTH_SHORT).show();

					return;
				}
				LogUtil.syso("current = " + current);
				if (current == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
					LogUtil.syso("offset, one");
				} else if (current == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
					LogUtil.syso("two, one");
				}

				db.initCities(city3.getShengId());
				current = 1;
				tvs[last].setTextColor(getResources().getColor(
						R.color.text_color_default_msg));
				tvs[current].setTextColor(getResources().getColor(
						R.color.text_color_pressed_msg));
				last = current;

			} else if (ids[2] == v.getId()) {
				// The district tab needs both a province and a city; if one is missing, it reloads
				// that level's list and sets current to it, returning before the highlight or the
				// cursor changes.
				if (city3.getSheng() == null || city3.getSheng().equals("")) {
					Toast.makeText(this, "您还没有选择省份", Toast.LENGTH_SHORT).show();
					current = 0;
					db.initProvince();
					return;
				} else if (city3.getShi() == null || city3.getShi().equals("")) {
					Toast.makeText(this, "您还没有选择城市", Toast.LENGTH_SHORT).show();
					current = 1;
					db.initCities(city3.getShengId());
					return;
				}
				if (current == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				} else if (current == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				} else if (current == 2) {
					animation = new TranslateAnimation(two, two, 0, 0);
				}
				current = 2;
				db.initDistricts(city3.getShiId());
				tvs[last].setTextColor(getResources().getColor(
						R.color.text_color_default_msg));
				tvs[current].setTextColor(getResources().getColor(
						R.color.text_color_pressed_msg));
				last = current;
			}
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

	}

	/**
	 * 点击头部actionbar返回
	 */
	public void onActionsButtonClick(View v) {
		// Closes the screen without posting anything.
		finish();
	}

	// ////////////////////////////行业////////////////////

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Uses the value of the clicked pair as the text to post; the key is type.
		String item = list.get(position).getValue();
		LogUtil.syso(item);
		if (type.equals("area")) {
			TextView area_pd = PersonalDetailsActivity.areaname;
			// The post is sent only when the profile screen's text view exists; the screen closes
			// either way.
			if (area_pd != null)
				post(type, item, area_pd);
		} else if (type.equals("hy")) {
			TextView work_pd = PersonalDetailsActivity.workname;
			if (work_pd != null)
				post(type, item, work_pd);
		}
		finish();
	}

	/**
	 * Posts a single form field named by type with the given value. The reply is parsed into
	 * NewsRoot, and error "0" counts as success: it saves the value via util.saveToSp, shows the
	 * server message and writes the value into tv. Any other error shows the message only, an
	 * unparseable reply shows a generic failure toast, and a transport failure is only logged.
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
						NewsRoot rootdata = (NewsRoot) JsonPaser.getObjectDatas(NewsRoot.class, content);
						if (rootdata != null) {
							LogUtil.LogI(TAG, "rootdata:" + rootdata);
							if (rootdata.getError().equals("0")) {
								util.saveToSp(type, value);
								Toast.makeText(AddAreaActivity.this, rootdata.getMsg(),
										Toast.LENGTH_SHORT).show();
								tv.setText(value);

							} else {
								Toast.makeText(AddAreaActivity.this, rootdata.getMsg(),
										Toast.LENGTH_SHORT).show();
							}

						} else {
							Toast.makeText(AddAreaActivity.this, "修改失败请选择地区后重试！",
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
	 * Lists worklist entries by their getXian text, with a delete icon on each row.
	 */
	class MyAdapter extends ArrayAdapter<Area> {

		MyAdapter() {
			super(AddAreaActivity.this, R.layout.area_listview_item, worklist);
		}

		public ArrayList<Area> getList() {

			return worklist;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Holds one more than the position rendered most recently; it is only logged.
			intxt = position + 1;
			View row = convertView;
			// Rows are reused when convertView is given, so the icon's click listener is replaced
			// on every bind.
			if (row == null) {
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.area_listview_item, parent,
						false);
			}
			TextView label = (TextView) row.findViewById(R.id.title);
			label.setText(worklist.get(position).getXian().toString());

			ImageView imageView = (ImageView) row.findViewById(R.id.img);

			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					LogUtil.LogD(TAG, "intxt=" + intxt);
					LogUtil.LogD(TAG, "xian=" + position);
					// Cancelling just dismisses the dialog and leaves worklist untouched.
					new AlertDialog.Builder(AddAreaActivity.this)
							.setTitle("删除关注行业")
							.setMessage("确认删除该关注行业么?")
							.setPositiveButton("确认",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// position is the one captured when this row was
											// rendered. The dialog deletes that entry and
											// refreshes the list.
											worklist.remove(position);

											notifyDataSetChanged();
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).show();

				}

			});
			return (row);

		}
	}
}
