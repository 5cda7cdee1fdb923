/*
 * Hosts three child activities (Q&A, classroom, call) inside one content area of an ActivityGroup,
 * beneath a tab gallery and a title bar with a sliding highlight label. initViews builds the
 * gallery and the highlight, then toSelectItems opens the first child. Clicking a tab moves the
 * highlight to that tab's slot, starts the matching child through the local activity manager, and
 * puts its window view into layout_news_main. bui maps the fetched category names to tab ids and
 * then runs initViews again.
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
import android.view.Window;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.adapter.GalleryTabAdapter;
import com.gallavik.ynt.asytask.MyTask;
import com.gallavik.ynt.entity.TitleEntity;
import com.gallavik.ynt.listener.GellOnItemClickListener;
import com.gallavik.ynt.utils.MoveBg;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.widget.Constans;

import java.util.List;

public class ZhuanjiaMainActivity extends ActivityGroup implements
        View.OnClickListener {

    /**
     * Title bar that receives the moving highlight container.
     */
    RelativeLayout layout_2;

    private LayoutInflater inflater;
    private RelativeLayout layout_news_main;
    private RelativeLayout layout_wenda;
    private RelativeLayout layout_ketang;
    private RelativeLayout layout_hujiao;
    private RelativeLayout relativeLayout;
    View page;
    Intent intent;
    TextView tv_front;



    // 此处为方便起见将站点码写死了

    String path = Constans.ROOT_URL
            + "index.php/category_interface/getYNErCategory?siteid="
            + "3739" + "&type=zjzx";
    /**
     * One id per tab: slot 0 is Q&A, 1 is classroom, 2 is call.
     */
    private String[] tid;


    private List<TitleEntity> titList;

    /**
     * avg_width is one tab slot's width and sets the highlight's x targets (0, avg_width, 2 ×
     * avg_width); startX is the highlight's current x for toSelectItems.
     */
    int avg_width = 0;
    int startX;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SoftApplication appState = (SoftApplication) getApplication();
        appState.addActivity(this);
        setContentView(R.layout.layout_zhuanjia_news);
        initViews();
    }

    private void initViews() {
        // Static shared state; the "id" extra is also used below to select the gallery item and
        // passed to its listener.
        Constans.onSelectId = getIntent().getIntExtra("id", 0);
        Gallery tab_gGallery = (Gallery) findViewById(R.id.tab_gallery);
        GalleryTabAdapter gta = new GalleryTabAdapter(this,
                Constans.tab_galls);
        tab_gGallery.setAdapter(gta);
        tab_gGallery.setSelection(getIntent().getIntExtra("id", 0));

        tab_gGallery.setOnItemClickListener(new GellOnItemClickListener(
                getIntent().getIntExtra("id", 0), this));
        Button back_btt = (Button) findViewById(R.id.news_view_back);
        back_btt.setOnClickListener(this);

        layout_2 = (RelativeLayout) findViewById(R.id.layout_title_bar);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        layout_news_main = (RelativeLayout) findViewById(R.id.layout_news_main);
        layout_wenda = (RelativeLayout) findViewById(R.id.layout_wenda);
        layout_ketang = (RelativeLayout) findViewById(R.id.layout_ketang);
        layout_hujiao = (RelativeLayout) findViewById(R.id.layout_hujiao);

        layout_wenda.setOnClickListener(onClickListener);
        layout_ketang.setOnClickListener(onClickListener);
        layout_hujiao.setOnClickListener(onClickListener);

        relativeLayout = new RelativeLayout(this);
        tv_front = new TextView(this);
        tv_front.setBackgroundResource(R.drawable.slidebar);
        relativeLayout.setGravity(Gravity.CENTER);

        tv_front.setTextColor(Color.WHITE);
        tv_front.setText("问答");
        tv_front.setGravity(Gravity.CENTER);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Splits the screen width minus 20 pixels into three slots; for example, 1080 pixels gives
        // 353.
        avg_width = (dm.widthPixels - 20) / 3;
        // The outer container is one slot wide and vertically centred; the label inside wraps its
        // text.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                avg_width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        param2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);


        relativeLayout.addView(tv_front, param2);

        layout_2.addView(relativeLayout, param);
        toSelectItems();

    }

    /**
     * Each tab click slides the highlight, updates the label, starts that tab's child activity,
     * and swaps its view into the content area.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        // This listener keeps its own startX, separate from the activity's startX field.
        int startX;

        @Override
        public void onClick(View v) {
            // Re-measured on each click, when layout has run and the width is real.
            avg_width = findViewById(R.id.layout_wenda).getWidth();

            switch (v.getId()) {
                case R.id.layout_wenda:
                    // Passes the last recorded x and the target x, then records the target as the
                    // next start.
                    MoveBg.moveFrontBg(relativeLayout, startX, 0, 0, 0);
                    startX = 0;
                    tv_front.setText("问答");
                    page = inflater.inflate(R.layout.layout_news_top, null);

                    intent = new Intent(ZhuanjiaMainActivity.this,
                            ZJQandAActivity.class);
                    // Each tab has its own child id in the local activity manager.
                    page = getLocalActivityManager().startActivity("activity1",
                            intent).getDecorView();
                    break;
                case R.id.layout_ketang:
                    MoveBg.moveFrontBg(relativeLayout, startX, avg_width, 0, 0);
                    startX = avg_width;
                    tv_front.setText("课堂");
                    page = inflater.inflate(R.layout.layout_news_top, null);
                    intent = new Intent(ZhuanjiaMainActivity.this,
                            ZJ1ClassRoomActivity.class);
                    page = getLocalActivityManager().startActivity("activity2",
                            intent).getDecorView();
                    break;
                case R.id.layout_hujiao:
                    MoveBg.moveFrontBg(relativeLayout, startX, avg_width * 2, 0,
                            0);
                    startX = avg_width * 2;
                    tv_front.setText("呼叫");
                    page = inflater.inflate(R.layout.layout_news_top, null);
                    intent = new Intent(ZhuanjiaMainActivity.this,
                            ZJcallActivity.class);
                    page = getLocalActivityManager().startActivity("activity3",
                            intent).getDecorView();

                    break;
            }
            // Clears first so only the selected tab's page is shown.
            layout_news_main.removeAllViews();
            layout_news_main.addView(page, params);

        }
    };

    /**
     * Parses the result into TitleEntity items, stores each known tab name's tid in its slot, then
     * rebuilds the views through initViews.
     */
    MyTask.BackUI bui = new MyTask.BackUI() {
        String name;

        @Override
        public void back(String result) {
            titList = JsonPaser.getArrayDatas(TitleEntity.class, result);
            // A null parse skips the mapping, but initViews still runs.
            if (titList != null) {
                // The array has one slot per tab, 0 to 2, so fewer than three items still fit.
                tid = new String[3];
                for (int i = 0; i < titList.size(); i++) {
                    name = titList.get(i).getTname();

                    if ("问答".equals(name)) {
                        tid[0] = titList.get(i).getTid();

                    } else if ("课堂".equals(name)) {
                        tid[1] = titList.get(i).getTid();
                    } else if ("呼叫".equals(name)) {
                        tid[2] = titList.get(i).getTid();
                    }
                }

            }
            initViews();
        }

    };

    /**
     * Reads indexFlag, defaulting to 0; only 0 is handled and opens Q&A, so any other value leaves
     * the content area empty.
     */
    private void toSelectItems() {
        intent = getIntent();

        int inde = intent.getIntExtra("indexFlag", 0);
        // When called from onCreate, layout has not run yet, so this width is 0; case 0 targets x
        // 0 and does not depend on it.
        avg_width = findViewById(R.id.layout_wenda).getWidth();
        switch (inde) {
            case 0:
                MoveBg.moveFrontBg(relativeLayout, startX, 0, 0, 0);
                startX = 0;
                intent = new Intent(ZhuanjiaMainActivity.this,
                        ZJQandAActivity.class);
                page = getLocalActivityManager().startActivity("activity1",
                        intent).getDecorView();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT,
                        RelativeLayout.LayoutParams.FILL_PARENT);
                layout_news_main.addView(page, params);
                break;
        }
    }

    /**
     * Handles only the back button, which closes this screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.news_view_back:
                this.finish();
                break;
        }
    }
}
