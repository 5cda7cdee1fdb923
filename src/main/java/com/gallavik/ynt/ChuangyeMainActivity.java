/*
 * Hosts a three-tab screen as an ActivityGroup: a title bar with a sliding highlight labelled 案例,
 * 项目 or 发布, and a content area showing the window of a child activity started through the local
 * activity manager. onCreate builds the views, then toSelectItems opens the tab chosen by the
 * launch extra indexFlag. Tapping a tab layout runs the anonymous listener. It slides the
 * highlight to that tab's x offset, retargets the shared intent field, starts the matching child
 * activity and swaps its decor view into layout_news_main. The highlight position is kept in
 * startX and the column width in avg_width.
 */
package com.gallavik.ynt;

import android.app.ActivityGroup;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavik.ynt.adapter.GalleryTabAdapter;
import com.gallavik.ynt.entity.TitleEntity;
import com.gallavik.ynt.listener.GellOnItemClickListener;
import com.gallavik.ynt.utils.MoveBg;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.widget.Constans;

import java.util.List;

public class ChuangyeMainActivity extends ActivityGroup implements OnClickListener {

	private RelativeLayout layout_news_main;
	private RelativeLayout layout_gushi, layout_xiangmu, layout_fabu;

	/**
	 * Starts as the launch intent. toSelectItems replaces it with a child intent for index 0 or 1,
	 * and both click handlers then retarget this same object with setClass, so extras put by
	 * earlier taps or by toSelectItems stay on it unless overwritten.
	 */
	Intent intent;
	RelativeLayout layout_2;
	TextView tv_front;
	private LayoutInflater inflater;
	/**
	 * Decor view of the child activity currently shown in layout_news_main.
	 */
	View page;

	private LinearLayout linea;

	/**
	 * Highlight block in the title bar. MoveBg slides this whole block, and tv_front inside it
	 * carries the tab label.
	 */
	private RelativeLayout relativeLayout;

	private List<TitleEntity> titList;

	/**
	 * x offset the highlight was last moved to, used as the start of the next slide.
	 */
	int startX;

	/**
	 * Width of one tab column in pixels. It is estimated from the screen width in initViews and
	 * re-read from layout_fabu's measured width on each tap.
	 */
	int avg_width = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requestWindowFeature throws once content has
		// been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = (SoftApplication) this.getApplication();
		appState.addActivity(this);
		setContentView(R.layout.layout_chuangye_news);

		initViews();

	}

	private void initViews() {
		// Marks index 4 as selected in the shared Constans state. The gallery selection and its
		// item listener below use the same index.
		Constans.onSelectId = 4;
		Gallery tab_gGallery = (Gallery) findViewById(R.id.tab_gallery);
		GalleryTabAdapter gta = new GalleryTabAdapter(this, Constans.tab_galls);
		tab_gGallery.setAdapter(gta);
		tab_gGallery.setSelection(4);
		tab_gGallery.setOnItemClickListener(new GellOnItemClickListener(
				4, this));
		Button back_btt = (Button) findViewById(R.id.news_view_back);
		back_btt.setOnClickListener(this);
		layout_2 = (RelativeLayout) findViewById(R.id.layout_title_bar);
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		layout_news_main = (RelativeLayout) findViewById(R.id.layout_news_main);
		layout_fabu = (RelativeLayout) findViewById(R.id.layout_fabu);
		layout_gushi = (RelativeLayout) findViewById(R.id.layout_gushi);
		layout_xiangmu = (RelativeLayout) findViewById(R.id.layout_xiangmu);
		layout_fabu.setOnClickListener(onClickListener);
		layout_gushi.setOnClickListener(onClickListener);
		layout_xiangmu.setOnClickListener(onClickListener);

		relativeLayout = new RelativeLayout(this);
		tv_front = new TextView(this);
		tv_front.setBackgroundResource(R.drawable.slidebar);
		relativeLayout.setGravity(Gravity.CENTER);
		tv_front.setTextColor(Color.WHITE);
		tv_front.setText("案例");
		tv_front.setGravity(Gravity.CENTER);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// One third of the screen width minus 20 px. For example, a 1080 px screen gives (1080 -
		// 20) / 3 = 353 with integer division, so the three highlight offsets are 0, 353 and 706.
		avg_width = (dm.widthPixels - 20) / 3;

		// The highlight block takes one column's width and is vertically centred in the title bar.
		// The label inside wraps its text and is centred by the block's gravity.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				avg_width, LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		relativeLayout.addView(tv_front, param2);
		layout_2.addView(relativeLayout, param);
		// Runs last so the highlight and content area exist before the first child activity is
		// shown.
		toSelectItems();
	}

	private void toSelectItems() {
		intent = getIntent();
		// Only 0 (案例) and 1 (项目) are handled. Any other value moves nothing, adds no page and
		// leaves the launch intent in the intent field.
		int selectedIndex = intent.getIntExtra("indexFlag", 0);
		switch (selectedIndex) {
		case 0:// 案例
			// Slides from the stored startX before startX is updated, because the new value
			// becomes the origin of the next slide.
			MoveBg.moveFrontBg(relativeLayout, startX, 0, 0, 0);
			startX = 0;

			intent = new Intent(this, TabNewsTopForCandMActivity.class);
			tv_front.setText("案例");
			intent.putExtra("type", 1);
			intent.putExtra("cid", 1);
			intent.putExtra("title", "案例");
			// The local activity manager keys child activities by this id, and the decor view of
			// the child's window is what gets embedded.
			page = getLocalActivityManager().startActivity("activity1", intent)
					.getDecorView();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			layout_news_main.addView(page, params);
			break;
		case 1:// 项目
			MoveBg.moveFrontBg(relativeLayout, startX, avg_width, 0, 0);
			startX = avg_width;
			intent = new Intent(this, TabNewsTopForCandMActivity.class);
			tv_front.setText("项目");
			intent.putExtra("type", 2);
			intent.putExtra("cid", 1);
			intent.putExtra("title", "项目");
			page = getLocalActivityManager().startActivity("activity2", intent)
					.getDecorView();
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			layout_news_main.addView(page, params2);
			break;
		}
	}

	/**
	 * In the shown code this is registered only on the back button. The tab branches repeat the
	 * anonymous listener, except that 发布 here opens ShiChangFaBuActivity.
	 */
	@Override
	public void onClick(View v) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Re-read on each tap so target offsets follow the laid-out column width. For example, a
		// 353 px column gives targets 0, 353 and 706.
		avg_width = findViewById(R.id.layout_fabu).getWidth();
		switch (v.getId()) {
		case R.id.layout_gushi:
			MoveBg.moveFrontBg(relativeLayout, startX, 0, 0, 0);
			startX = 0;
			tv_front.setText("案例");
			page = inflater.inflate(R.layout.layout_news_top, null);
			intent.setClass(ChuangyeMainActivity.this,
					TabNewsTopForCandMActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("cid", 1);
			intent.putExtra("title", "案例");
			page = getLocalActivityManager().startActivity("activity1", intent)
					.getDecorView();
			break;
		case R.id.layout_xiangmu:
			MoveBg.moveFrontBg(relativeLayout, startX, avg_width, 0, 0);
			startX = avg_width;
			tv_front.setText("项目");
			page = inflater.inflate(R.layout.layout_news_top, null);
			intent.setClass(ChuangyeMainActivity.this,
					TabNewsTopForCandMActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("cid", 1);
			intent.putExtra("title", "项目");
			page = getLocalActivityManager().startActivity("activity2", intent)
					.getDecorView();
			break;
		case R.id.layout_fabu:
			MoveBg.moveFrontBg(relativeLayout, startX, avg_width * 2, 0, 0);
			startX = avg_width * 2;
			tv_front.setText("发布");
			page = inflater.inflate(R.layout.layout_news_top, null);
			intent.setClass(ChuangyeMainActivity.this,
					ShiChangFaBuActivity.class);
			intent.putExtra("my_id", "chuangye");
			page = getLocalActivityManager().startActivity("activity3", intent)
					.getDecorView();
			break;
		case R.id.news_view_back:
			finish();
			break;
		}
		// Every branch ends by replacing the content area's children with page, so only one child
		// window is shown at a time. After the back branch this re-adds the current page.
		layout_news_main.removeAllViews();
		layout_news_main.addView(page, params);
	}

	private OnClickListener onClickListener = new OnClickListener() {
		// Shadows the activity's startX and starts at 0, so slides started here are tracked apart
		// from the offset that toSelectItems stored.
		int startX;
		// Built once with the listener and reused for every page it adds.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		@Override
		public void onClick(View v) {
			avg_width = findViewById(R.id.layout_fabu).getWidth();
			switch (v.getId()) {
			case R.id.layout_gushi:
				MoveBg.moveFrontBg(relativeLayout, startX, 0, 0, 0);
				startX = 0;
				tv_front.setText("案例");
				page = inflater.inflate(R.layout.layout_news_top, null);
				intent.setClass(ChuangyeMainActivity.this,
						TabNewsTopForCandMActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("cid", 1);
				intent.putExtra("title", "案例");
				page = getLocalActivityManager().startActivity("activity1",
						intent).getDecorView();
				break;
			case R.id.layout_xiangmu:
				MoveBg.moveFrontBg(relativeLayout, startX, avg_width, 0, 0);
				startX = avg_width;
				tv_front.setText("项目");
				page = inflater.inflate(R.layout.layout_news_top, null);
				intent.setClass(ChuangyeMainActivity.this,
						TabNewsTopForCandMActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("cid", 1);
				intent.putExtra("title", "项目");
				page = getLocalActivityManager().startActivity("activity2",
						intent).getDecorView();
				break;
			case R.id.layout_fabu:
				MoveBg.moveFrontBg(relativeLayout, startX, avg_width * 2, 0, 0);
				startX = avg_width * 2;
				tv_front.setText("发布");
				page = inflater.inflate(R.layout.layout_news_top, null);
				// The 发布 tab opens ShiChangFaBuAllActivity here, with my_id set to chuangye on the
				// same reused intent.
				intent.setClass(ChuangyeMainActivity.this,
						ShiChangFaBuAllActivity.class);
				intent.putExtra("my_id", "chuangye");
				page = getLocalActivityManager().startActivity("activity3",
						intent).getDecorView();
				break;
			}

			// Without removeAllViews, each tap would stack another child window on top of the
			// previous one.
			layout_news_main.removeAllViews();
			layout_news_main.addView(page, params);
		}

	};
}
