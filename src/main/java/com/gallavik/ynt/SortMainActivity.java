/*
 * Hosts six category tabs, each embedding a TabNewsTopActivity through the activity group's
 * LocalActivityManager. onCreate starts MyTask with the category URL. Its back callback parses the
 * reply into titList, maps tab names to tid values, and only then calls initViews. initViews wires
 * the tab listeners, adds the sliding highlight label tv_front and opens the tab named by the
 * indexFlag extra. Tab taps move the highlight by multiples of avg_width and replace the content
 * area with that tab's embedded activity, passing its tid, a fixed lid of "0" and the tab title.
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
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.asytask.MyTask;
import com.gallavik.ynt.entity.TitleEntity;
import com.gallavik.ynt.utils.MoveBg;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.widget.Constans;

import java.util.List;

public class SortMainActivity extends ActivityGroup implements View.OnClickListener {
	private RelativeLayout layout_news_main; // 下方内容区域
	private TextView tv_bar_zhongzhi, tv_bar_xumu, tv_bar_shuiguo,
			tv_bar_shucai, tv_bar_huamu, tv_bar_nongji; // 信息名
	/**
	 * Highlight label laid over the title bar; it is moved to the selected tab and its text set to
	 * that tab's name.
	 */
	TextView tv_front;
	/**
	 * The view currently shown in layout_news_main, kept between taps.
	 */
	View page;
	private LayoutInflater inflater;
	/**
	 * Category query URL handed to MyTask, built once from Constans.ROOT_URL with a fixed site id
	 * and type.
	 */
	String path = Constans.ROOT_URL
			+ "index.php/category_interface/getYNErCategory?siteid="
			+ "3739" + "&type=nykj";
	private List<TitleEntity> titList;
	/**
	 * Starts as the launching Intent and is replaced by a TabNewsTopActivity Intent in
	 * toSelectItems when indexFlag is 0 to 3. The tab listener then reuses it, resetting its class
	 * and overwriting its extras.
	 */
	Intent intent;
	RelativeLayout layout_2;
	/**
	 * Offset of the highlight after toSelectItems; the tab listener keeps a separate startX of its
	 * own.
	 */
	int startX; // 前景条初始位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 添加Activity到栈
		SoftApplication appState = (SoftApplication) getApplication();
		appState.addActivity(this);
		setContentView(R.layout.layout_news);
		// initViews is called only from bui.back, so the tab bar is wired only after MyTask hands
		// back its result.
		new MyTask(this, bui).execute(path);
	}

	/**
	 * Callback given to MyTask. If parsing yields null, tid stays null, and the tab code never
	 * reads it because it checks titList first.
	 */
	MyTask.BackUI bui = new MyTask.BackUI() {
		String name;

		@Override
		public void back(String result) {
			titList = JsonPaser.getArrayDatas(TitleEntity.class, result);
			if (titList != null) {
				// Slots 0 to 5 follow the six tabs in order. Any name not matched goes to slot 5,
				// the last tab. The array always holds six slots, one per tab.
				tid = new String[6];
				for (int i = 0; i < titList.size(); i++) {
					name = titList.get(i).getTname();
					if ("种植".equals(name))
						tid[0] = titList.get(i).getTid();
					else if ("畜牧".equals(name))
						tid[1] = titList.get(i).getTid();
					else if ("水果".equals(name))
						tid[2] = titList.get(i).getTid();
					else if ("蔬菜".equals(name))
						tid[3] = titList.get(i).getTid();
					else if ("花木".equals(name))
						tid[4] = titList.get(i).getTid();
					else
						tid[5] = titList.get(i).getTid();
				}
			}

			// Runs even when titList is null, so the tab bar and highlight still appear.
			initViews();
		}
	};

	/**
	 * Must run after setContentView because it looks up the tab views. It takes R.id.layout's
	 * current width as avg_width, which is both the highlight's width and the step between tab
	 * positions.
	 */
	private void initViews() {
		Button back_btt = (Button) findViewById(R.id.news_view_back);
		back_btt.setOnClickListener(this);
		layout_2 = (RelativeLayout) findViewById(R.id.layout_title_bar);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout_news_main = (RelativeLayout) findViewById(R.id.layout_news_main);
		tv_bar_zhongzhi = (TextView) findViewById(R.id.tv_title_bar_zhogzhi);
		tv_bar_xumu = (TextView) findViewById(R.id.tv_title_bar_xumu);
		tv_bar_shuiguo = (TextView) findViewById(R.id.tv_title_bar_shuiguo);
		tv_bar_shucai = (TextView) findViewById(R.id.tv_title_bar_shucai);
		tv_bar_huamu = (TextView) findViewById(R.id.tv_title_bar_huamu);
		tv_bar_nongji = (TextView) findViewById(R.id.tv_title_bar_nongji);
		tv_bar_zhongzhi.setOnClickListener(onClickListener);
		tv_bar_xumu.setOnClickListener(onClickListener);
		tv_bar_shuiguo.setOnClickListener(onClickListener);
		tv_bar_shucai.setOnClickListener(onClickListener);
		tv_bar_huamu.setOnClickListener(onClickListener);
		tv_bar_nongji.setOnClickListener(onClickListener);
		tv_front = new TextView(this);
		tv_front.setBackgroundResource(R.drawable.slidebar);
		tv_front.setTextColor(Color.WHITE);
		tv_front.setText("种植"); // 默认第一个
		tv_front.setGravity(Gravity.CENTER);
		avg_width = findViewById(R.id.layout).getWidth(); // 平分
		LayoutParams param = new LayoutParams(avg_width,
				LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE); // 垂直居中
		layout_2.addView(tv_front, param);

		// 进来时跳转到某个位置
		toSelectItems();
	}

	/**
	 * Opens the tab given by the indexFlag extra, defaulting to 0. Only values 0 to 3 are handled;
	 * any other value leaves the highlight, the content area and the intent field as they were.
	 */
	private void toSelectItems() {
		intent = this.getIntent();
		int index = intent.getIntExtra("indexFlag", 0);
		switch (index) {
		case 0:
			// Moves the highlight from startX to this tab's offset, then records that offset. The
			// label, extras and content are set only when titList is not null.
			MoveBg.moveFrontBg(tv_front, startX, 0, 0, 0);
			startX = 0;
			intent = new Intent(this, TabNewsTopActivity.class);
			if (titList != null) {
				tv_front.setText("种植");
				intent.putExtra("lid", "0");
				intent.putExtra("tid", tid[0]);
				intent.putExtra("title", "种植");
				// The id string keys this tab's embedded activity in the LocalActivityManager and
				// matches the id the tab listener uses for the same tab. Its decor view becomes
				// the page added to the content area.
				page = getLocalActivityManager().startActivity("activity1",
						intent).getDecorView();
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				layout_news_main.addView(page, params);
			}
			break;
		case 1:
			MoveBg.moveFrontBg(tv_front, startX, avg_width, 0, 0);
			startX = avg_width;
			intent = new Intent(this, TabNewsTopActivity.class);
			if (titList != null) {
				tv_front.setText("畜牧");
				intent.putExtra("lid", "0");
				intent.putExtra("tid", tid[1]);
				intent.putExtra("title", "畜牧");
				page = getLocalActivityManager().startActivity("activity2",
						intent).getDecorView();
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				layout_news_main.addView(page, params);
			}
			break;
		case 2:
			MoveBg.moveFrontBg(tv_front, startX, avg_width * 2, 0, 0);
			startX = avg_width * 2;
			intent = new Intent(this, TabNewsTopActivity.class);
			if (titList != null) {
				tv_front.setText("水果");
				intent.putExtra("lid", "0");
				intent.putExtra("tid", tid[2]);
				intent.putExtra("title", "水果");
				page = getLocalActivityManager().startActivity("activity3",
						intent).getDecorView();
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				layout_news_main.addView(page, params);
			}
			break;
		case 3:
			MoveBg.moveFrontBg(tv_front, startX, avg_width * 3, 0, 0);
			startX = avg_width * 3;
			intent = new Intent(this, TabNewsTopActivity.class);
			if (titList != null) {
				tv_front.setText("蔬菜");
				intent.putExtra("lid", "0");
				intent.putExtra("tid", tid[3]);
				intent.putExtra("title", "蔬菜");
				page = getLocalActivityManager().startActivity("activity4",
						intent).getDecorView();
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				layout_news_main.addView(page, params);
			}
			break;
		}

	}

	/**
	 * tid[0] to tid[5] hold the category ids of the six tabs in bar order; the array stays null
	 * until bui.back parses a list.
	 */
	private String[] tid;
	/**
	 * Width of R.id.layout, reread on every tab tap so the offsets follow the current layout.
	 */
	int avg_width = 0; // 宽

	/**
	 * Shared by all six tab labels. It keeps its own startX, beginning at 0 and separate from the
	 * activity field, so each move starts where the previous tap left the highlight.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		int startX; // 移动的起点
		// One LayoutParams instance, reused for every page added to the content area.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		@Override
		public void onClick(View v) {
			avg_width = findViewById(R.id.layout).getWidth(); // 宽
			int id = v.getId();
			if (id == R.id.tv_title_bar_zhogzhi) {
				// Each branch moves the highlight from the last offset to avg_width times the tab
				// index. For example, with avg_width 120, a tap on the third tab (index 2) moves
				// it to 240 and stores 240 as the start of the next move.
				MoveBg.moveFrontBg(tv_front, startX, 0, 0, 0);
				startX = 0;
				tv_front.setText("种植");
				// A plain layout_news_top view is inflated first, so when titList is null that
				// layout is shown instead of an embedded activity.
				page = inflater.inflate(R.layout.layout_news_top, null);
				// Reuses the intent field; putExtra replaces the previous tab's lid, tid and title
				// values.
				intent.setClass(SortMainActivity.this, TabNewsTopActivity.class);
				if (titList != null) {
					intent.putExtra("lid", "0");
					intent.putExtra("tid", tid[0]); // 传递tid参数
					intent.putExtra("title", "种植");
					page = getLocalActivityManager().startActivity("activity1",
							intent).getDecorView();
				}
			} else if (id == R.id.tv_title_bar_xumu) {
				MoveBg.moveFrontBg(tv_front, startX, avg_width, 0, 0);
				startX = avg_width;
				tv_front.setText("畜牧");
				page = inflater.inflate(R.layout.layout_news_top, null);
				intent.setClass(SortMainActivity.this, TabNewsTopActivity.class);
				if (titList != null) {
					intent.putExtra("lid", "0");
					intent.putExtra("tid", tid[1]);
					intent.putExtra("title", "畜牧");
					page = getLocalActivityManager().startActivity("activity2",
							intent).getDecorView();
				}
			} else if (id == R.id.tv_title_bar_shuiguo) {
				MoveBg.moveFrontBg(tv_front, startX, avg_width * 2, 0, 0);
				startX = avg_width * 2;
				tv_front.setText("水果");
				page = inflater.inflate(R.layout.layout_news_top, null);
				intent.setClass(SortMainActivity.this, TabNewsTopActivity.class);
				if (titList != null) {
					intent.putExtra("lid", "0");
					intent.putExtra("tid", tid[2]);
					intent.putExtra("title", "水果");
					page = getLocalActivityManager().startActivity("activity3",
							intent).getDecorView();
				}
			} else if (id == R.id.tv_title_bar_shucai) {
				MoveBg.moveFrontBg(tv_front, startX, avg_width * 3, 0, 0);
				startX = avg_width * 3;
				tv_front.setText("蔬菜");
				page = inflater.inflate(R.layout.layout_news_top, null);
				intent.setClass(SortMainActivity.this, TabNewsTopActivity.class);
				if (titList != null) {
					intent.putExtra("lid", "0");
					intent.putExtra("tid", tid[3]);
					intent.putExtra("title", "蔬菜");
					page = getLocalActivityManager().startActivity("activity4",
							intent).getDecorView();
				}
			} else if (id == R.id.tv_title_bar_huamu) {
				MoveBg.moveFrontBg(tv_front, startX, avg_width * 4, 0, 0);
				startX = avg_width * 4;
				tv_front.setText("花木");
				page = inflater.inflate(R.layout.layout_news_top, null);
				intent.setClass(SortMainActivity.this, TabNewsTopActivity.class);
				if (titList != null) {
					intent.putExtra("lid", "0");
					intent.putExtra("tid", tid[4]);
					intent.putExtra("title", "花木");
					page = getLocalActivityManager().startActivity("activity5",
							intent).getDecorView();
				}
			} else if (id == R.id.tv_title_bar_nongji) {
				MoveBg.moveFrontBg(tv_front, startX, avg_width * 5, 0, 0);
				startX = avg_width * 5;
				tv_front.setText("农机");
				page = inflater.inflate(R.layout.layout_news_top, null);
				intent.setClass(SortMainActivity.this, TabNewsTopActivity.class);
				if (titList != null) {
					intent.putExtra("lid", "0");
					intent.putExtra("tid", tid[5]);
					intent.putExtra("title", "农机");
					page = getLocalActivityManager().startActivity("activity6",
							intent).getDecorView();
				}
			}
			// Clears the content area before adding the new page so only one tab's view is shown.
			// A tap whose id matches no branch re-adds the previous page.
			layout_news_main.removeAllViews();
			layout_news_main.addView(page, params);
		}
	};

	/**
	 * Only the back button is registered with this listener; tapping it closes the tab host.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.news_view_back) {
			finish();
		}

	}
}
