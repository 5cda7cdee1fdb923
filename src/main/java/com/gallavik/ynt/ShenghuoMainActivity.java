/*
 * Shows a four-tab life-topics screen in which each tab hosts an embedded
 * TabNewsTopNopictureActivity inside layout_news_main. onCreate fetches the category list through
 * MyTask. Its callback, bui, parses the JSON into titList, maps each known category name to a tab
 * slot in tid, and only then calls initViews. initViews builds the sliding highlight in the title
 * bar and calls toSelectItems, which opens the tab named by the launch intent's indexFlag. Later
 * tab taps go through onClickListener, which reuses the intent, page, tid and highlight views that
 * this chain set up.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.asytask.MyTask;
import com.gallavik.ynt.asytask.MyTask.BackUI;
import com.gallavik.ynt.entity.TitleEntity;
import com.gallavik.ynt.utils.MoveBg;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.widget.Constans;

import java.util.List;

public class ShenghuoMainActivity extends ActivityGroup implements
		OnClickListener {
	RelativeLayout layout_2;
	private LayoutInflater inflater;
	private RelativeLayout layout_news_main, layout_youmo, layout_jiankang,
			layout_minsu, layout_miaohui;
	View page;
	/**
	 * Current x offset of the highlight as set by toSelectItems; MoveBg gets it as the start point
	 * of a move, and it is then replaced by the new offset.
	 */
	int startX;

	/**
	 * Highlight label that slides under the selected tab and carries that tab's name.
	 */
	TextView tv_front;

	/**
	 * Holder of tv_front; this is the view MoveBg moves between tab positions.
	 */
	private RelativeLayout relativeLayout;
	
	/**
	 * Category list request; siteid and type are fixed in the query string, and bui parses the
	 * response into TitleEntity items.
	 */
	String path=Constans.ROOT_URL+"index.php/category_interface/getYNErCategory?siteid="+"958"+"&type=shbk";
	private List<TitleEntity> titList;
	private TextView tv_bar_youmo;
	private TextView tv_bar_jiankang;
	private TextView tv_bar_minsu;
	private TextView tv_bar_miaohui;
	/**
	 * toSelectItems creates this object, and onClickListener retargets and refills the same object
	 * on each tap.
	 */
	Intent intent;
	/**
	 * Category id per tab position: 0 娱乐, 1 健康, 2 育儿, 3 窍门. The array stays null when titList is
	 * null, and a slot stays null when its name is not in the response.
	 */
	private String[] tid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = ((SoftApplication) getApplication());
		appState.addActivity(this);
		setContentView(R.layout.layout_shenghuo_news);
		new MyTask(this, bui).execute(path);

	}

	/**
	 * Callback handed to MyTask with the response text; it drives the rest of setup, so no tab
	 * view is wired until it has run.
	 */
	BackUI bui = new BackUI() {

		
		String name;
		
		@Override
		public void back(String result) {
			// A null list leaves tid null, and every titList check below then skips launching the
			// embedded activity.
			titList = JsonPaser.getArrayDatas(TitleEntity.class, result);
			if(titList!=null){
				// The array has one slot per tab, not one per entry, so a category named for a
				// higher slot still fits when the server returns fewer than four.
				// For example, 2 entries where one is 窍门 writes tid[3].
				tid=new String[4];
			// Names are matched exactly, so an entry with any other name is ignored; a repeated
			// name overwrites its slot with the later tid.
			for(int i=0;i<titList.size();i++){
				name=titList.get(i).getTname();
				if("娱乐".equals(name)){
					tid[0]=titList.get(i).getTid();
				}else if("健康".equals(name)){
					tid[1]=titList.get(i).getTid();
				}else if("育儿".equals(name)){
					tid[2]=titList.get(i).getTid();
				}else if("窍门".equals(name)){
					tid[3]=titList.get(i).getTid();
				}
			}
			}
			// Called whether or not parsing succeeded, so the tab bar and highlight are built
			// either way.
			initViews();
		}
	};
	/**
	 * Width of the first tab, read again before each move; the highlight offset for tab n is n
	 * times this value.
	 */
	int avg_width = 0;

	/**
	 * Opens the tab chosen by the launch intent's indexFlag extra, which defaults to 0. Example:
	 * indexFlag 2 with a 120 px first tab moves the highlight from startX to 240, labels it 育儿 and
	 * embeds the activity for tid[2].
	 */
	private void toSelectItems() {
		intent = getIntent();
		int index = intent.getIntExtra("indexFlag", 0);
		avg_width = findViewById(R.id.layout_youmo).getWidth();
		switch (index) {
		case 0:
			MoveBg.moveFrontBg(relativeLayout, startX, 0, 0, 0);
			startX = 0;
			
			// The title and tid extras carry the category name and id to the embedded activity;
			// lid is always "0".
			intent = new Intent(this, TabNewsTopNopictureActivity.class);
			if (titList != null) {
				tv_front.setText("娱乐");
				intent.putExtra("lid", "0");
				intent.putExtra("tid", tid[0]);
				intent.putExtra("title", "娱乐");
				// This id string keys the embedded activity in the LocalActivityManager; the
				// matching tap in onClickListener uses the same id.
				page = getLocalActivityManager().startActivity(
						"activity1", intent).getDecorView();
				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				// Unlike onClickListener, this does not clear layout_news_main first, because it
				// is reached from initViews during start-up.
				layout_news_main.addView(page, params);
			}
			break;

		case 1:
			MoveBg.moveFrontBg(relativeLayout, startX, avg_width, 0, 0);

			startX = avg_width;

			intent = new Intent(this, TabNewsTopNopictureActivity.class);
			if (titList != null) {
				tv_front.setText("健康");
				intent.putExtra("lid", "0");
				intent.putExtra("tid", tid[1]);
				intent.putExtra("title", "健康");
				page = getLocalActivityManager().startActivity(
						"activity2", intent).getDecorView();
				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				layout_news_main.addView(page, params);
			}
			break;
		case 2:
			MoveBg.moveFrontBg(relativeLayout, startX, avg_width * 2, 0, 0);
			startX = avg_width * 2;

			intent = new Intent(this, TabNewsTopNopictureActivity.class);
			if (titList != null) {
				tv_front.setText("育儿");
				intent.putExtra("lid", "0");
				intent.putExtra("tid", tid[2]);
				intent.putExtra("title", "育儿");
				page = getLocalActivityManager().startActivity(
						"activity3", intent).getDecorView();
				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				layout_news_main.addView(page, params);
			}
			break;

		case 3:
			MoveBg.moveFrontBg(relativeLayout, startX, avg_width * 3, 0, 0);
			startX = avg_width * 3;

			intent = new Intent(this, TabNewsTopNopictureActivity.class);
			if (titList != null) {
				tv_front.setText("窍门");
				intent.putExtra("lid", "0");
				intent.putExtra("tid", tid[3]);
				intent.putExtra("title", "窍门");
				page = getLocalActivityManager().startActivity(
						"activity4", intent).getDecorView();
				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				layout_news_main.addView(page, params);
			}

			break;
		// An indexFlag outside 0 to 3 moves and embeds nothing, and intent stays the launch
		// intent.
		default:
			break;
		}
	}

	/**
	 * Finds the tab views, attaches onClickListener to all four tabs and this activity to the back
	 * button, then builds the highlight: tv_front inside relativeLayout, added to the title bar
	 * with the first tab's width so that it spans one tab. It ends with toSelectItems, which needs
	 * relativeLayout, tv_front and layout_news_main to be set here.
	 */
	private void initViews() {
		Button back_btt = (Button) this.findViewById(R.id.news_view_back);
		back_btt.setOnClickListener(this);
		layout_2 = (RelativeLayout) findViewById(R.id.layout_title_bar);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		tv_front.setText("娱乐");
		tv_front.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
		avg_width = findViewById(R.id.layout_youmo).getWidth();
		LayoutParams param = new LayoutParams(avg_width,
				LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		LayoutParams param2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		param2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		relativeLayout.addView(tv_front, param2);
		layout_2.addView(relativeLayout, param);

		toSelectItems();

	}

	/**
	 * Tab-tap handler: moves the highlight to the tapped tab's offset, relabels it and swaps the
	 * content of layout_news_main.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		// slide position tracked by the tab listener itself
		int startX;
		// One params object is reused for every page added, so each page fills the content area.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		@Override
		public void onClick(View v) {
			// Read again on every tap so the offsets follow the current tab width.
			avg_width = findViewById(R.id.layout_youmo).getWidth();
			switch (v.getId()) {
			case R.id.layout_youmo:

				MoveBg.moveFrontBg(relativeLayout, startX, 0, 0, 0);
				startX = 0;
				tv_front.setText("娱乐");
				// Inflated first so that, when titList is null, this plain layout is shown in
				// place of an embedded activity.
				page = inflater.inflate(R.layout.layout_news_top, null);
				// Retargets the intent left by toSelectItems; putExtra below overwrites the
				// previous tab's lid, tid and title.
				intent.setClass(ShenghuoMainActivity.this,
						TabNewsTopNopictureActivity.class);
				if (titList != null) {
					intent.putExtra("lid", "0");
					intent.putExtra("tid", tid[0]);
					intent.putExtra("title", "娱乐");
					page = getLocalActivityManager().startActivity(
							"activity1", intent).getDecorView();
				}
				break;
			case R.id.layout_jiankang:

				MoveBg.moveFrontBg(relativeLayout, startX, avg_width, 0, 0);
				startX = avg_width;
				tv_front.setText("健康");
				page = inflater.inflate(R.layout.layout_news_top, null);
				intent.setClass(ShenghuoMainActivity.this,
						TabNewsTopNopictureActivity.class);
				if (titList != null) {
					intent.putExtra("lid", "0");
					intent.putExtra("tid", tid[1]);
					intent.putExtra("title", "健康");
					page = getLocalActivityManager().startActivity(
							"activity2", intent).getDecorView();
				}
				break;
			case R.id.layout_minsu:

				MoveBg.moveFrontBg(relativeLayout, startX, avg_width * 2, 0, 0);
				startX = avg_width * 2;
				tv_front.setText("育儿");
				page = inflater.inflate(R.layout.layout_news_top, null);
				intent.setClass(ShenghuoMainActivity.this,
						TabNewsTopNopictureActivity.class);
				if (titList != null) {
					intent.putExtra("lid", "0");
					intent.putExtra("tid", tid[2]);
					intent.putExtra("title", "育儿");
					page = getLocalActivityManager().startActivity(
							"activity3", intent).getDecorView();
				}

				break;
			case R.id.layout_miaohui:

				MoveBg.moveFrontBg(relativeLayout, startX, avg_width * 3, 0, 0);
				startX = avg_width * 3;
				tv_front.setText("窍门");
				page = inflater.inflate(R.layout.layout_news_top, null);
				intent.setClass(ShenghuoMainActivity.this,
						TabNewsTopNopictureActivity.class);
				if (titList != null) {
					intent.putExtra("lid", "0");
					intent.putExtra("tid", tid[3]);
					intent.putExtra("title", "窍门");
					page = getLocalActivityManager().startActivity(
							"activity4", intent).getDecorView();
				}
				break;
			}
			// Clears the previous page so that only the tapped tab's content remains. A view id
			// outside the four cases leaves page as it was, so that page is removed and added
			// back.
			layout_news_main.removeAllViews();
			layout_news_main.addView(page, params);
		}

	};

	/**
	 * Handles only the back button registered in initViews; any other view id is ignored.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.news_view_back:
			finish();
			break;

		default:
			break;
		}

	}

}
