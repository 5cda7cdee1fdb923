/*
 * Shows a pullable, paged list of news for one column and lets the user subscribe to or
 * unsubscribe from that column. onCreate builds a base URL from the intent extras and requests the
 * first page. addLists posts the request and stores the parsed page in the shared field list, then
 * sends the mode to mHandler. mHandler merges that page into datas, which backs the adapter.
 * onRefresh and onLoadMore call addLists again after a delay, and dzclick writes the subscription
 * lists back to preferences.
 */
package com.gallavik.ynt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.adapter.SortAdpter;
import com.gallavik.ynt.entity.NewsInfo;
import com.gallavik.ynt.entity.NewsRoot;
import com.gallavik.ynt.listview.PullDownListView;
import com.gallavik.ynt.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 专栏页面
 */
public class ZhuanLanActivity extends FragmentActivity implements
        PullDownListView.OnRefreshListioner {
    /**
     * Subscribe/unsubscribe button, shown only for the "dingzhi" type; its label reflects the
     * current subscription state.
     */
    private TextView iv_dingzhi;
    /**
     * Whether tid is currently subscribed; set by isDingZhi and flipped on every dzclick.
     */
    private boolean DZ;
    private Util util;
    private PullDownListView mPullDownView;
    private ListView mListView;
    /**
     * datas backs the adapter and grows page by page; list holds only the latest response page,
     * handed from the HTTP callback to mHandler.
     */
    private List<NewsInfo> datas, list;
    private RelativeLayout rl;
    /**
     * Passed to addLists as mode and returned as msg.what so mHandler knows whether to build,
     * append or replace.
     */
    private final int FIRST_DOWNLOAD = 1001, MORE_DOWNLOAD = 1002,
            REFRESH_DOWNLOAD = 1003;
    private String title;
    private ImageView btnback;
    private TextView tv_title;
    private TextView textview;

    /**
     * Page size used for both the first request and each load-more request.
     */
    private final int len = 10;
    /**
     * maxAount is the server's total record count, which isLoad compares with datas size; beginnum
     * is the start offset of the next page.
     */
    private int maxAount = 2000, beginnum = 1;
    private String tid, lid = null, url_news_list, myurl, type, area, siteid;
    private SortAdpter adapter;
    private String columuRD[], columuLB[], columuSP[], columuFW[], util_work,
            columname;

    // 热点，联播，视频、服务所有截取的字符串

    private String[] work_id;
    /**
     * These four lists mirror the comma-separated preferences RD, LB, SP and FW; dz_id mirrors
     * COLUMNID1.
     */
    private List<String> arrRD = new ArrayList<String>();
    private List<String> arrLB = new ArrayList<String>();
    private List<String> arrSP = new ArrayList<String>();
    private List<String> arrFW = new ArrayList<String>();
    private List<String> dz_id = new ArrayList<String>();

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xxtzhuanlan);
        Intent intent = getIntent();
        tid = intent.getStringExtra("zlid");
        title = intent.getStringExtra("title");
        type = intent.getStringExtra("type");
        area = intent.getStringExtra("areaid");

        siteid = getResources().getString(R.string.siteid);
        util = new Util(this);
        textview = (TextView) findViewById(R.id.tip);
        textview.setVisibility(View.GONE);
        btnback = (ImageView) findViewById(R.id.button_back);
        tv_title = (TextView) findViewById(R.id.category_title);
        rl = (RelativeLayout) findViewById(R.id.webview_pro);
        iv_dingzhi = (TextView) findViewById(R.id.iv_dingzhi);
        iv_dingzhi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dzclick();

            }
        });

        rl.setVisibility(View.VISIBLE);
        tv_title.setText(title);
        mPullDownView = (PullDownListView) findViewById(R.id.sreach_list);
        mPullDownView.setRefreshListioner(this);
        mListView = mPullDownView.mListView;
        datas = new ArrayList<NewsInfo>();
        list = new ArrayList<NewsInfo>();
        // Must run after iv_dingzhi is found, because isDingZhi sets its label.
        DZ = isDingZhi();
        if ("zhuanlan".equals(type)) {
            myurl = "meilisannong/server/index.php/category_interface/getNewsAndPic?lid=" + lid
                    + "&tid=" + tid;
        } else if("dingzhi".equals(type)){
            columname = intent.getStringExtra("columname");
            myurl = "meilisannong/server/index.php/category_interface/getNewsAndPic?lid=" + lid
                    + "&tid=" + tid;

            // Category lists are loaded only for this type; dzclick needs them together with
            // columname.
            getLMDZ();
            iv_dingzhi.setVisibility(View.VISIBLE);

        } else {
            // Unlike the other two branches, tid is sent here as lid, and the area id is appended.
            myurl = "meilisannong/server/index.php/category_interface/getNewsAndPic?lid=" + tid
                    + "&tid=" + lid+ "&area="+ area;
        }

        // The first page is start=0&end=10; onRefresh reuses this exact URL.
        url_news_list = myurl + "&start=" + 0 + "&end=" + len;
        addLists(FIRST_DOWNLOAD, url_news_list);
    }

    /**
     * Strips spaces and splits each stored string on commas, the format dzclick writes ("a, b");
     * an empty preference yields a single empty-string element.
     */
    private void getLMDZ() {
        String strRD = util.getFromSp("RD", "");
        String strLB = util.getFromSp("LB", "");
        String strSP = util.getFromSp("SP", "");
        String strFW = util.getFromSp("FW", "");


        columuRD = strRD.replaceAll(" ", "").split(",");
        columuLB = strLB.replaceAll(" ", "").split(",");
        columuSP = strSP.replaceAll(" ", "").split(",");
        columuFW = strFW.replaceAll(" ", "").split(",");

        for (String i : columuRD) {
            arrRD.add(i);
        }

        for (String i : columuLB) {
            arrLB.add(i);
        }

        for (String i : columuSP) {
            arrSP.add(i);
        }

        for (String i : columuFW) {
            arrFW.add(i);
        }
    }

    /**
     * Match compares tid against each saved id as a whole, so only an exact id counts as
     * subscribed.
     */
    private boolean isDingZhi() {

        boolean flag = false;
        // COLUMNID1 holds every subscribed id across all four categories.
        util_work = util.getFromSp("COLUMNID1", "");
        if (!"".equals(util_work)) {
            work_id = util_work.replaceAll(" ", "").split(",");
            for (String str : work_id) {
                dz_id.add(str);
            }
            if (dz_id.contains(tid)) {
                iv_dingzhi.setText("退 订");
                return true;
            } else {
                iv_dingzhi.setText("定 制");
            }
        }
        return flag;
    }

    /**
     * Posts with empty params, parses either response shape into list, sets maxAount, then always
     * signals mHandler with mode.
     */
    private void addLists(final int mode, final String url) {
        com.loopj.android.http.RequestParams rp = new com.loopj.android.http.RequestParams();
        NxtRestClient.post(url, rp, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                textview.setVisibility(View.GONE);
                try {
                    // A bare JSON array carries the news directly; otherwise an object wraps the
                    // count and a news array.
                    if (content.startsWith("[")) {
                        list = JsonPaser.getArrayDatas(NewsInfo.class, content);
                        if (list.size() != 0) {
                            // In the array form, the total count is read from the first item's
                            // recnums.
                            maxAount = Integer.parseInt(list.get(0)
                                    .getRecnums());
                        }
                    } else {
                        NewsRoot rootdata = (NewsRoot) JsonPaser.getObjectDatas(
                                NewsRoot.class, content);
                        maxAount = Integer.parseInt(rootdata.getRecnums());
                        list = JsonPaser.getArrayDatas(NewsInfo.class,
                                rootdata.getNews());
                    }
                    // An empty page shows the "no news yet" tip and stops the refresh indicator;
                    // mHandler is still signalled afterwards.
                    if (list.size() == 0) {
                        rl.setVisibility(View.GONE);
                        textview.setVisibility(View.VISIBLE);
                        textview.setText("暂时还没有新闻哦！");
                        textview.setCompoundDrawables(null,
                                getResources().getDrawable(R.drawable.sort),
                                null, null);
                        mPullDownView.onRefreshComplete();
                    }
                } catch (Exception e) {
                    // A parse failure is only logged, and the message below is still sent, so
                    // mHandler uses whatever list currently holds.
                    e.printStackTrace();
                }
                Message msg = mHandler.obtainMessage();
                msg.what = mode;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                rl.setVisibility(View.GONE);
                textview.setVisibility(View.VISIBLE);
                mPullDownView.onRefreshComplete();
                if (mode == MORE_DOWNLOAD) {
                    mPullDownView.onLoadMoreComplete();
                }
            }

        });
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case FIRST_DOWNLOAD:
                        rl.setVisibility(View.GONE);
                        // The first page creates the adapter; beginnum becomes 10, the offset of
                        // the next page.
                        datas.addAll(list);
                        adapter = new SortAdpter(ZhuanLanActivity.this, datas,
                                title, mListView, "");
                        isLoad();
                        beginnum = 10;
                        mListView.setAdapter(adapter);
                        mListView.setOnItemClickListener(new OnMyItemClickListener());
                        break;
                    case MORE_DOWNLOAD:
                        datas.addAll(list);
                        mPullDownView.onLoadMoreComplete();
                        isLoad();
                        // Example: after the first page beginnum is 10, so load-more requests
                        // start=10&end=20, and beginnum then becomes 20.
                        beginnum += 10;
                        adapter.notifyDataSetChanged();
                        break;
                    case REFRESH_DOWNLOAD:
                        // A refresh replaces the contents with the first page and resets the
                        // offset to 10.
                        datas.clear();
                        datas.addAll(list);
                        adapter = new SortAdpter(ZhuanLanActivity.this, datas,
                                title, mListView, "");
                        mPullDownView.onRefreshComplete();
                        isLoad();
                        beginnum = 10;
                        mListView.setAdapter(adapter);
                        mListView.setOnItemClickListener(new OnMyItemClickListener());
                        adapter.notifyDataSetChanged();
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    class OnMyItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {
            Intent i = new Intent(ZhuanLanActivity.this, NJLDetails.class);
            // The position is reduced by one, so position 0 of the list view has no entry in
            // datas.
            i.putExtra("vid", datas.get(arg2 - 1).getVid());
            i.putExtra("webviewpath", datas.get(arg2 - 1).getSrcurl());
            i.putExtra("imgUrl", datas.get(arg2 - 1).getImgsrc());
            i.putExtra("title", datas.get(arg2 - 1).getTitle());
            i.putExtra("flag", "visible");
            i.putExtra("appname", "");
            startActivity(i);
        }

    }

    /**
     * Also swaps list for a fresh empty list after each merge. Example: 7 items gives no more; 10
     * of 25 gives more; 25 of 25 gives no more.
     */
    private void isLoad() {
        list = new ArrayList<NewsInfo>();
        if (datas.size() < 10) {
            mPullDownView.setMore(false);
        } else if (datas.size() < maxAount) {
            mPullDownView.setMore(true);
        } else {
            mPullDownView.setMore(false);
        }
    }

    @Override
    public void onRefresh() {
        // Waits one second, then reloads the first page as REFRESH_DOWNLOAD.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                list.clear();
                addLists(REFRESH_DOWNLOAD, url_news_list);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                list.clear();
                // Requests the next len items from beginnum; for example, beginnum 20 gives
                // start=20&end=30.
                int end = beginnum + len;
                String url_more_list = myurl + "&start=" + beginnum + "&end="
                        + end;
                addLists(MORE_DOWNLOAD, url_more_list);
            }
        }, 1000);
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                this.finish();
        }
    }

    /**
     * Toggles the subscription, adds or removes tid in the category list chosen by columname and
     * in dz_id, and persists all five lists. A columname matching none of the four categories
     * changes only dz_id.
     */
    private void dzclick() {

        if (DZ) {
            // 取消定制
            DZ = false;
            iv_dingzhi.setText("订 阅");
            if ("热点".equals(columname)) {
                // List.remove with a String argument removes the first equal element.
                arrRD.remove(tid);
            } else if ("联播".equals(columname)) {
                arrLB.remove(tid);
            } else if ("视频".equals(columname)) {
                arrSP.remove(tid);
            } else if ("服务".equals(columname)) {
                arrFW.remove(tid);
            }
            dz_id.remove(tid);
        } else {
            // 进行定制
            DZ = true;
            iv_dingzhi.setText("退 订");
            if ("热点".equals(columname)) {
                arrRD.add(tid);
            } else if ("联播".equals(columname)) {
                arrLB.add(tid);
            } else if ("视频".equals(columname)) {
                arrSP.add(tid);
            } else if ("服务".equals(columname)) {
                arrFW.add(tid);
            }
            dz_id.add(tid);
        }
        // List.toString gives "[a, b]"; cutting the brackets leaves "a, b", which getLMDZ and
        // isDingZhi parse back. An empty list saves "".
        util.saveToSp("RD", arrRD.toString().substring(1,arrRD.toString().length()-1));
        util.saveToSp("LB", arrLB.toString().substring(1,arrLB.toString().length()-1));
        util.saveToSp("SP", arrSP.toString().substring(1,arrSP.toString().length()-1));
        util.saveToSp("FW", arrFW.toString().substring(1,arrFW.toString().length()-1));
        util.saveToSp("COLUMNID1",
                dz_id.toString().substring(1,dz_id.toString().length()-1));
        // Opens the main screen through an implicit intent matching this action and the default
        // category.
        Intent in = new Intent();
        in.setAction("com.gallavik.Xxt.XXTMainActivity");
        in.addCategory(Intent.CATEGORY_DEFAULT);
        startActivity(in);

    }

}
