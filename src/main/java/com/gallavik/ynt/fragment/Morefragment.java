/*
 * Builds the account page: it shows the stored user's name, avatar and app version, and routes
 * taps on its rows to other screens. onCreateView reads the user data from shared preferences
 * through Util, fills the widgets and registers this fragment as the click handler for every row.
 * onClick dispatches on the view id. The logout button shows a confirmation dialog whose positive
 * button calls logout, which posts to the server, wipes local state through CleanInf and opens the
 * login screen. CleanInf is static so that other code can clear the same preferences, chat
 * database and XMPP services without this fragment.
 */
package com.gallavik.ynt.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavik.chat.database.ChatDbHelper;
import com.gallavik.chat.service.XmppApplication;
import com.gallavik.chat.service.XmppConnection;
import com.gallavik.chat.service.XmppService;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClientNew;
import com.gallavik.ynt.DengLuActivity;
import com.gallavik.ynt.MyAlbumActivity;
import com.gallavik.ynt.MyFavoriteActivity;
import com.gallavik.ynt.MyPublishActivity;
import com.gallavik.ynt.PersonalDetailsActivity;
import com.gallavik.ynt.PlayerVideoActivity;
import com.gallavik.ynt.R;
import com.gallavik.ynt.SettingActivity;
import com.gallavik.ynt.ShareActivity;
import com.gallavik.ynt.WebViewActivity;
import com.gallavik.ynt.chat.AutoStartService;
import com.gallavik.ynt.gongqiu.util.Constans;
import com.gallavik.ynt.imageutil.ImageLoader;
import com.gallavik.ynt.page.ReadRaw;
import com.gallavik.ynt.utils.Util;

public class Morefragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "MoreFragment";
    private RelativeLayout more_myuser;
    private RelativeLayout more_album;
    private RelativeLayout more_favorite;
    private RelativeLayout more_publish;
    private RelativeLayout more_setting;
    private RelativeLayout more_share;
    private RelativeLayout more_fankui;
    private RelativeLayout more_jnb;
    private Context context;
    private String uid;
    /**
     * Static, so other classes can reach the name and avatar widgets of the most recently created
     * view; each onCreateView replaces them.
     */
    public static TextView login_username;
    public static ImageView faceImage;
    private Util util;
    private TextView more_version;
    private String tokens;
    private String userpic;
    private ImageLoader loader;
    private String name;
    private String nick;
    private Button logout;
    private ProgressDialog pdlogin;

    public static Morefragment newInstance(String updateurl,
                                           String versionplist) {
        Morefragment fragment = new Morefragment();

        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // onClick and logout rely on context and util set here, so they only work after the view
        // has been created.
        context = getActivity();
        loader = ImageLoader.getInstance(context);
        View view = inflater.inflate(R.layout.activity_more, container, false);

        util = new Util(context);
        // These values are read once per view creation; preference changes made later are not
        // shown until the view is rebuilt.
        uid = util.getFromSp("uid", "");
        tokens = util.getFromSp("tokens", "");
        userpic = util.getFromSp("userpic", "");
        name = util.getFromSp("name", "");
        nick = util.getFromSp("nickname", "");
        LogUtil.LogI(TAG, name);
        more_myuser = (RelativeLayout) view.findViewById(R.id.more_myhead);
        more_jnb = (RelativeLayout) view.findViewById(R.id.more_jnb);
        more_album = (RelativeLayout) view.findViewById(R.id.more_album);
        more_favorite = (RelativeLayout) view.findViewById(R.id.more_favorite);
        more_publish = (RelativeLayout) view.findViewById(R.id.more_publish);
        more_setting = (RelativeLayout) view.findViewById(R.id.more_setting);
        more_share = (RelativeLayout) view.findViewById(R.id.more_share);
        more_fankui = (RelativeLayout) view.findViewById(R.id.more_fankui);
        logout = (Button) view.findViewById(R.id.logout);
        login_username = (TextView) view.findViewById(R.id.nickname);
        faceImage = (ImageView) view.findViewById(R.id.iv_myhead);
        more_version = (TextView) view.findViewById(R.id.more_version);
        // The nickname wins when it is non-empty. For example, with an empty nickname and the name
        // "abc", the label shows "abc".
        if (nick != null && !"".equals(nick)) {
            login_username.setText(nick);
        } else {
            login_username.setText(name);
        }

        LogUtil.LogE(TAG, "upic===" + userpic);
        if (userpic == null || "".equals(userpic)) {
            faceImage.setImageResource(R.drawable.contractdefalut);
        } else {
            // A stored picture value is turned into a full address by Constans.getHeadUri and
            // loaded asynchronously by the shared ImageLoader.
            loader.displayImage(Constans.getHeadUri(userpic), faceImage);
        }
        try {
            String curVersion = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
            // For a versionName of "2.1", the label reads "Version2.1 @" followed by the
            // app_vername string.
            String version = "Version" + curVersion + " @"
                    + getResources().getString(R.string.app_vername);
            // The version is stored under "VERSION", so code elsewhere can read it from
            // preferences.
            util.saveToSp("VERSION", curVersion);
            more_version.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // All nine rows share this fragment's onClick, which tells them apart by view id.
        more_myuser.setOnClickListener(this);
        more_album.setOnClickListener(this);
        more_favorite.setOnClickListener(this);
        more_publish.setOnClickListener(this);
        more_setting.setOnClickListener(this);
        more_share.setOnClickListener(this);
        more_fankui.setOnClickListener(this);
        logout.setOnClickListener(this);
        more_jnb.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.more_jnb) {
            Intent jnb = new Intent(getActivity(), WebViewActivity.class);
            // The page address is MY_JNB with the name read in onCreateView appended to it.
            jnb.putExtra("webviewpath", Constans.MY_JNB + name);
            jnb.putExtra("title", "我的聚农宝");
            jnb.putExtra("flag", "gone");
            startActivity(jnb);
        } else if (id == R.id.more_myhead) {
            Intent intent0 = new Intent(context, PersonalDetailsActivity.class);
            startActivity(intent0);
        } else if (id == R.id.more_album) {
            Intent nearby = new Intent(context, MyAlbumActivity.class);
            startActivity(nearby);
        } else if (id == R.id.more_favorite) {
            Intent favorite = new Intent(context, MyFavoriteActivity.class);
            startActivity(favorite);
        } else if (id == R.id.more_publish) {
            Intent publish = new Intent(context, MyPublishActivity.class);
            startActivity(publish);
        } else if (id == R.id.more_setting) {
            Intent set = new Intent(context, SettingActivity.class);
            startActivity(set);
        } else if (id == R.id.more_share) {
            Intent share = new Intent(context, ShareActivity.class);
            startActivity(share);
        } else if (id == R.id.logout) {
            ReadRaw.getAppConfigData(context);
            // Reads uid again from preferences instead of using the field, so a logout made
            // elsewhere since the view was built is noticed. An empty uid only writes a log line
            // and shows no dialog.
            String uid = util.getFromSp("uid", "");

            if (uid == null || "".equals(uid)) {
                LogUtil.LogE(TAG, "不符合注销条件");

            } else {
                LogUtil.LogE(TAG, "开始注销");
                getloginout().show();
            }
        } else if (id == R.id.more_fankui) {
            Intent intent1 = new Intent(context, PlayerVideoActivity.class);
            startActivity(intent1);
        }

    }

    /**
     * Returns a fresh builder on each call, which the caller must show. It is not cancelable, so
     * the user has to press one of the two buttons.
     */
    public synchronized AlertDialog.Builder getloginout() {
        return new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("用户注销")
                .setMessage("确定注销当前用户？")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                // The progress dialog is shown, logout runs on the same thread and
                                // the dialog is then dismissed in one go.
                                ProgressDialog progress = ProgressDialog.show(
                                        context, null, "请稍候...", true, true);
                                progress.show();
                                logout();
                                progress.dismiss();
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                            }
                        });
    }

    /**
     * The server logout is posted (with the uid and token still stored) before local state is
     * cleared and the login screen is opened; the result of that request is not used.
     */
    private void logout() {
        // Built before CleanInf runs, while context is still the fragment's activity.
        Intent intent = new Intent(context, DengLuActivity.class);
        HttpCallBack callback = new HttpCallBack() {
            @Override
            public void onSuccess(String content) {

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        };
        String logouturl = "loginouts";
        // No request parameters are passed, and the callback's success handler does nothing.
        NxtRestClientNew.post(logouturl, null, callback);
        // Local state is wiped right after the post is queued, without waiting for the server's
        // reply.
        CleanInf(util, context);
        // Clears the static name widget, so a view that is still showing no longer displays the
        // old user.
        login_username.setText(null);
        startActivity(intent);
    }

    /**
     * Resets the listed preference keys to empty, except isUploadFriends, which becomes "false",
     * and logoutFlag, which becomes "logout". Keys not listed here, such as name and userpic, keep
     * their values.
     */
    public static void CleanInf(Util util, Context context) {
        util.saveToSp("uid", "");
        util.saveToSp("password", "");
        util.saveToSp("phone", "");
        util.saveToSp("area", "");
        util.saveToSp("hy", "");
        util.saveToSp("nickname", "");
        util.saveToSp("gender", "");
        util.saveToSp("tokens", "");
        util.saveToSp("CONTRACTFLAG", "");
        util.saveToSp("isUploadFriends", "false");
        util.saveToSp("logoutFlag", "logout");
        // This is the Constans of the widget package, not the gongqiu Constans imported above.
        com.gallavik.ynt.widget.Constans.TABLE_EXSIT = false;
        // The singleton reference is dropped first, and then the database held by XmppApplication
        // is closed, along with the in-memory message map.
        ChatDbHelper.instance = null;
        XmppApplication.chatDbHelper.closeDb();
        XmppApplication.AllFriendsMessageMapData.clear();
        // Both chat services are stopped before the XMPP connection is closed.
        context.stopService(new Intent(context, AutoStartService.class));
        context.stopService(new Intent(context, XmppService.class));
        XmppConnection.closeConnection();
    }
}
