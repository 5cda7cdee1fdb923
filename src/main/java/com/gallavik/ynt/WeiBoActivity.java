/*
 * Shows the comment list for one weibo post, with forward, comment and like actions beneath it.
 * Comment entries go into the static datas_result, which starts with a blank Pinglun placeholder,
 * and the static messagePublicAdapter shows that list in a MyListView held by a ViewSwitcher.
 * initViews shows page one from the cache when present and then from the network. The scroll
 * callback fetches further pages when the last row is visible, and the pull-to-refresh listener
 * reloads page one. Every network result arrives through a GQTask.BackUI callback that hides the
 * progress layout and parses a NewsRoot whose list_data holds the Pinglun array.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.entity.NewsRoot;
import com.gallavik.ynt.entity.Pinglun;
import com.gallavik.ynt.entity.WeiBoDatas;
import com.gallavik.nxtapp.listview.MyListView;
import com.gallavik.nxtapp.listview.MyListView.MyScrollListener;
import com.gallavik.nxtapp.listview.MyListView.OnRefreshListener;
import com.gallavik.ynt.gongqiu.PublicActivity;
import com.gallavik.ynt.gongqiu.WeiBoZhuafaActivity;
import com.gallavik.ynt.gongqiu.util.Constans;
import com.gallavik.ynt.gongqiu.util.GQTask;
import com.gallavik.ynt.gongqiu.util.WeibodetailAdapter;
import com.gallavik.ynt.utils.CacheData;
import com.gallavik.ynt.utils.SoftApplication;

import java.util.ArrayList;
import java.util.List;

public class WeiBoActivity extends Activity implements OnClickListener {
    /**
     * These are static, so other code can reach the adapter and list through the class; onCreate
     * replaces datas_result with a new list on every creation.
     */
    public static WeibodetailAdapter messagePublicAdapter;// 适配器
    List<Pinglun> datas;
    public static List<Pinglun> datas_result = null;// 罗列所有数据
    /**
     * Row to scroll to once a first page is shown; it defaults to 1 when the intent has no
     * "position" extra.
     */
    private int postion;
    private LinearLayout linearout_zhuanfa, linearout_pinglun, linearout_zan;

    private ImageView imagview_zan;
    private TextView textview_zan;
    /**
     * List count at the last load-more request; a request at the same count is skipped. It starts
     * at -1, so the first request at the bottom always goes out.
     */
    private int Flag = -1;
    MyListView listView;
    private WeiBoDatas weibo_data = new WeiBoDatas();

    ViewSwitcher viewSwitcher;
    String tid;
    String lid;
    private GQTask GQTask;

    @Override
    /** Called when the activity is first created. */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏应用程序标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SoftApplication appState = (SoftApplication) getApplication();
        appState.addActivity(this);
        setContentView(R.layout.activity_weibodetail);
        Intent intent = getIntent();
        postion = intent.getIntExtra("position", 1);
        datas_result = new ArrayList<Pinglun>();
        // The placeholder makes datas_result non-empty before any data arrives, which is why the
        // paging offset below subtracts one.
        Pinglun pinglun = new Pinglun();
        datas_result.add(pinglun);// 第一次排在第一的默认项
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        initViews();
    }

    private void initViews() {

        linearout_zhuanfa = (LinearLayout) findViewById(R.id.zhuanfa_kuang);
        linearout_pinglun = (LinearLayout) findViewById(R.id.pinglun_kuang);
        linearout_zan = (LinearLayout) findViewById(R.id.zan_kuang);
        linearout_zhuanfa.setOnClickListener(this);
        linearout_pinglun.setOnClickListener(this);
        linearout_zan.setOnClickListener(this);
        imagview_zan = (ImageView) findViewById(R.id.zan_icon);
        textview_zan = (TextView) findViewById(R.id.zan);

        // Init ViewSwitcher

        viewSwitcher = (ViewSwitcher) findViewById(R.id.viewswitcher_news_top);

        // Paging runs only when the last row is visible and the list count differs from Flag. It
        // then shows the progress layout and requests the next page.
        listView = new MyListView(this, new MyScrollListener() {

            @Override
            public void back() {
                int num = 0;
                num = datas_result.size() - 1; // 已载入的评论数，不算首位的默认项

                if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {

                    if (Flag == listView.getCount()) {
                        LogUtil.LogI("Flag", " 重复加载");
                    } else {
                        Flag = listView.getCount();
                        RelativeLayout relat = (RelativeLayout) findViewById(R.id.main_pro_rlv);
                        relat.setVisibility(View.VISIBLE);
                        GQTask = new GQTask(WeiBoActivity.this, new GQTask.BackUI() {
                            @Override
                            public void back(String result) {
                                RelativeLayout relat = (RelativeLayout) findViewById(R.id.main_pro_rlv);
                                relat.setVisibility(View.INVISIBLE);
                                // A null result only hides the progress layout. Flag stays at the
                                // current count, so the same page is not asked for again until the
                                // list grows.
                                if (result != null) {
                                    NewsRoot rootdata = (NewsRoot) JsonPaser.getObjectDatas(NewsRoot.class, result);

                                    datas = JsonPaser.getArrayDatas(Pinglun.class, rootdata.getList_data());
                                    if (datas != null) {
                                        datas_result.addAll(datas);
                                        // Creates the adapter here if the first load never did.
                                        if (listView.getAdapter() == null) {
                                            messagePublicAdapter = new WeibodetailAdapter(WeiBoActivity.this,
                                                    datas_result, WeiBoActivity.this);
                                            listView.setAdapter(messagePublicAdapter);
                                        } else {
                                            messagePublicAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        Toast.makeText(WeiBoActivity.this, "没有更多的数据", Toast.LENGTH_LONG).show();
                                    }

                                }
                            }
                        });
                        // 这里needMore 自己每次在原来基础上＋10
                        int needMore = num + 10;
                        // Example: with the placeholder plus 20 loaded entries, num is 20 and the
                        // request asks for start=20&end=30. A page with no entries leaves the
                        // count unchanged, so further scrolling sends no new request.
                        String more_url = Constans.PINGLUN_URL + "?start=" + num + "&end=" + needMore;
                        LogUtil.LogI("MP", more_url);

                        GQTask.execute(more_url);
                    }
                }
            }
        });
        listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
        listView.setDivider(null);
        String url_news_list = Constans.PINGLUN_URL;

        LogUtil.LogI("MP", url_news_list);
        // Cached JSON for the first page, if any, is shown at once. In both branches the same URL
        // is then fetched from the network.
        String temp = CacheData.getCacheData(url_news_list);
        if (temp == null) {
            LogUtil.LogD("cacheData", "nullcache");

            GQTask task = new GQTask(WeiBoActivity.this, new GQTask.BackUI() {
                @Override
                public void back(String result) {
                    RelativeLayout relat = (RelativeLayout) findViewById(R.id.main_pro_rlv);
                    relat.setVisibility(View.INVISIBLE);
                    LogUtil.LogD("cacheData",

                    "网络下载更新");
                    // With no cache, the adapter is created only if the download returns at least
                    // one entry. Otherwise the list stays without an adapter until the paging
                    // callback makes one.
                    if (result == null) {
                        Toast.makeText(WeiBoActivity.this, "无数据,请检查网络是否连接", Toast.LENGTH_LONG).show();
                    } else {
                        NewsRoot rootdata = (NewsRoot) JsonPaser.getObjectDatas(NewsRoot.class, result);

                        LogUtil.syso("**************rootdata.getList_data()" + rootdata.getList_data());
                        datas = JsonPaser.getArrayDatas(Pinglun.class, rootdata.getList_data());

                        if (datas != null && datas.size() != 0) {
                            datas_result.addAll(datas);
                            messagePublicAdapter = new WeibodetailAdapter(WeiBoActivity.this, datas_result,
                                    WeiBoActivity.this);
                            listView.setAdapter(messagePublicAdapter);
                            listView.setSelection(postion);
                        } else {
                            Toast.makeText(WeiBoActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
                        }
                    }

                }
            });
            task.execute(url_news_list);
        } else {
            LogUtil.LogD("cacheData", "cache");
            NewsRoot rootdata = (NewsRoot) JsonPaser.getObjectDatas(NewsRoot.class, temp);

            LogUtil.syso("**************rootdata.getList_data()" + rootdata.getList_data());
            datas = JsonPaser.getArrayDatas(Pinglun.class, rootdata.getList_data());
            if (datas != null && datas.size() != 0) {
                datas_result.addAll(datas);
                messagePublicAdapter = new WeibodetailAdapter(WeiBoActivity.this, datas_result, WeiBoActivity.this);
                listView.setAdapter(messagePublicAdapter);
                listView.setSelection(postion);
            }

            else {
                Toast.makeText(WeiBoActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
            }
            GQTask task = new GQTask(WeiBoActivity.this, new GQTask.BackUI() {
                @Override
                public void back(String result) {
                    RelativeLayout relat = (RelativeLayout) findViewById(R.id.main_pro_rlv);
                    relat.setVisibility(View.INVISIBLE);
                    LogUtil.LogD("cacheData", "网络下载更新");
                    if (result == null) {
                        Toast.makeText(WeiBoActivity.this, "无数据,请检查网络是否连接", Toast.LENGTH_LONG).show();
                    } else {
                        // Before the fresh page is added, the entries that came from the cache are
                        // removed by equality, so the list does not hold both copies.
                        datas_result.removeAll(datas);
                        NewsRoot rootdata = (NewsRoot) JsonPaser.getObjectDatas(NewsRoot.class, result);

                        datas = JsonPaser.getArrayDatas(Pinglun.class, rootdata.getList_data());

                        if (datas != null && datas.size() != 0) {
                            datas_result.addAll(datas);
                            // Notifies when the cache branch already set up the adapter; with an
                            // empty cache the adapter is made here.
                            if (listView.getAdapter() == null) {
                                messagePublicAdapter = new WeibodetailAdapter(WeiBoActivity.this, datas_result,
                                        WeiBoActivity.this);
                                listView.setAdapter(messagePublicAdapter);
                                listView.setSelection(postion);
                            } else {
                                messagePublicAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(WeiBoActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
            task.execute(url_news_list);
        }
        // The refresh listener is attached after the first loads are queued; their results arrive
        // later through the callbacks.
        listView.setonRefreshListener(refreshListener);
        viewSwitcher.addView(listView);
        viewSwitcher.addView(getLayoutInflater().inflate(R.layout.layout_progress_page, null));
        // showNext followed by showPrevious leaves the first child, the list, on screen, with the
        // progress page kept as the second child.
        viewSwitcher.showNext();

        viewSwitcher.showPrevious();
    }

    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The background step pauses one second and then queues a GQTask for page one.
            // onPostExecute closes the refresh header once the pause ends and does not wait for
            // that task's result.
            new AsyncTask<Void, Void, Void>() {
                protected Void doInBackground(Void... params) {
                    try {
                        Thread.sleep(1000);
                        String url_news_list = Constans.PINGLUN_URL;
                        GQTask task = new GQTask(WeiBoActivity.this, new GQTask.BackUI() {
                            @Override
                            public void back(String result) {
                                RelativeLayout relat = (RelativeLayout) findViewById(R.id.main_pro_rlv);
                                relat.setVisibility(View.INVISIBLE);
                                LogUtil.LogD("cacheData", "网络下载更新");
                                if (result == null) {
                                    Toast.makeText(WeiBoActivity.this, "无数据,请检查网络是否连接", Toast.LENGTH_LONG)
                                            .show();
                                } else {
                                    // This drops every loaded entry and keeps the placeholder at
                                    // the front.
                                    datas_result.subList(1, datas_result.size()).clear();
                                    NewsRoot rootdata = (NewsRoot) JsonPaser.getObjectDatas(NewsRoot.class, result);

                                    datas = JsonPaser.getArrayDatas(Pinglun.class, rootdata.getList_data());

                                    if (datas != null && datas.size() != 0) {
                                        datas_result.addAll(datas);
                                        // messagePublicAdapter must already be set by an earlier
                                        // load when this runs, since it is only notified here.
                                        messagePublicAdapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(WeiBoActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        });
                        task.execute(url_news_list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                protected void onPostExecute(Void result) {
                    listView.onRefreshComplete();

                }

            }.execute();

        }

    };
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int flag = msg.what;
        }
    };
    private OnItemClickListener listener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parentview, View view, int postion, long id) {
            int temp = postion - 1;

            Toast.makeText(WeiBoActivity.this, "您点击了第" + temp + "个", Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Opens PublicActivity with no extras.
     */
    class PublicOnClickListner implements OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(WeiBoActivity.this, PublicActivity.class);

            WeiBoActivity.this.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = null;
        switch (id) {
        case R.id.news_view_back:
            finish();
            break;

        case R.id.zhuanfa_kuang:
            intent = new Intent(WeiBoActivity.this, WeiBoZhuafaActivity.class);
            intent.putExtra("mode", 2);
            intent.putExtra("title", "转\t发");
            intent.putExtra("itemid", weibo_data.getId());
            startActivity(intent);
            break;
        case R.id.zan_kuang:
            // The like is toggled only in local state. If zanflag is set, the flag and count are
            // cleared, so the label falls back to the default text in the unliked colour.
            // Otherwise the flag becomes "true" and the count "1", and that count is shown in the
            // liked colour.
            if (weibo_data.getZanflag() != null) {
                weibo_data.setZanflag(null);
                weibo_data.setZanshunum(null);
                imagview_zan.setImageDrawable(getResources().getDrawable(R.drawable.zan2));
                textview_zan.setText(weibo_data.getZanshunum() == null ? "赞" : weibo_data.getZanshunum());
                textview_zan.setTextColor(weibo_data.getZanshunum() == null ? getResources().getColor(R.color.zanun)
                        : getResources().getColor(R.color.zaned));
            } else {
                weibo_data.setZanflag("true");
                weibo_data.setZanshunum("1");
                imagview_zan.setImageDrawable(getResources().getDrawable(R.drawable.zan1));
                textview_zan.setText(weibo_data.getZanshunum() == null ? "赞" : weibo_data.getZanshunum());
                textview_zan.setTextColor(weibo_data.getZanshunum() == null ? getResources().getColor(R.color.zanun)
                        : getResources().getColor(R.color.zaned));

            }

            break;
        case R.id.pinglun_kuang:
            intent = new Intent(WeiBoActivity.this, WeiBoZhuafaActivity.class);
            intent.putExtra("mode", 1);
            intent.putExtra("title", "评\t论");
            intent.putExtra("itemid", weibo_data.getId());
            startActivity(intent);
            break;
        }

    }

}
