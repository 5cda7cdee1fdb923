/*
 * Main tabbed screen of the app, holding a five-tab bottom bar, a title header and a popup menu
 * that switch fragments or open other activities. onCreate runs setup in this order: it resolves
 * the cache folders and screen size, loads message seed data into the local database through
 * initDataBase, binds the views, copies the stored chat credentials into XmppApplication, starts
 * the roster task and background services, registers broadcast receivers, and then posts the
 * located area on a worker thread. onClick handles tab, popup and button clicks, and
 * setViewBackground restyles the tab bar after each tab switch. onDestroy sends an unavailable
 * presence, closes the shared XMPP connection and stops XmppService. The static
 * initInterceptorAndListener attaches chat listeners to that same shared connection.
 */
package com.gallavik.ynt;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.gallavik.chat.database.ChatDbHelper;
import com.gallavik.chat.helper.LoginHelper;
import com.gallavik.chat.listener.ImgListener;
import com.gallavik.chat.model.Contracts;
import com.gallavik.chat.service.XmppApplication;
import com.gallavik.chat.service.XmppConnection;
import com.gallavik.chat.service.XmppService;
import com.gallavik.nxtapp.AbsMainActivity;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.capture.CaptureActivity;
import com.gallavik.ynt.chat.AutoStartService;
import com.gallavik.ynt.chat.IsServReceiver;
import com.gallavik.ynt.chat.MessageInterceptor;
import com.gallavik.ynt.chat.MessageListener;
import com.gallavik.ynt.chat.PresenceListener;
import com.gallavik.ynt.chat.RosterTask;
import com.gallavik.ynt.database.XNBDUtil;
import com.gallavik.ynt.entity.NewsRoot;
import com.gallavik.ynt.entity.XNBmsg;
import com.gallavik.ynt.fragment.FindFragment;
import com.gallavik.ynt.fragment.Morefragment;
import com.gallavik.ynt.fragment.MsgFragment;
import com.gallavik.ynt.fragment.MsgMainFragment;
import com.gallavik.ynt.fragment.WeiBoFragment;
import com.gallavik.ynt.fragment.XMWCCHomeFragment;
import com.gallavik.ynt.gongqiu.util.BitmapCommonUtils;
import com.gallavik.ynt.gongqiu.util.SdCard;
import com.gallavik.ynt.msgutil.MsgUtil;
import com.gallavik.ynt.page.ReadRaw;
import com.gallavik.ynt.utils.DensityUtil;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.StringUtils;
import com.gallavik.ynt.utils.Util;

import java.util.List;

import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;

/**
 * 主页面
 *
 */
public class JNBMainActivity extends AbsMainActivity implements
        View.OnClickListener {
    /**
     * Shared log tag, also used by the static initInterceptorAndListener and by the worker threads
     * started here.
     */
    private static String TAG = JNBMainActivity.class.getSimpleName();
    public static int msg_un_num = 0;
    /**
     * Public statics filled from the display metrics in each onCreate; they stay 0 until an
     * instance of this activity has been created.
     */
    public static int HeigtPx = 0;
    public static int widthPx = 0;
    /**
     * Screen height in pixels minus 100dp converted by DensityUtil; for example, a 1920px height
     * with dip2px returning 300 gives 1620.
     */
    public static int space_distance = 0;
    /**
     * Tab
     */
    private LinearLayout layout05;
    /**
     * The five bottom tab containers; each sends its clicks to onClick, and setViewBackground
     * resets all five before highlighting one.
     */
    private LinearLayout tab1;
    private LinearLayout tab2;
    private LinearLayout tab3;
    private LinearLayout tab4;
    private LinearLayout tab5;
    private TextView textview1;
    private TextView textview2;
    private TextView textview3;
    private TextView textview4;
    private TextView textview5;
    /**
     * Tab icons, paired by setViewBackground as follows: button_shouye with tab1, button_fujin
     * with tab2, button_tianqi with tab3, button_more with tab4 and button_menu with tab5.
     */
    private ImageView button_menu;
    private ImageView button_shouye;
    private ImageView button_fujin;
    private ImageView button_tianqi;
    private ImageView button_more;


    /**
     * Header text, replaced with a string resource on each tab click.
     */
    private TextView category_title;
    private Context context;
    /**
     * Display width from the WindowManager, passed to FindFragment when tab3 opens.
     */
    private int width;
    private Util util;
    /**
     * Public static badge views, reassigned every time initView runs, so code outside this
     * activity can reach the views of the latest instance.
     */
    public static TextView msg_un_text;
    public static TextView dongtai_un_text;
    private RelativeLayout categoryTitle;
    /**
     * Popup menu built by iniPopupWindow; it stays null if building it throws, which
     * onDialogButtonClick checks before use.
     */
    private PopupWindow pw;
    /**
     * Receives the screen position of button_add just before the popup is shown.
     */
    private final int[] mLocation = new int[2];
    private XNBDUtil dbutil;
    /**
     * Absolute paths of the cache folders, set in onCreate and static so other classes can read
     * them.
     */
    public static String JSON_PATH;
    public static String HTML_PATH;
    public static String PIC_PATH;

    /**
     * Receiver for the "ChatLoginConflict" action, registered in onCreate; it shows a modal alert,
     * and confirming it clears stored user data and opens the login activity.
     */
    public class ChatLoginConflictReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The dialog is built from the Context passed to onReceive, while the button callback
            // uses the outer activity for cleanup and navigation.
            new AlertDialog.Builder(context)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("警告").setMessage("该账号已在其他设备上登录,请退出重新登录")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            dialog.dismiss();
                            // The dialog is dismissed first; then Morefragment.CleanInf clears the
                            // stored data through util, and only after that is DengLuActivity
                            // started.
                            Morefragment.CleanInf(util, JNBMainActivity.this);
                            LogUtil.LogI(TAG, "===========登录冲突停止服务");
                            startActivity(new Intent(JNBMainActivity.this, DengLuActivity.class));
                        }
                    })
                    .show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.LogE(JNBMainActivity.class.getSimpleName(), "onCreate");
        // Must run before setContentView, because Android rejects window feature requests made
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SoftApplication appState = (SoftApplication) getApplication();
        // Registers this activity with the application object, which keeps its own list of
        // activities.
        appState.addActivity(this);
        setContentView(R.layout.activity_xnb_main);

        context = this;
        // util and dbutil must exist before initDataBase, which reads SharedPreferences through
        // util and writes tables through dbutil.
        util = new Util(context);
        dbutil = new XNBDUtil(context);
        initDataBase();
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        // Width comes from the deprecated Display.getWidth; the metrics read below fill widthPx
        // separately.
        width = wm.getDefaultDisplay().getWidth();

        /**
         * path
         */
        HTML_PATH = BitmapCommonUtils.getDiskCacheDir(context, "cachehtml").getAbsolutePath();
        // Each cache folder is resolved by name (cachehtml, cachejson, cachepic) through
        // BitmapCommonUtils.getDiskCacheDir and stored as an absolute path.
        JSON_PATH = BitmapCommonUtils.getDiskCacheDir(context, "cachejson").getAbsolutePath();
        PIC_PATH = BitmapCommonUtils.getDiskCacheDir(context, "cachepic").getAbsolutePath();
        // The picture path is also pushed into SdCard so that class uses the same folder.
        SdCard.pic_path = PIC_PATH;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthPx = dm.widthPixels;
        HeigtPx = dm.heightPixels;
        // Converted with DensityUtil.dip2px, so the 100dp margin scales with screen density.
        space_distance = HeigtPx - DensityUtil.dip2px(context, 100.0F);
        /**
         * Tab
         */
        initView();
        // Both flags are reset to the string "false" on every creation of this activity.
        util.saveToSp("isAutoStart", "false");
        util.saveToSp("isInMychat", "false");
        /**
         * XMPP登陆
         */
        // 获取数据库操作ChatDbHelper实例
        XmppApplication.chatDbHelper = ChatDbHelper.getInstance(context,
                "chat.db");
        // Credentials default to empty strings when nothing is saved; the button_sousuo branch in
        // onClick reads these static fields to log in.
        XmppApplication.user = util.getFromSp("name", "");
        XmppApplication.password = util.getFromSp("password", "");

        // The task runs with the single argument "n", and its result callback does nothing.
        RosterTask rosterTask = new RosterTask(this.getApplicationContext(),
                new RosterTask.BackUI() {
                    @Override
                    public void back(String result) {
                    }
                });
        rosterTask.execute("n");
        // ===============通话自启动============
        startService(new Intent(context, AutoStartService.class));
        // TIME_TICK is broadcast once a minute and reaches only receivers registered at runtime,
        // which is why IsServReceiver is registered here in code.
        IntentFilter filter = new IntentFilter("android.intent.action.TIME_TICK");
        IsServReceiver receiver = new IsServReceiver();
        registerReceiver(receiver, filter);

        // 注册登录冲突广播
        ChatLoginConflictReceiver clcr = new ChatLoginConflictReceiver();
        Util.registerOwnReceiver(this, clcr, new IntentFilter("ChatLoginConflict"));
        // 注册 SDK 广播监听者
        IntentFilter iFilter = new IntentFilter();
        // SDKReceiver listens for these two action strings.
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        // Kept in a field so onDestroy can unregister the same instance.
        mReceiver = new SDKReceiver();
        registerReceiver(mReceiver, iFilter);
        //百度
        SoftApplication application = (SoftApplication) getApplication();
        LocationClient mLocationClient = application.mLocationClient;
        // Stops the shared location client only if it exists and is running, so a null or stopped
        // client is skipped.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }

        //重新定位地址
        new Thread() {
            @Override
            public void run() {
                {
                    // SoftApplication.area is read when the thread runs, not when onCreate starts
                    // it.
                    final String area = SoftApplication.area;
                    if (area != null && !area.equals("")) {
                        String localarea = util.getFromSp("area", "");
                        String uid = util.getFromSp("uid", "");

                        // Posts only when no area is saved yet and a uid exists. For example, area
                        // "A", saved area "" and uid "42" cause a post; a reply with error "0"
                        // saves "A", so the next launch finds a saved area and skips the post.
                        if (localarea.equals("") && !uid.equals("")) {
                            LogUtil.LogE(TAG, "在用户不为空定位之后位置发生变化就修改用户地址信息=====" + area);
                            RequestParams params = new RequestParams();
                            params.put("area", area);
                            // Asynchronous POST with the area as a form parameter; the result
                            // comes back through the handler callbacks below.
                            NxtRestClient.post(
                                    "meilisannong/server/index.php/user_interface/newuseredit", params,
                                    new AsyncHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(String content) {
                                            super.onSuccess(content);
                                            LogUtil.LogI(TAG, "修改地址返回的json数据==" + content);
                                            NewsRoot rootdata = (NewsRoot) JsonPaser.getObjectDatas(NewsRoot.class,
                                                    content);
                                            LogUtil.LogI(TAG, "rootdata:" + rootdata);
                                            // The area is saved locally only when the parsed reply
                                            // has error "0"; any other value leaves it unsaved, so
                                            // the post is tried again on a later launch.
                                            if (rootdata.getError().equals("0")) {
                                                util.saveToSp("area", area);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Throwable error, String content) {
                                            super.onFailure(error, content);
                                            // A failed request is only logged, and the saved area
                                            // stays empty.
                                            LogUtil.LogI(TAG, "onFailure：" + content);
                                        }
                                    });
                        }
                    }

                }
            }
        }.start();

    }


    /**
     * Binds the header, tab and badge views, wires the tab clicks, shows the home fragment with
     * tab1 highlighted, and then builds the popup.
     */
    private void initView() {
        category_title = (TextView) findViewById(R.id.category_title);
        textview1 = (TextView) findViewById(R.id.textview1);
        textview2 = (TextView) findViewById(R.id.textview2);

        textview3 = (TextView) findViewById(R.id.textview3);
        textview4 = (TextView) findViewById(R.id.textview4);
        textview5 = (TextView) findViewById(R.id.textview5);

        tab1 = (LinearLayout) findViewById(R.id.tab1);
        tab2 = (LinearLayout) findViewById(R.id.tab2);

        tab3 = (LinearLayout) findViewById(R.id.tab3);
        tab4 = (LinearLayout) findViewById(R.id.tab4);
        tab5 = (LinearLayout) findViewById(R.id.tab5);

        button_menu = (ImageView) findViewById(R.id.button_menu);
        button_shouye = (ImageView) findViewById(R.id.button_shouye);

        button_fujin = (ImageView) findViewById(R.id.button_fujin);
        button_tianqi = (ImageView) findViewById(R.id.button_tianqi);
        button_more = (ImageView) findViewById(R.id.button_more);

        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab4.setOnClickListener(this);
        tab5.setOnClickListener(this);

        msg_un_text = (TextView) findViewById(R.id.msg_un);
        // The unread badge starts hidden.
        msg_un_text.setVisibility(View.GONE);

        dongtai_un_text = (TextView) findViewById(R.id.dongtai_un);
        categoryTitle = (RelativeLayout) findViewById(R.id.categoryTitle);

        // Runs after both static badge views are assigned.
        MsgUtil.showMsgun();/**显示哪个标签有消息未读   */


        // Only this first fragment and the tab1 branch of onClick add their transaction to the
        // back stack; the other tabs replace the content without it.
        XMWCCHomeFragment mContent = new XMWCCHomeFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, mContent).addToBackStack(null)
                .commit();
        // Must come after every tab view and icon is bound, because setViewBackground touches all
        // of them.
        setViewBackground(tab1, 1);
        iniPopupWindow();
    }

    /**
     * 初始化加号PopupWindow
     */
    private void iniPopupWindow() {
        // Any failure while inflating or wiring is printed and swallowed, which leaves pw null.
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.task_detail_popupwindow,
                    null);
            LinearLayout layout01 = (LinearLayout) layout
                    .findViewById(R.id.llayout01);
            LinearLayout layout02 = (LinearLayout) layout
                    .findViewById(R.id.llayout02);
            LinearLayout layout03 = (LinearLayout) layout
                    .findViewById(R.id.llayout03);
            LinearLayout layout04 = (LinearLayout) layout
                    .findViewById(R.id.llayout04);

            // Of the popup rows, only llayout05 is kept in a field; all five rows send their
            // clicks to onClick.
            layout05 = (LinearLayout) layout.findViewById(R.id.llayout05);
            layout01.setOnClickListener(this);
            layout02.setOnClickListener(this);

            layout03.setOnClickListener(this);

            layout04.setOnClickListener(this);
            layout05.setOnClickListener(this);

            // The popup wraps its content; the constructor leaves it unfocusable, but
            // setFocusable(true) below overrides that.
            pw = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, false);
            pw.setFocusable(true);
            // A background drawable together with outside-touchable lets touches outside the popup
            // close it.
            pw.setBackgroundDrawable(getResources().getDrawable(
                    R.color.transparent));
            pw.setOutsideTouchable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the popup: if it is showing, this dismisses it; otherwise it shows it anchored below
     * button_add. It does nothing when pw is null.
     */
    public void onDialogButtonClick(View v) {
        if (pw != null) {
            if (pw.isShowing()) {
                pw.dismiss();
            } else {
                ImageView button_add = (ImageView) findViewById(R.id.button_add);
                button_add.getLocationOnScreen(mLocation);
                pw.showAsDropDown(button_add);
            }
        }
    }

    /**
     * 百度地图
     */
    private SDKReceiver mReceiver;

    public class SDKReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the broadcast action and performs no other work.
            intent.getAction();
        }
    }

    @Override
    public void onDestroy() {
        // After calling super, unregisters the SDK receiver registered in onCreate.
        super.onDestroy();
        // 注销 SDK 广播监听者
        unregisterReceiver(mReceiver);
        try {
            // Tells the server this user is going offline; an exception from getting the
            // connection or sending is printed and does not stop the cleanup below.
            Presence presence = new Presence(Presence.Type.unavailable);
            XmppConnection.getConnection().sendPacket(presence);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The finally block closes the connection and stops XmppService whether or not the
                // presence was sent; its own errors are printed as well.
                XmppConnection.closeConnection();
                Intent intentService = new Intent(context, XmppService.class);
                stopService(intentService);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; ids with no matching branch do nothing.
        int id = v.getId();
        if (id == R.id.tab1) {
            category_title.setText(getResources().getString(
                    R.string.xnb_msg));
            // Each tab click creates a new fragment instance instead of reusing an earlier one.
            XMWCCHomeFragment mContent = new XMWCCHomeFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, mContent)
                    .addToBackStack(null).commit();
            setViewBackground(tab1, 1);
            categoryTitle.setVisibility(View.VISIBLE);
        } else if (id == R.id.tab2) {
            category_title.setText(getResources().getString(
                    R.string.xnb_dongtai));
            MsgMainFragment fragment_home = new MsgMainFragment();
            Bundle bundle = new Bundle();
            // MsgMainFragment receives its mode through the arguments Bundle.
            bundle.putInt("mode", MsgMainFragment.MODE_MSG);
            fragment_home.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragment_home).commit();
            // The second call resets all tabs again, so only tab2 ends up highlighted.
            setViewBackground(tab1, 1);
            setViewBackground(tab2, 2);
            categoryTitle.setVisibility(View.VISIBLE);
        } else if (id == R.id.tab3) {
            category_title.setText(getResources().getString(
                    R.string.xnb_faxian));
            // FindFragment gets 0 and the display width measured in onCreate.
            FindFragment fragment_find = FindFragment.newInstance(0, width);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragment_find).commit();
            setViewBackground(tab3, 3);
            categoryTitle.setVisibility(View.VISIBLE);
        } else if (id == R.id.tab4) {
            category_title.setText(getResources().getString(
                    R.string.xnb_me));
            // Both values come from the intent that launched this activity; getStringExtra returns
            // null when an extra is missing.
            Morefragment fragment_more = Morefragment.newInstance(
                    getIntent().getStringExtra("updateurl"), getIntent()
                            .getStringExtra("versionplist"));
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragment_more).commit();
            setViewBackground(tab4, 4);
            categoryTitle.setVisibility(View.VISIBLE);
        } else if (id == R.id.tab5) {
            categoryTitle.setVisibility(View.VISIBLE);
            category_title.setText(getResources().getString(
                    R.string.xnb_fabu));
            WeiBoFragment fragment_fujin = new WeiBoFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragment_fujin).commit();
            setViewBackground(tab5, 5);
        } else if (id == R.id.button_add) {
            Util.showMsg(context, "添加");
        } else if (id == R.id.button_sousuo) {
            // Logs in to the chat service on a worker thread rather than the UI thread, using the
            // static credentials set in onCreate, and only logs the boolean result.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    LoginHelper helper = new LoginHelper(context);
                    boolean islg = helper.loginChatService(XmppApplication.user, XmppApplication.password);
                    LogUtil.LogI(TAG, islg + "成功！" + XmppApplication.user);
                }
            };
            thread.start();
        } else if (id == R.id.llayout01) {
            // Each popup entry starts its activity and then closes the popup if it is still
            // showing.
            Intent intent1 = new Intent(context, MyGroupActivity.class);
            startActivity(intent1);
            if (pw.isShowing()) {
                pw.dismiss();
            }
        } else if (id == R.id.llayout02) {
            Intent intent2 = new Intent(context, CaptureActivity.class);
            startActivity(intent2);
            if (pw.isShowing()) {
                pw.dismiss();
            }
        } else if (id == R.id.llayout03) {
            Intent intent3 = new Intent(context, AddFriendsActivity.class);
            startActivity(intent3);
            if (pw.isShowing()) {
                pw.dismiss();
            }
        } else if (id == R.id.llayout05) {
            // Publishing rule: a guest, meaning a stored name equal to the stored imei with both
            // non-empty, gets a toast. Otherwise status "0" opens JiHuoActivity and status "1"
            // (the default when unset) opens FaBiaoActivity; any other status does nothing.
            String status = util.getFromSp("status", "1");
            String uname = util.getFromSp("name", "");
            String mDeviceID = util.getFromSp("imei", "");
            // For example, name "abc" and imei "abc" give the guest toast, while name "abc" and
            // imei "xyz" fall through to the status check.
            if (StringUtils.isNotEmty(uname) && StringUtils.isNotEmty(mDeviceID) && uname.equals(mDeviceID)) {
                Toast.makeText(context, "游客不可发表内容，请先登录或注册", Toast.LENGTH_SHORT).show();
            } else if (status == null || " ".equals(status)) {
            } else if (status.equals("0")) {
                Intent intent = new Intent(context, JiHuoActivity.class);
                intent.putExtra("sort", "0");
                intent.putExtra("jihuo", "dongtai");
                startActivity(intent);
            } else if (status.equals("1")) {
                Intent intent = new Intent(context, FaBiaoActivity.class);
                intent.putExtra("sort", "0");
                startActivity(intent);
            }

            // The popup is dismissed whichever branch ran above.
            if (pw.isShowing()) {
                pw.dismiss();
            }
        }
    }

    /**
     * 更改底部菜单样式
     *
     * @param tab  菜单按钮
     * @param id 标记position
     */
    private void setViewBackground(View tab, int id) {

        // Every tab is first reset to its plain icon, white text and transparent background; then
        // the switch restyles one tab chosen by id alone, and an id outside 1 to 5 leaves all tabs
        // plain.
        tab1.setBackgroundResource(R.color.transparent);
        tab2.setBackgroundResource(R.color.transparent);
        tab3.setBackgroundResource(R.color.transparent);
        tab4.setBackgroundResource(R.color.transparent);
        tab5.setBackgroundResource(R.color.transparent);
        button_shouye.setBackgroundResource(R.drawable.shouye);

        button_fujin.setBackgroundResource(R.drawable.xiaoxi);
        button_tianqi.setBackgroundResource(R.drawable.faxian);

        button_more.setBackgroundResource(R.drawable.wo);
        button_menu.setImageResource(R.drawable.juhe);
        textview1.setTextColor(getResources().getColor(R.color.white));
        textview2.setTextColor(getResources().getColor(R.color.white));

        textview3.setTextColor(getResources().getColor(R.color.white));
        textview4.setTextColor(getResources().getColor(R.color.white));
        textview5.setTextColor(getResources().getColor(R.color.white));
        // Icons 1 to 4 change through setBackgroundResource, while tab 5's button_menu changes
        // through setImageResource.
        switch (id) {
            case 1:
                button_shouye.setBackgroundResource(R.drawable.shouye1);
                textview1.setTextColor(getResources().getColor(R.color.tab_choose));

                break;
            case 2:
                button_fujin.setBackgroundResource(R.drawable.xiaoxi1);
                textview2.setTextColor(getResources().getColor(R.color.tab_choose));
                break;
            case 3:
                button_tianqi.setBackgroundResource(R.drawable.faxian1);
                textview3.setTextColor(getResources().getColor(R.color.tab_choose));
                break;
            case 4:
                button_more.setBackgroundResource(R.drawable.wo1);
                textview4.setTextColor(getResources().getColor(R.color.tab_choose));
                break;
            case 5:
                button_menu.setImageResource(R.drawable.juhe1);
                textview5.setTextColor(getResources().getColor(R.color.tab_choose));
                break;
            default:
                break;
        }

    }

    /**
     * Fills the message table from one of two JSON sources. With JSON cached in preferences, it
     * reloads when the app versionCode is newer than VERSION_KEY, or when a recorded db_ver
     * differs from the JSON ver. Without cached JSON, it seeds from the raw resource only when the
     * table is empty. After each reload it calls MsgFragment.sendMsg.
     */
    public void initDataBase() {
        try {
            int currentVersion = getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionCode;
            // The default of 0 makes any positive versionCode count as an upgrade on first run;
            // for example, currentVersion 12 against 0 takes the reload branch.
            int lastVersion = util.getFromSp("VERSION_KEY", 0);
            String xnbmsg = util.getFromSp("xnbmsg.json", "");
            // -1 means no db_ver is recorded, and the check below treats that as matching the
            // JSON, so no reload happens on that basis.
            int db_ver = util.getFromSp("db_ver", -1);
            if (StringUtils.isNotEmty(xnbmsg)) {
                NewsRoot rootdata = (NewsRoot) JsonPaser.getObjectDatas(
                        NewsRoot.class, xnbmsg);
                List<XNBmsg> list = JsonPaser.getArrayDatas(
                        XNBmsg.class, rootdata.getNews());
                String json_ver = rootdata.getVer();
                LogUtil.LogE(TAG, "xnbmsg中的ver:" + json_ver + ";数据库中的ver:" + db_ver);
                if (currentVersion > lastVersion) {
                    LogUtil.LogE(TAG, "版本升级了或第一次安装则录入配置的数据信息" + "currentVersion:" + currentVersion + " lastVersion:" + lastVersion);
                    // The reload clears the old messages before inserting, so each reload leaves
                    // exactly the rows of the current JSON list.
                    dbutil.deleteMsg();
                    for (XNBmsg msg : list) {
                        // json_ver is parsed once for each row. A missing or non-numeric ver
                        // throws NumberFormatException, which is caught and logged below.
                        dbutil.insertXNBMSG(msg, Integer.parseInt(json_ver));
                        // Rows whose type is "user" are also copied into the contacts table, with
                        // the row's address stored as the contact area.
                        if (msg.getType().equals("user")) {
                            Contracts contract = new Contracts();
                            contract.setUid(msg.getUid());
                            contract.setUname(msg.getUname());
                            contract.setNick(msg.getNick());
                            contract.setUpic(msg.getUpic());
                            contract.setArea(msg.getAddress());
                            dbutil.insertContracts(contract);
                        }
                    }
                    // Saving the version makes the next start with the same versionCode skip this
                    // branch.
                    util.saveToSp("VERSION_KEY", currentVersion);
                    MsgFragment.sendMsg();
                    return;
                }
                // Example: db_ver 3 with ver "3" does nothing; db_ver 3 with ver "4" reloads. This
                // branch does not update VERSION_KEY or db_ver.
                if ((db_ver == -1) || db_ver == Integer.parseInt(json_ver)) {

                } else {
                    LogUtil.LogE(TAG, "数据库ver和xnbmsg.json的ver不同，删除数据重新入库");
                    dbutil.deleteMsg();
                    for (XNBmsg msg : list) {
                        dbutil.insertXNBMSG(msg, Integer.parseInt(json_ver));
                        if (msg.getType().equals("user")) {
                            Contracts contract = new Contracts();
                            contract.setUid(msg.getUid());
                            contract.setUname(msg.getUname());
                            contract.setNick(msg.getNick());
                            contract.setUpic(msg.getUpic());
                            contract.setArea(msg.getAddress());
                            dbutil.insertContracts(contract);
                        }
                    }
                    MsgFragment.sendMsg();
                    return;
                }
            } else {
                // With no cached JSON, the raw resource XNBMSG is used as seed data. It is
                // loaded only when the message table is empty, so existing rows are never replaced
                // on this path.
                List<XNBmsg> xmsg = dbutil.getMsgs(new String[]{}, new String[]{}, true, false);
                // Empty arrays and the two flags are passed to getMsgs to fetch the stored
                // messages and test whether the table is empty.
                if (xmsg.size() == 0) {
                    String jsonstr = ReadRaw.getRawJson(this, ReadRaw.XNBMSG);
                    LogUtil.LogE(TAG, "本地的josn数据：" + jsonstr);
                    NewsRoot rootdata = (NewsRoot) JsonPaser.getObjectDatas(
                            NewsRoot.class, jsonstr);
                    List<XNBmsg> list = JsonPaser.getArrayDatas(
                            XNBmsg.class, rootdata.getNews());
                    String json_ver = rootdata.getVer();

                    // Clears before inserting, so every seeded row comes from the raw JSON alone.
                    dbutil.deleteMsg();
                    for (XNBmsg msg : list) {
                        dbutil.insertXNBMSG(msg, Integer.parseInt(json_ver));
                        if (msg.getType().equals("user")) {
                            Contracts contract = new Contracts();
                            contract.setUid(msg.getUid());
                            contract.setUname(msg.getUname());
                            contract.setNick(msg.getNick());
                            contract.setUpic(msg.getUpic());
                            contract.setArea(msg.getAddress());
                            dbutil.insertContracts(contract);
                        }
                    }
                    // Records the current versionCode, so a later start that also has cached JSON
                    // does not take the upgrade branch for this same versionCode.
                    util.saveToSp("VERSION_KEY", currentVersion);
                    MsgFragment.sendMsg();
                }
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }


    /**
     * Attaches handlers to whatever connection XmppConnection.getConnection() returns at call
     * time: a presence listener, an interceptor run on outgoing messages, a listener for incoming
     * messages, and a file transfer listener. Each call adds a new set of handlers.
     */
    public static void initInterceptorAndListener(Context context) {
        // 在线监听 好友上线状态的更新
        PresenceListener presenceListener = PresenceListener.newInstance(context);
        XmppConnection
                .getConnection()
                .addPacketListener(presenceListener, new PacketTypeFilter(
                        Presence.class));

        // 消息拦截器
        MessageInterceptor mMessageInterceptor = MessageInterceptor
                .newInstance(context);
        XmppConnection.getConnection().addPacketInterceptor(
                mMessageInterceptor, new PacketTypeFilter(Message.class));

        // 信息的监听
        MessageListener mMessageListener = MessageListener.newInstance(context);
        XmppConnection.getConnection().addPacketListener(mMessageListener,
                new PacketTypeFilter(Message.class));

        // The transfer manager is bound to the same connection, and ImgListener receives its
        // incoming file transfer requests.
        FileTransferManager fileTransferManager = new FileTransferManager(
                XmppConnection.getConnection());

        fileTransferManager.addFileTransferListener(new ImgListener(context));
        LogUtil.LogI(TAG, "启动消息拦截");
    }

}
