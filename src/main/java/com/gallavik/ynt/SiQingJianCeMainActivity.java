/*
 * Shows four tabbed pages (墒情, 苗情, 灾情, 病虫情) inside an ActivityGroup. Each tab runs
 * TabTopicnoTitleActivity as a child activity, keyed activity1 to activity4, and puts the child's
 * window view into layout_news_main. onCreate loads the layout and title and calls initViews.
 * initViews builds a highlight one quarter of the screen wide in the title bar and then calls
 * toSelectItems, which opens the tab named by the indexFlag extra. Taps on the four tab areas go
 * to onClickListener, which reuses the intent that toSelectItems stored and replaces the shown
 * page.
 */
package com.gallavik.ynt;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.gallavik.ynt.entity.TitleEntity;
import com.gallavik.ynt.utils.MoveBg;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.widget.Constans;

import java.util.List;

public class SiQingJianCeMainActivity extends ActivityGroup implements OnClickListener{

	RelativeLayout layout_2;
	/* ****控件变量**** */
	private RelativeLayout layout_news_main, layout_youmo, layout_jiankang,layout_miaohui,layout_minsu;
	
	private TextView tv_bar_youmo, tv_bar_jiankang,tv_bar_minsu,tv_bar_miaohui;
	
	private List<TitleEntity> titList;


	private LayoutInflater inflater;
	View page;
	// 移动背景变量
	private RelativeLayout relativeLayout;
	/**
	 * Current left x of the highlight, used as the start of each move in toSelectItems and then
	 * set to the target.
	 */
	int startX;//滑动的左上点x坐标
	TextView tv_front;
	String path = Constans.ROOT_URL
			+ "index.php/category_interface/getYNErCategory?siteid="+"514"+"&type="+"shbk";
	/**
	 * One tab's width: a quarter of the screen at first, later the measured width of layout_youmo.
	 */
	int avg_width = 0;
	Intent intent;
	/**
	 * Indexes 0 to 3 follow tab order: 墒情, 苗情, 灾情, 病虫情.
	 */
	private int[] tid = new int[] { 515, 516,517,518 };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to precede setContentView, since window features are only accepted before content
		// exists.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 加入activity
		SoftApplication appState = (SoftApplication) this.getApplication();
		appState.addActivity(this);
		setContentView(R.layout.layout_siqing_news);
		TextView tv=(TextView) findViewById(R.id.category_title);
		tv.setText(getIntent().getStringExtra("title"));
		initViews();
	}

	/**
	 * Opens the tab given by indexFlag, defaulting to 0. At this point in onCreate the tab views
	 * normally have width 0, so the guard keeps the screen-based avg_width. For example, on a 1080
	 * px screen each tab is 270 px and index 3 moves the highlight from 0 to 810.
	 */
	private void toSelectItems() {
		intent = getIntent();
		int index = intent.getIntExtra("indexFlag", 0);
		int laidOutWidth = findViewById(R.id.layout_youmo).getWidth();
		if (laidOutWidth > 0) {
			avg_width = laidOutWidth;
		}
		switch (index) {
		case 0:
			MoveBg.moveFrontBg(relativeLayout, startX, 0, 0, 0);
			startX = 0;
			intent = new Intent(SiQingJianCeMainActivity.this,
					TabTopicnoTitleActivity.class);
			tv_front.setText("墒情");
			intent.putExtra("lid", 0);
			intent.putExtra("tid", tid[0]);
			intent.putExtra("title", "墒情");
			page = getLocalActivityManager().startActivity("activity1",
					intent).getDecorView();
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			layout_news_main.addView(page, params1);
			break;

		case 1:
			MoveBg.moveFrontBg(relativeLayout, startX, avg_width, 0, 0);
			startX = avg_width;

			intent = new Intent(SiQingJianCeMainActivity.this,
					TabTopicnoTitleActivity.class);
			tv_front.setText("苗情");
			intent.putExtra("lid", 0);
			intent.putExtra("tid", tid[1]);
			intent.putExtra("title", "苗情");
			page = getLocalActivityManager().startActivity("activity2",
					intent).getDecorView();
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			layout_news_main.addView(page, params2);
			break;
		case 2:
			// The third tab starts two tab widths in; with 270 px tabs the target is 540.
			MoveBg.moveFrontBg(relativeLayout, startX, avg_width * 2, 0, 0);
			startX = avg_width * 2;
			intent = new Intent(SiQingJianCeMainActivity.this,
					TabTopicnoTitleActivity.class);
			tv_front.setText("灾情");
			intent.putExtra("lid", 0);
			intent.putExtra("tid", tid[2]);
			intent.putExtra("title", "灾情");
			page = getLocalActivityManager().startActivity("activity3",
					intent).getDecorView();
			RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			layout_news_main.addView(page, params3);
			break;
		case 3:
			MoveBg.moveFrontBg(relativeLayout, startX, avg_width * 3, 0, 0);
			startX = avg_width * 3;
			intent = new Intent(SiQingJianCeMainActivity.this,
					TabTopicnoTitleActivity.class);
			tv_front.setText("病虫情");
			intent.putExtra("lid", 0);
			intent.putExtra("tid", tid[3]);
			intent.putExtra("title", "病虫情");
			page = getLocalActivityManager().startActivity("activity4",
					intent).getDecorView();
			RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			layout_news_main.addView(page, params4);
			break;
		// For an unknown index no page is added and intent stays the launch intent, which the
		// listener later changes with setClass.
		default:
			break;
		}
	}

	private void initViews() {
		Button back_btt = (Button) findViewById(R.id.news_view_back);
		back_btt.setOnClickListener(this);
		layout_2=(RelativeLayout)findViewById(R.id.layout_title_bar);
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout_news_main = (RelativeLayout) findViewById(R.id.layout_news_main);
		
		layout_youmo = (RelativeLayout) findViewById(R.id.layout_youmo);
		layout_jiankang = (RelativeLayout) findViewById(R.id.layout_jiankang);
		layout_minsu = (RelativeLayout) findViewById(R.id.layout_minsu);
		layout_miaohui = (RelativeLayout) findViewById(R.id.layout_miaohui);
		layout_youmo.setOnClickListener(onClickListener);
		layout_jiankang.setOnClickListener(onClickListener);
		layout_minsu.setOnClickListener(onClickListener);
		layout_miaohui.setOnClickListener(onClickListener);
		relativeLayout = new RelativeLayout(this);
		tv_front = new TextView(this);
		tv_front.setBackgroundResource(R.drawable.slidebar);
		
		relativeLayout.setGravity(Gravity.CENTER);
		tv_front.setTextColor(Color.WHITE);
		tv_front.setText("墒情");
		tv_front.setGravity(Gravity.CENTER);
		
		// 获取屏幕宽度，平分给每个标题
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		// Integer division drops any remainder; for example, 1081 px gives 270 px per tab.
		avg_width = width / 4;
		RelativeLayout.LayoutParams params = new LayoutParams(avg_width,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		RelativeLayout.LayoutParams params_text = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params_text.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		// The label sits inside relativeLayout, so moving that container moves both the slidebar
		// background and the text.
		relativeLayout.addView(tv_front, params_text);
		layout_2.addView(relativeLayout, params);
		// Called last so the highlight, its label and avg_width are already set up when the
		// initial tab is chosen.
		toSelectItems();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_view_back:
			this.finish();
			break;
		}
	}
	

	/**
	 * Tap handler for the four tab areas. layout_youmo maps to index 0, layout_jiankang to 1,
	 * layout_minsu to 2 and layout_miaohui to 3, and each moves the highlight to index times
	 * avg_width. It then restarts the child under that tab's id with the matching tid and title
	 * and swaps the page into layout_news_main.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// The listener's own record of the highlight's x. It starts at 0 and does not share the
		// activity's startX field.
		int startX;
		@Override
		public void onClick(View v) {

			// Taken from the laid-out tab on every tap, so offsets follow the drawn tab width
			// rather than the screen quarter.
			avg_width = findViewById(R.id.layout_youmo).getWidth();
			switch (v.getId()) {

			case R.id.layout_youmo:
				MoveBg.moveFrontBg(relativeLayout, startX, 0, 0, 0);
				startX = 0;
				tv_front.setText("墒情");
				page = inflater.inflate(R.layout.layout_news_top, null);
				// Mutates the intent stored by toSelectItems; the new extras replace the previous
				// values under the same keys.
				intent.setClass(SiQingJianCeMainActivity.this,TabTopicnoTitleActivity.class);
				intent.putExtra("lid", 0);
				intent.putExtra("tid", tid[0]);
				intent.putExtra("title", "墒情");
				page = getLocalActivityManager().startActivity("activity1",
						intent).getDecorView();
				break;

			case R.id.layout_jiankang:
				MoveBg.moveFrontBg(relativeLayout, startX, avg_width, 0, 0);
				startX = avg_width;
				tv_front.setText("苗情");
				page = inflater.inflate(R.layout.layout_news_top, null);
				intent.setClass(SiQingJianCeMainActivity.this,TabTopicnoTitleActivity.class);
				intent.putExtra("lid", 0);
				intent.putExtra("tid",tid[1]);
				intent.putExtra("title", "苗情");
				page = getLocalActivityManager().startActivity("activity2",
						intent).getDecorView();
				break;
			case R.id.layout_minsu:
				// With 270 px tabs, a tap on 灾情 sends the highlight to 540.
				MoveBg.moveFrontBg(relativeLayout, startX, avg_width * 2, 0, 0);
				startX = avg_width * 2;
				tv_front.setText("灾情");
				page = inflater.inflate(R.layout.layout_news_top, null);
				intent.setClass(SiQingJianCeMainActivity.this,TabTopicnoTitleActivity.class);
				intent.putExtra("lid", 0);
				intent.putExtra("tid",tid[2]);
				intent.putExtra("title", "灾情");
				page = getLocalActivityManager().startActivity("activity3",
						intent).getDecorView();
				break;
			case R.id.layout_miaohui:
				// 病虫情 is the fourth slot, so with 270 px tabs the highlight goes to 810.
				MoveBg.moveFrontBg(relativeLayout, startX, avg_width * 3, 0, 0);
				startX = avg_width * 3;
				tv_front.setText("病虫情");
				page = inflater.inflate(R.layout.layout_news_top, null);
				intent.setClass(SiQingJianCeMainActivity.this,TabTopicnoTitleActivity.class);
				intent.putExtra("lid", 0);
				intent.putExtra("tid",tid[3]);
				intent.putExtra("title", "病虫情");
				page = getLocalActivityManager().startActivity("activity4",
						intent).getDecorView();
				break;
			}
			// Removing the old page first means only the chosen tab's view stays in the content
			// area.
			layout_news_main.removeAllViews();
			layout_news_main.addView(page, params);
		}
	};
}
