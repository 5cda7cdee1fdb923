/*
 * Application subclass that, in onCreate, stores itself in a static field. It loads the saved imei
 * and login name plus the package version into static fields, and copies host and logging settings
 * from string resources into static fields of other classes. Last, it installs a UEHandler as the
 * default handler for uncaught exceptions.
 */
package com.gallavik.nxtapp;

import android.app.Application;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.common.UEHandler;
import com.gallavik.nxtapp.common.Util;
import com.gallavik.nxtapp.setting.GetHost;

import java.io.File;

public class NXTAPPApplication extends Application {
    private static final String TAG = "NXTAPPApplication";
    public static NXTAPPApplication xmppApplication;

    public static final String PATH_ERROR_LOG = File.separator + "data"
            + File.separator + "data" + File.separator + "com.nongjiatong"
            + File.separator + "error.log";
    private UEHandler ueHandler;
    public Util util;
    public static String imei;
    public static int versonCode;
    public static String newVersion;
    public static String phoneNumber;

    /**
     * Returns the instance stored in onCreate; if this is called before onCreate has run, it
     * creates a bare instance that the framework has not set up.
     */
    public static NXTAPPApplication getInstance() {
        if (xmppApplication == null) {
            xmppApplication = new NXTAPPApplication();
        }
        return xmppApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        xmppApplication = this;
        util = new Util(xmppApplication);
        versonCode = Util.getPackageVersion(this);
        imei = util.getFromSp("imei", "");
        phoneNumber = util.getFromSp("name", "unLogin");
        GetHost.host = this.getString(R.string.host);
        GetHost.interfaces = this.getString(R.string.interfaces);
        LogUtil.isSysoLog = this.getString(R.string.ifSysoLog);

        ueHandler = new UEHandler(this);
        Thread.setDefaultUncaughtExceptionHandler(ueHandler);
    }
}
