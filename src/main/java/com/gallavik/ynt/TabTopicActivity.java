/*
 * Shows one news category as a paged list with a picture gallery as its header. onCreate reads the
 * category id and title from the launching intent and builds the views. It then fires a MyTask for
 * the first ten items; the callback parses the JSON, appends it to newsInfos_result and binds a
 * WithPicAdapter over that same list. addGallery runs a second MyTask whose reply fills the header
 * gallery. Tapping the footer row fetches the next page into the same list, and tapping a news row
 * opens NJLDetails with that item's source URL; Constans.moreFlag is cleared when a page fetch
 * returns nothing and set again in onPause.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.setting.GetHost;
import com.gallavik.ynt.adapter.GalleryAdapter;
import com.gallavik.ynt.adapter.WithPicAdapter;
import com.gallavik.ynt.asytask.MyTask;
import com.gallavik.ynt.entity.NewsInfo;
import com.gallavik.ynt.entity.PICItem;
import com.gallavik.ynt.listener.DetailGalleryListener;
import com.gallavik.ynt.listview.MyListView;
import com.gallavik.ynt.utils.JsonPaser;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.widget.CONST;
import com.gallavik.ynt.widget.Constans;
import com.gallavik.ynt.widget.DetialGallery;
import com.gallavik.ynt.widget.FlowIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 类型标题页
 * 
 */
public class TabTopicActivity extends Activity implements View.OnClickListener
{
    /**
     * List built in code rather than from the layout; it receives the gallery header in addGallery
     * before its adapter is set in the first fetch callback.
     */
    private MyListView listView;
    /**
     * Holds only the most recently parsed page; rows are always shown from newsInfos_result.
     */
    private List<NewsInfo> newsInfos;
    /**
     * Backing list for withPicAdapter; every page fetch appends here and never replaces, so item i
     * sits at list position i + 2 behind the two header rows.
     */
    private List<NewsInfo> newsInfos_result = new ArrayList<NewsInfo>();
    private WithPicAdapter withPicAdapter;
    private ProgressDialog loadDialog;
    /**
     * Holds the latest page request; each footer tap replaces it with a new task.
     */
    private MyTask myTask;
    private String main_url;
    private GalleryAdapter mGalleryAdapter;
    private List<PICItem> picItems;
    private DetialGallery mGallery;
    private FlowIndicator mMyView;
    private TextView textview1;
    private View header;
    private ViewSwitcher viewSwitcher;//动画
    /**
     * Category id sent as tid in both the list URL and the gallery URL.
     */
    private int tid;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SoftApplication appState = (SoftApplication) getApplication();
        appState.addActivity(this);
        setContentView(R.layout.newsest_and_topic);
        // For the title 行情 both the top bar and the layout with id line are hidden.
        if (getIntent().getStringExtra("title").equals("行情"))
        {
            RelativeLayout re = (RelativeLayout) findViewById(R.id.layout_top);
            re.setVisibility(View.GONE);
            RelativeLayout lin = (RelativeLayout) findViewById(R.id.line);
            lin.setVisibility(View.GONE);
        }
        // The category id arrives in the extra named url; when it is absent the default 455 is
        // used.
        tid = getIntent().getIntExtra("url", 455);
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        TextView title_text = (TextView) findViewById(R.id.category_title);
        title_text.setText(getIntent().getStringExtra("title"));
        loadDialog = CONST.loadingDialog(this);
        // First page request: items from start 0 to end 10 of category tid, with lid fixed at 0.
        main_url = CONST.URL_NEWS_LIST + "lid=" + 0 + "&tid=" + tid + "&start=" + 0 + "&end=" + 10;
        // Views must exist before the task starts, because its callback writes into listView.
        initViews();
        LogUtil.LogE("ynt", "TabTopicActivity--->" + main_url);
        myTask = new MyTask(this, new MyTask.BackUI()
        {
            @Override
            public void back(String result)
            {
                // The loading overlay is hidden on every reply; on a null reply no adapter is set
                // and the list stays without rows.
                RelativeLayout res = (RelativeLayout) findViewById(R.id.topic_newsest_pro);
                res.setVisibility(View.INVISIBLE);
                if (result != null)
                {
                    newsInfos = JsonPaser.getNewsListItem(result);
                    if (newsInfos != null)
                    {
                        // A reply that fails to parse still gets an adapter, only over the still
                        // empty list.
                        newsInfos_result.addAll(newsInfos);
                    }
                    // The adapter keeps the newsInfos_result reference, so later addAll calls plus
                    // notifyDataSetChanged are enough to show new pages.
                    withPicAdapter = new WithPicAdapter(TabTopicActivity.this, newsInfos_result, listView);
                    listView.setAdapter(withPicAdapter);
                }
            }
        });
        myTask.execute(main_url);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // Re-enables load-more: the footer callback clears this shared static flag when a fetch
        // returns nothing, and resetting it here keeps that end-of-data state from lasting past
        // this screen.
        Constans.moreFlag = true;
    }
    
    private void initViews()
    {
        Button back_btt = (Button) findViewById(R.id.news_view_back);
        back_btt.setOnClickListener(this);
        viewSwitcher = (ViewSwitcher) findViewById(R.id.viewswitcher_newsest_topic);
        listView = new MyListView(TabTopicActivity.this);
        listView.setBackgroundResource(R.drawable.lis_bg);
        listView.setDivider(getResources().getDrawable(R.drawable.list_divider_line));
        listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
        //多图view
        header = LayoutInflater.from(TabTopicActivity.this).inflate(R.layout.header_view1, null);
        // The gallery, its indicator and its caption live inside the inflated header, so they are
        // looked up on header, not on the activity.
        mGallery = (DetialGallery) header.findViewById(R.id.home_gallery);
        mMyView = (FlowIndicator) header.findViewById(R.id.myView);
        textview1 = (TextView) header.findViewById(R.id.textView1_ttttt);
        // addGallery attaches the header here, ahead of setAdapter in the first fetch callback;
        // ListView on older Android releases rejects addHeaderView once an adapter is set.
        addGallery();
        listView.setOnItemClickListener(new TopicOnclickListener());
        // The switcher gets the list as its first child and a progress page as its second;
        // showNext then showPrevious leaves the list on screen.
        viewSwitcher.addView(listView);
        viewSwitcher.addView(getLayoutInflater().inflate(R.layout.layout_progress_page, null));  
        viewSwitcher.showNext();
        viewSwitcher.showPrevious();
    }
    
    private void addGallery()
    {
        // Gallery request for the same category, asking for start 0 to end 1; unlike the list URL
        // it is built from GetHost.getHost() and a fixed path.
        String url_pic_gallery2 = GetHost.getHost() + "/meilisannong/server/index.php/category_interface/getNewsAndPic?lid=0&tid=" + tid + "&start=0&end=1";
        MyTask myTask = new MyTask(this, new MyTask.BackUI()
        {
            @Override
            public void back(String result)
            {
                // A null reply leaves the header in place but empty; only a reply that fails to
                // parse hides it, and INVISIBLE still keeps its space in the list.
                if (result != null)
                {
                    LogUtil.LogD("ynt", result);
                    picItems = JsonPaser.getJsonTopStr(result);
                    if (picItems != null)
                    {
                        mGalleryAdapter = new GalleryAdapter(TabTopicActivity.this, picItems);
                        mMyView.setCount(mGalleryAdapter.getCount());
                        mGallery.setAdapter(mGalleryAdapter);
                        // A single listener handles both selection and clicks, sharing the same
                        // picItems, indicator and caption view.
                        DetailGalleryListener detailGalleryListener = new DetailGalleryListener(TabTopicActivity.this, picItems, mMyView, textview1);
                        mGallery.setOnItemSelectedListener(detailGalleryListener);
                        mGallery.setOnItemClickListener(detailGalleryListener);
                    }
                    else
                    {
                        header.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        myTask.execute(url_pic_gallery2);
        // The header is added synchronously, while both replies arrive later through callbacks, so
        // it is in the list before any adapter is set.
        listView.addHeaderView(header);
    }
   
    @Override
    public void onClick(View v)
    {
        // Only the back button is handled; it closes the activity.
        int id = v.getId();
        switch (id)
        {
        case R.id.news_view_back:
            finish();
            break;
        default:
            break;
        }
    }
    
    // 下拉刷新：延时一秒后结束刷新状态
    private MyListView.OnRefreshListener refreshListener = new MyListView.OnRefreshListener()
    {
        
        @Override
        public void onRefresh()
        {
            new AsyncTask<Void, Void, Void>()
            {
                
                @Override
                protected Void doInBackground(Void... params)
                {
                    try
                    {
                        Thread.sleep(1000);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    return null;
                }
                
                @Override
                protected void onPostExecute(Void result)
                {
                    listView.onRefreshComplete();
                }
                
            }.execute((Void) null);
        }
    };
    
    /**
     * Routes taps on the news list: the footer row loads the next page, and any other row at
     * position 2 or beyond opens its article.
     */
    class TopicOnclickListener implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parentview, View view,
                int postion, long id)
        {
            // Positions count the two header rows (pull-to-refresh and gallery). Tapping the footer
            // at position 12 after ten rows asks for start=10, end=20.
            int end = postion - 2;// 上拉起始页
            // A row id of -2 marks the footer row; since the footer follows two headers and the
            // news rows, end equals the number of news items shown so far and becomes the next
            // start offset.
            if (id == -2)
            {// 点击footview
                // The overlay shown here is hidden again at the start of the callback, whatever
                // the outcome.
                RelativeLayout rl = (RelativeLayout) findViewById(R.id.topic_newsest_pro);
                rl.setVisibility(View.VISIBLE);
                myTask = new MyTask(TabTopicActivity.this, new MyTask.BackUI()
                {
                    @Override
                    public void back(String result)
                    {
                        RelativeLayout res = (RelativeLayout) findViewById(R.id.topic_newsest_pro);
                        res.setVisibility(View.INVISIBLE);
                        if (result == null)
                        {
                            // A null reply is read as no more data: the flag is cleared and the
                            // adapter refreshed so its rows are drawn again against the cleared
                            // flag.
                            Constans.moreFlag = false;//无更多数据
                            withPicAdapter.notifyDataSetChanged();
                            Toast.makeText(TabTopicActivity.this, "没有更多的数据",
                                    Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            newsInfos = JsonPaser.getNewsListItem(result);
                            if (newsInfos != null)
                            {
                                newsInfos_result.addAll(newsInfos);
                                withPicAdapter.notifyDataSetChanged();
                            }
                            else
                            {
                                // A reply that parses to null only shows the toast and leaves
                                // moreFlag as it was.
                                Toast.makeText(TabTopicActivity.this,
                                        "没有更多的数据", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
                // Each request spans ten items from end, so successive footer taps continue from
                // the last item shown.
                myTask.execute(CONST.URL_NEWS_LIST + "lid=" + 0 + "&tid=" + tid
                        + "&start=" + end + "&end=" + (end + 10));
            }
            else if (postion >= 2)// 画廊那一行不是新闻
            {
                // Positions 0 and 1 are the header rows, so position p opens item p - 2; position
                // 2 opens the first item.
                Intent webViewIntent = new Intent(TabTopicActivity.this,
                        NJLDetails.class);
                webViewIntent.putExtra("webviewpath",
                        newsInfos_result.get(postion - 2).getSrcurl());
                // The detail screen receives the article URL under webviewpath and a fixed title.
                webViewIntent.putExtra("title", "三农快讯");
                startActivity(webViewIntent);
            }
        }
    }
}
