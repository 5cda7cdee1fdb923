/*
 * Hosts four sub-screens as child activities inside one ActivityGroup and shows the chosen one's
 * window in layout_news_main. A text label on a sliding bar marks the selected tab. MoveBg
 * animates the label from its last position, kept in startX, to the slot of the new tab, and each
 * slot is a quarter of the screen wide. toSelectItems opens the starting tab from the "indexFlag"
 * extra, and the click listener switches tabs afterwards, reusing the shared intent and page
 * fields. A gallery of section tabs sits above, with this screen marked as index 6.
 */
package com.gallavik.ynt;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavik.ynt.adapter.GalleryTabAdapter;
import com.gallavik.ynt.entity.TitleEntity;
import com.gallavik.ynt.listener.GellOnItemClickListener;
import com.gallavik.ynt.utils.MoveBg;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.widget.Constans;

import java.util.List;

public class MeiliMainActivity extends ActivityGroup implements OnClickListener {
	private RelativeLayout layout_news_main;
	private RelativeLayout layout_nongjiale;
	private View layout_miaohui;
	RelativeLayout layout_2;
	private RelativeLayout layout_nongchanpin;
	private RelativeLayout layout_fabu;
	
	TextView tv_front;
	
	private TextView tv_bar_nongjiale;
	private TextView tv_bar_nongchanpin;

	private TextView tv_bar_fabu;
	View page;
	private LayoutInflater inflater;
	Intent intent;
	/**
	 * Left edge of the sliding label, used by toSelectItems as the start of the animation.
	 */
	int startX;
	
	private List<TitleEntity> titList;
	private RelativeLayout relativeLayout;

	/**
	 * Width in pixels of one tab slot.
	 */
	int avg_width = 0;
	
	private String[] tid;

	String path = Constans.ROOT_URL + "index.php/category_interface/getYNErCategory?siteid=" + "3739" + "&type=schq";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = (SoftApplication) this.getApplication();
		appState.addActivity(this);
		this.setContentView(R.layout.layout_meilixiangchun_news);
		initViews();
	}
	
	private void initViews() {
		// Index 6 is used here for the shared selected id, for the gallery selection and for its
		// click listener.
		Constans.onSelectId = 6;
		Gallery tab_gGallery = (Gallery) findViewById(R.id.tab_gallery);
		GalleryTabAdapter gta = new GalleryTabAdapter(this, Constans.tab_galls);
		tab_gGallery.setAdapter(gta);
		tab_gGallery.setSelection(6);
		tab_gGallery.setOnItemClickListener(new GellOnItemClickListener(6, this));
		Button back_btt = (Button) findViewById(R.id.news_view_back);
		back_btt.setOnClickListener(this);
		layout_2 = (RelativeLayout) findViewById(R.id.layout_title_bar);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout_news_main = (RelativeLayout) findViewById(R.id.layout_news_main);
		layout_nongjiale = (RelativeLayout) findViewById(R.id.layout_nongjiale);
		layout_nongchanpin = (RelativeLayout) findViewById(R.id.layout_nongchanpin);
		layout_miaohui = findViewById(R.id.layout_miaohui);
		layout_fabu = (RelativeLayout) findViewById(R.id.layout_fabu);
		layout_nongjiale.setOnClickListener(onClickListener);
		layout_nongchanpin.setOnClickListener(onClickListener);
		layout_miaohui.setOnClickListener(onClickListener);
		layout_fabu.setOnClickListener(onClickListener);
		relativeLayout = new RelativeLayout(this);
		tv_front = new TextView(this);
		tv_front.setBackgroundResource(R.drawable.slidebar);
		relativeLayout.setGravity(Gravity.CENTER);
		tv_front.setTextColor(Color.WHITE);
		tv_front.setText("特产");
		tv_front.setGravity(Gravity.CENTER);
		DisplayMetrics dm = getResources().getDisplayMetrics(); // 用来获取手机屏幕分辨率
		// Splits the screen into four equal slots after taking off 20 pixels; on a 720-pixel-wide
		// screen, (720 - 20) / 4 = 175.
		avg_width = (dm.widthPixels - 20) / 4;
		
		// param sizes the bar's container to one slot, while the label inside keeps its own width
		// through param2.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(avg_width, LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		relativeLayout.addView(tv_front, param2);
		layout_2.addView(relativeLayout, param);
		toSelectItems();
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		case R.id.news_view_back:
			finish();
			break;
		}
	}
	
	private OnClickListener onClickListener = new OnClickListener() {
		// This field is separate from the activity's startX, so the listener starts at 0 wherever
		// toSelectItems placed the bar.
		int startX;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		@Override
		public void onClick(View v) {
			// Re-measures the slot from the laid-out tab, replacing the estimate from initViews;
			// for example, if it measures 180, tapping 发布 moves the bar to 540.
			avg_width = findViewById(R.id.layout_nongjiale).getWidth();
			Constans.moreFlag = true;
			int i = v.getId();
			if (i == R.id.layout_nongchanpin) {
				MoveBg.moveFrontBg(relativeLayout, startX, 0, 0, 0);
				startX = 0;
				tv_front.setText("特产");
				page = inflater.inflate(R.layout.layout_news_top, null);
				// setClass reuses the intent held in the field, so extras put by earlier
				// selections stay on it next to the new ones.
				intent.setClass(MeiliMainActivity.this, TabNewsTopForCandMActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("cid", 3);
				intent.putExtra("title", "特产");
				// Each tab has its own id in the local activity manager, and only the decor view
				// of the returned window is displayed.
				page = getLocalActivityManager().startActivity("activity1", intent).getDecorView();
			} else if (i == R.id.layout_nongjiale) {
				MoveBg.moveFrontBg(relativeLayout, startX, avg_width, 0, 0);
				startX = avg_width;
				tv_front.setText("农家乐");
				page = inflater.inflate(R.layout.layout_news_top, null);
				intent.setClass(MeiliMainActivity.this, TabNewsTopForCandMActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("cid", 3);
				intent.putExtra("title", "农家乐");
				page = getLocalActivityManager().startActivity("activity2", intent).getDecorView();
			} else if (i == R.id.layout_miaohui) {
				MoveBg.moveFrontBg(relativeLayout, startX, avg_width * 2, 0, 0);
				startX = avg_width * 2;
				intent = new Intent(MeiliMainActivity.this, TabNewsTopNopictureActivity.class);
				tv_front.setText("庙会");
				intent.putExtra("lid", "0");
				intent.putExtra("tid", "95");
				intent.putExtra("title", "庙会");
				page = getLocalActivityManager().startActivity("activity3", intent).getDecorView();
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				layout_news_main.removeAllViews();
				layout_news_main.addView(page, params);
			} else if (i == R.id.layout_fabu) {
				MoveBg.moveFrontBg(relativeLayout, startX, avg_width * 3, 0, 0);
				startX = avg_width * 3;
				tv_front.setText("发布");
				page = inflater.inflate(R.layout.layout_news_top, null);
				intent.setClass(MeiliMainActivity.this, ShiChangFaBuAllActivity.class);
				intent.putExtra("my_id", "meili");
				page = getLocalActivityManager().startActivity("activity4", intent).getDecorView();
			}
			// Swaps the shown child window. For a view id that matches no branch, page still holds
			// the last window, and that window is shown again.
			layout_news_main.removeAllViews();
			layout_news_main.addView(page, params);
		}
	};

	private void toSelectItems() {
		// Replaces the field first with the intent that started this activity, then with a new
		// intent for the chosen tab.
		intent = getIntent();
		// Only 0 and 1 open a tab; any other value leaves layout_news_main without a child window
		// until a tab is clicked.
		int inde = intent.getIntExtra("indexFlag", 0);// 0: 特产
		// 1: 农家乐
		switch (inde) {
		case 0:
			MoveBg.moveFrontBg(relativeLayout, startX, 0, 0, 0);
			startX = 0;
			intent = new Intent(MeiliMainActivity.this, TabNewsTopForCandMActivity.class);
			tv_front.setText("特产");
			intent.putExtra("type", 1);
			intent.putExtra("cid", 3);
			intent.putExtra("title", "特产");
			page = getLocalActivityManager().startActivity("activity1", intent).getDecorView();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// Adds the window without clearing the container first, unlike the click listener.
			layout_news_main.addView(page, params);
			break;
		case 1:
			MoveBg.moveFrontBg(relativeLayout, startX, avg_width, 0, 0);
			startX = avg_width;
			intent = new Intent(MeiliMainActivity.this, TabNewsTopForCandMActivity.class);
			tv_front.setText("农家乐");
			intent.putExtra("type", 2);
			intent.putExtra("cid", 3);
			intent.putExtra("title", "农家乐");
			page = getLocalActivityManager().startActivity("activity2", intent).getDecorView();
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layout_news_main.addView(page, p);
			break;
		}
	}
}
