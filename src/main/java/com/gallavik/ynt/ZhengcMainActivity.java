/*
 * Shows a three-tab screen of policy categories. onCreate starts a background fetch of the
 * category list. The bui callback maps each known category name to its id and only then builds the
 * views, so the tabs stay inert until the response arrives. A sliding label in the title bar marks
 * the chosen tab. Choosing a tab, either through the "indexFlag" extra or by a click, moves the
 * label from startX to that tab's offset and embeds a hosted child activity in the content area,
 * passing it the category id and title. titList, tid, intent and startX are shared across these
 * steps.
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.asytask.MyTask;
import com.gallavik.ynt.asytask.MyTask.BackUI;
import com.gallavik.ynt.entity.TitleEntity;
import com.gallavik.ynt.utils.MoveBg;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.widget.Constans;

import java.util.List;

public class ZhengcMainActivity extends ActivityGroup implements OnClickListener {
    private LayoutInflater inflater;
    RelativeLayout layout_2;
    String path = Constans.ROOT_URL + "index.php/category_interface/getYNErCategory?siteid="
	    + "3739" + "&type=zcfg";
    private List<TitleEntity> titList;
    /**
     * Category ids by tab position (0, 1, 2), filled in bui. A slot stays null when the response
     * has no entry with that name.
     */
    private String[] tid;
    Intent intent;
    View page;
    private RelativeLayout layout_zonghe;
    private RelativeLayout layout_zhengce;
    private RelativeLayout layout_banshi;
    /**
     * Width of one tab in pixels, used as the step between tab offsets for the sliding label.
     */
    int avg_width = 0;
    private RelativeLayout layout_news_main;
    private RelativeLayout relativeLayout;
    TextView tv_front;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	SoftApplication appState = (SoftApplication) getApplication();
	appState.addActivity(this);
	this.setContentView(R.layout.layout_zhengce_news);

	LogUtil.LogE("url_news_list", "path " + path);
	// The result arrives in bui.back, which calls initViews; the back button and the tab listeners
	// are wired there, not here.
	new MyTask(this, bui).execute(path);

    }

    private OnClickListener onClickListener = new OnClickListener() {

	// One params object is shared by every click, so each embedded page fills the content area.
	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
		LayoutParams.FILL_PARENT);

	@Override
	public void onClick(View v) {
	    // Re-read on each click so the slide offsets follow the tab's current width.
	    avg_width = findViewById(R.id.layout_zonghe).getWidth();
	    switch (v.getId()) {
	    case R.id.layout_zonghe:
		// With a tab width of 240, this tab's target x is 0, the second tab's is 240 and the third
		// tab's is 480; startX then records the new position for the next move.
		MoveBg.moveFrontBg(relativeLayout, startX, 0, 0, 0);
		startX = 0;
		tv_front.setText("综合法规");

		// A plain inflated layout is shown when titList is null. It is replaced by the child
		// activity's window only when the category list parsed.
		page = inflater.inflate(R.layout.layout_news_top, null);
		intent.setClass(ZhengcMainActivity.this, TabNewsTopNopictureActivity.class);
		if (titList != null) {
		    intent.putExtra("lid", "0");
		    intent.putExtra("tid", tid[0]);
		    intent.putExtra("title", "综合法规");
		    page = getLocalActivityManager().startActivity("activity1", intent).getDecorView();
		}
		break;
	    case R.id.layout_zhengce:
		MoveBg.moveFrontBg(relativeLayout, startX, avg_width, 0, 0);
		startX = avg_width;
		tv_front.setText("政策解读");
		page = inflater.inflate(R.layout.layout_news_top, null);
		intent.setClass(ZhengcMainActivity.this, TabNewsTopNopictureActivity.class);

		if (titList != null) {
		    intent.putExtra("lid", "0");
		    intent.putExtra("tid", tid[1]);
		    intent.putExtra("title", "政策解读");
		    page = getLocalActivityManager().startActivity("activity2", intent).getDecorView();
		}
		break;
	    case R.id.layout_banshi:
		MoveBg.moveFrontBg(relativeLayout, startX, avg_width * 2, 0, 0);
		startX = avg_width * 2;
		tv_front.setText("办事指南");
		page = inflater.inflate(R.layout.layout_news_top, null);
		intent.setClass(ZhengcMainActivity.this, TabNewsTopNopictureActivity.class);

		if (titList != null) {
		    intent.putExtra("lid", "0");
		    intent.putExtra("tid", tid[2]);
		    intent.putExtra("title", "办事指南");
		    page = getLocalActivityManager().startActivity("activity3", intent).getDecorView();
		}
		break;

	    }
	    // The previous page is removed first, so only one page occupies the content area.
	    layout_news_main.removeAllViews();
	    layout_news_main.addView(page, params);
	}
    };

    BackUI bui = new BackUI() {
	String name;

	@Override
	public void back(String result) {

	    // When parsing yields null, tid is never created and every tab falls back to the plain
	    // layout.
	    titList = JsonPaser.getArrayDatas(TitleEntity.class, result);
	    if (titList != null) {
		// one slot per fixed category: 0 综合法规, 1 政策解读, 2 办事指南
		tid = new String[3];
		// Names must match exactly. Unknown names are skipped, and a later duplicate overwrites an
		// earlier id.
		for (int i = 0; i < titList.size(); i++) {
		    name = titList.get(i).getTname();
		    if ("综合法规".equals(name)) {
			tid[0] = titList.get(i).getTid();
		    } else if ("政策解读".equals(name)) {
			tid[1] = titList.get(i).getTid();
		    } else if ("办事指南".equals(name)) {
			tid[2] = titList.get(i).getTid();
		    }

		}
	    }
	    // Runs whether or not parsing succeeded, so the views are always built once the task calls
	    // back.
	    initViews();
	}
    };

    private void initViews() {
	Button back_btt = (Button) this.findViewById(R.id.news_view_back);
	back_btt.setOnClickListener(this);

	layout_2 = (RelativeLayout) findViewById(R.id.layout_title_bar);
	inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	layout_news_main = (RelativeLayout) findViewById(R.id.layout_news_main);

	layout_zonghe = (RelativeLayout) findViewById(R.id.layout_zonghe);
	layout_zhengce = (RelativeLayout) findViewById(R.id.layout_zhengce);
	layout_banshi = (RelativeLayout) findViewById(R.id.layout_banshi);

	layout_zonghe.setOnClickListener(onClickListener);
	layout_zhengce.setOnClickListener(onClickListener);
	layout_banshi.setOnClickListener(onClickListener);

	// The sliding label is a white centred TextView on the slidebar background. It sits in a
	// wrapper that is one tab wide and is added to the title bar.
	relativeLayout = new RelativeLayout(this);
	tv_front = new TextView(this);

	tv_front.setBackgroundResource(R.drawable.slidebar);
	relativeLayout.setGravity(Gravity.CENTER);
	tv_front.setTextColor(Color.WHITE);
	tv_front.setText("综合法规");
	tv_front.setGravity(Gravity.CENTER);

	avg_width = findViewById(R.id.layout_zonghe).getWidth();
	RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(avg_width,
		LayoutParams.WRAP_CONTENT);
	param.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

	RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
		LayoutParams.WRAP_CONTENT);
	param2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

	relativeLayout.addView(tv_front, param2);
	layout_2.addView(relativeLayout, param);

	// 跳转至指定item
	toSelectItems();
    }

    /**
     * Current x offset of the sliding label and the start point of its next move. It starts at 0,
     * which matches the first tab.
     */
    int startX;

    private void toSelectItems() {
	intent = getIntent();
	// The default is 0. A value outside 0 to 2 matches no case, so no page is embedded and intent
	// keeps the launching intent.
	int inde = intent.getIntExtra("indexFlag", 0);
	avg_width = findViewById(R.id.layout_zonghe).getWidth();
	switch (inde) {
	case 0:
	    // For example, indexFlag 2 with a tab width of 240 slides the label from 0 to 480.
	    MoveBg.moveFrontBg(relativeLayout, startX, 0, 0, 0);
	    startX = 0;
	    intent = new Intent(this, TabNewsTopNopictureActivity.class);
	    if (titList != null) {
		intent.putExtra("lid", "0");
		intent.putExtra("tid", tid[0]);
		intent.putExtra("title", "综合法规");
		page = getLocalActivityManager().startActivity("activity1", intent).getDecorView();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
			LayoutParams.FILL_PARENT);
		// Unlike the click handler, this adds the page without clearing the content area first.
		layout_news_main.addView(page, params);
	    }
	    break;
	case 1:
	    MoveBg.moveFrontBg(relativeLayout, startX, avg_width, 0, 0);
	    startX = avg_width;
	    intent = new Intent(this, TabNewsTopNopictureActivity.class);
	    if (titList != null) {
		// The label text changes only when titList is set; case 0 relies on the initial text from
		// initViews.
		tv_front.setText("政策解读");
		intent.putExtra("lid", "0");
		intent.putExtra("tid", tid[1]);
		intent.putExtra("title", "政策解读");
		page = getLocalActivityManager().startActivity("activity2", intent).getDecorView();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
			LayoutParams.FILL_PARENT);
		layout_news_main.addView(page, params);
	    }
	    break;
	case 2:
	    MoveBg.moveFrontBg(relativeLayout, startX, avg_width * 2, 0, 0);
	    startX = avg_width * 2;
	    intent = new Intent(this, TabNewsTopNopictureActivity.class);
	    if (titList != null) {
		tv_front.setText("办事指南");
		intent.putExtra("lid", "0");
		intent.putExtra("tid", tid[2]);
		intent.putExtra("title", "办事指南");
		page = getLocalActivityManager().startActivity("activity3", intent).getDecorView();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
			LayoutParams.FILL_PARENT);
		layout_news_main.addView(page, params);
	    }
	    break;

	}
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	// The back button closes this screen.
	case R.id.news_view_back:
	    this.finish();
	    break;
	}
    }
}
