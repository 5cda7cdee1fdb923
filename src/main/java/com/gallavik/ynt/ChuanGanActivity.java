package com.gallavik.ynt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.asytask.WuLianPost;
import com.gallavik.ynt.database.XNBDUtil;
import com.gallavik.ynt.entity.BangDing;
import com.gallavik.ynt.entity.SheBeiKongZhiData;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.WuLianTools;

import java.util.ArrayList;
import java.util.List;

public class ChuanGanActivity extends Activity {

    private String TAG = "ChuanGanActivity";
    private NetworkInfo isNetWork;
    private WebView mWebView;
    private WebSettings webSettings;
    private ProgressDialog progress;
    // 模块名，分类
    private String str_MKname, str_classification;
    // 生成随机数
    int s;
    private Context context;

    String code, uid, tokens, id_2;

    /**
     * urlkongzhi is the online-state query for the current device, shared by both tasks so that
     * the before and after snapshots come from the same address.
     */
    String value, islaiqi, urlkongzhi;

    String[] action;

    private ListView listView;

    /**
     * 操作ID
     */
    public static int CAOZUOID = 1;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题

        ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        isNetWork = cwjManager.getActiveNetworkInfo();
        s = (int) (Math.random() * 100);

        SoftApplication appState = ((SoftApplication) getApplication());
        appState.addActivity(this);

        context = this;

        XNBDUtil dbutil = new XNBDUtil(context);

        str_MKname = getIntent().getStringExtra("name");
        str_classification = getIntent().getStringExtra("classification");
        LogUtil.LogE(TAG, "模块名===" + str_MKname + str_classification);
        // A null result means this module has no stored account yet, so the activity cannot build
        // its list URL.
        BangDing bangding = dbutil.getBangDing(str_MKname, "url");
        if (bangding == null) {
            LogUtil.LogE(TAG, "进行绑定");
            // 去绑定
            Intent intent = new Intent(context, BangDingActivity.class);
            intent.putExtra("name", str_MKname);
            intent.putExtra("classification", str_classification);

            // Classification "1" picks the first portal and its /wuxi login path; any other value,
            // including null, picks the second portal.
            if ("1".equals(str_classification)) {
                intent.putExtra("url", getString(R.string.host_device_portal) + "/wuxi/interface.php?ac=login_ceshi&");
            } else {
                intent.putExtra("url", getString(R.string.host_device_portal2) + "/html/interface.php?ac=login_ceshi&");
            }

            // Passes this class name so BangDingActivity has a record of which screen sent it;
            // this activity finishes at once, so this instance never receives the outcome.
            intent.putExtra("activity", ChuanGanActivity.class.getName());
            context.startActivity(intent);
            finish();
        } else {
            setContentView(R.layout.fragment_xinxi);

            Button imageButton = (Button) findViewById(R.id.news_view_back);
            imageButton.setVisibility(View.VISIBLE);
            imageButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });

            uid = bangding.getZhanghao();
            tokens = bangding.getToken();

            mWebView = (WebView) findViewById(R.id.WebView01);
            // The network check happens only once, here; with no active network the WebView keeps
            // its default client and settings and loads nothing.
            if (isNetWork != null) {
                mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                mWebView.setWebViewClient(new MyWebViewClient());
                webSettings = mWebView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                // Images stay blocked until onPageFinished lifts the block, so the page text can
                // appear first.
                webSettings.setBlockNetworkImage(true);

                if ("1".equals(str_classification)) {
                    mWebView.loadUrl(getString(R.string.host_device_portal_name) + "/wuxi/html5-1/html/list.php?uid=" + uid + "&tokens=" + tokens);
                } else {
                    mWebView.loadUrl(getString(R.string.host_device_portal2) + "/html/listshow.php?uid=" + uid + "&tokens=" + tokens);
                }
            } else {
                Toast.makeText(this, "无网络！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public class MyWebViewClient extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);

            if ("1".equals(str_classification)) {
                String[] str = url.split(":");
                String[] strsplit = url.split("://");
                String type = str[0];

                LogUtil.syso("type=====" + type);
                if (type.equals("wulian")) {
                    String types = strsplit[1];
                    LogUtil.syso("types====" + types);

                    // The link must have at least value//id after the scheme, or reading action[1]
                    // throws ArrayIndexOutOfBoundsException.
                    action = types.split("//");
                    value = action[0];
                    id_2 = action[1];

                    LogUtil.syso("value" + value + " " + id_2);
                    urlkongzhi = getString(R.string.host_device_portal) + "/wuxi/interface.php?ac=onlinedev&eq_id=" + id_2;
                    // 自动和手动
                    WuLianDetailTask CGTask = new WuLianDetailTask(context, CAOZUOID);
                    CGTask.execute(urlkongzhi, null);

                    // Each branch sends its own fixed frame to device id_2; the callback then
                    // starts QieHuanTask on the same state URL. Values other than auto, manual,
                    // off and on send nothing, but the state is still fetched.
                    if (value.equals("auto")) {
                        // The third part is read only for auto links, so an auto link without a
                        // name throws.
                        String name = action[2];

                        System.out.println("name======" + name);

                        WuLianPost.GetInFo getInFo = new WuLianPost.GetInFo() {
                            @Override
                            public void back() {
                                QieHuanTask task = new QieHuanTask(ChuanGanActivity.this);
                                task.execute(urlkongzhi);
                            }

                        };
                        try {
                            WuLianTools.send(context, "010F005000010100EE9B", id_2, getInFo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (value.equals("manual")) {
                        WuLianPost.GetInFo getInFo = new WuLianPost.GetInFo() {
                            @Override
                            public void back() {
                                QieHuanTask task = new QieHuanTask(context);
                                task.execute(urlkongzhi);
                            }

                        };
                        try {
                            WuLianTools.send(context, "010F0050000101012F5B", id_2, getInFo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    /**
                     * 开启和关闭操作
                     */

                    else if (value.equals("off")) {
                        islaiqi = "010F005100010101129B";

                        WuLianPost.GetInFo getInFo = new WuLianPost.GetInFo() {
                            @Override
                            public void back() {
                                QieHuanTask task = new QieHuanTask(ChuanGanActivity.this);
                                task.execute(urlkongzhi);
                            }

                        };
                        try {
                            WuLianTools.send(ChuanGanActivity.this, islaiqi, id_2, getInFo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (value.equals("on")) {
                        islaiqi = "010F005100010100D35B";
                        WuLianPost.GetInFo getInFo = new WuLianPost.GetInFo() {
                            @Override
                            public void back() {
                                QieHuanTask task = new QieHuanTask(ChuanGanActivity.this);
                                task.execute(urlkongzhi);
                            }

                        };
                        try {
                            WuLianTools.send(ChuanGanActivity.this, islaiqi, id_2, getInFo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!type.equals("tel")) {
                    view.loadUrl(url);
                    Log.d("url=", url + "&" + s);
                }
            } else {
                // Outside classification "1" every URL, tel: included, is loaded in this same
                // view.
                view.loadUrl(url);
            }

            return true;
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Lifts the image block set in onCreate once the page has loaded.
            webSettings.setBlockNetworkImage(false);

        }

    }

    /**
     * 点击返回按钮
     *
     * @param view
     */
    public void onActionsButtonClick(View view) {
        finish();
    }

    /**
     * 执行设备控制操作之后更新UI
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setWebViewConfig() {
        // Builds the info page from the last device id and the bound account, so it shows the
        // device that was just controlled.
        String strurl = getString(R.string.host_device_portal_name) + "/wuxi/html5-1/html/info.php?token=" + id_2 + "&username=" + uid;
        LogUtil.syso("strurl======" + strurl);

        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);

        mWebView.requestFocus();

        mWebView.loadUrl(strurl);

        mWebView.setWebViewClient(new MyWebViewClient());

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For key code 4, history goes back inside the WebView while it can; only then does the
        // activity close.
        if (keyCode == 4) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return false;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Checks a command's effect: it waits, re-reads the device state and compares it with the copy
     * saved in the "shebzhuangtai" preferences.
     */
    @SuppressWarnings("unused")
    public class QieHuanTask extends AsyncTask<String, Void, String> {

        private Context context;

        private NetworkInfo isNetWork;

        private List<SheBeiKongZhiData> datas;
        private List<SheBeiKongZhiData> list_zidong = new ArrayList<SheBeiKongZhiData>();
        private List<SheBeiKongZhiData> list_yuancheng = new ArrayList<SheBeiKongZhiData>();

        private ProgressDialog dialog;

        private SharedPreferences sf;

        public QieHuanTask(Context context) {
            this.context = context;
            ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            sf = context.getSharedPreferences("shebzhuangtai", Context.MODE_PRIVATE);
            isNetWork = cwjManager.getActiveNetworkInfo();
            // The dialog appears as soon as the task is built and stays until onPostExecute,
            // whether or not a result arrives.
            dialog = new ProgressDialog(context);
            dialog.setMessage("正在获取设备状态...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String path = params[0];

            try {
                // Waits five seconds after the command callback before re-reading, so the query
                // does not run right after the command.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Unlike WuLianDetailTask, this task does not check the network before fetching.
            String jsonString = JsonPaser.getCOONJsonString(path);
            LogUtil.LogD("...", "jsonString===============" + jsonString);
            return jsonString;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {

                datas = WuLianTools.getSheBeiList(result);

                String lsresult = sf.getString("result", "");
                LogUtil.syso("lsresult======" + lsresult);
                LogUtil.syso("result======" + result);
                // Text that is identical to the stored snapshot counts as no change and is
                // reported as a failure. If nothing was stored, the default "" matches only an
                // empty result.
                if (lsresult.equals(result)) {
                    Toast.makeText(context, "操作失败或超时，请重新点击操作！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "操作成功！", Toast.LENGTH_SHORT).show();
                    // Only a changed state reloads the WebView with the device info page.
                    setWebViewConfig();

                }

                // The new text replaces the snapshot, so the next check on its own compares
                // against this state.
                sf.edit().putString("result", result).commit();

                // Sorts devices by control status: "manual" goes to list_yuancheng and any other
                // non-null status to list_zidong, while devices with a null status are skipped.
                for (int i = 0; i < datas.size(); i++) {
                    // 设备控制状态
                    String str = datas.get(i).getCstatus();

                    if (str != null) {

                        if (str.equals("manual")) {
                            list_yuancheng.add(datas.get(i));
                        } else {
                            list_zidong.add(datas.get(i));
                        }
                    }

                }

            }
            dialog.dismiss();
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * 获取设备状态
     */
    @SuppressWarnings("unused")
    public class WuLianDetailTask extends AsyncTask<String, Void, String> {

        private Context context;
        private NetworkInfo isNetWork;
        private List<SheBeiKongZhiData> datas;

        private ProgressDialog dialog;
        private int ids;

        /**
         * ids must equal CAOZUOID for the result to be saved; the network state is read once, here
         * in the constructor.
         */
        public WuLianDetailTask(Context context, int ids) {
            this.context = context;
            this.ids = ids;
            ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            isNetWork = cwjManager.getActiveNetworkInfo();

            dialog = new ProgressDialog(context);
            dialog.setMessage("请稍等");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String path = params[0];
            String jsonString = null;
            // With no active network the result stays null, so onPostExecute saves nothing and
            // only closes the dialog.
            if (isNetWork != null) {

                jsonString = JsonPaser.getCOONJsonString(path);
            }
            LogUtil.syso("jsonString=" + jsonString);
            return jsonString;
        }

        @Override
        protected void onPostExecute(String result) {

            // 操作控制 开关 手自动
            if (result != null && ids == CAOZUOID) {
                datas = WuLianTools.getSheBeiList(result);
                // An empty device list is not saved, so the previous snapshot remains for
                // QieHuanTask to compare against.
                if (datas.size() != 0) {
                    // 保存当前设备状态，供操作后比较
                    SharedPreferences sf = context.getSharedPreferences("shebzhuangtai", Context.MODE_PRIVATE);
                    sf.edit().putString("result", result).commit();
                }

            }
            dialog.dismiss();
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }


}
