/*
 * Sets up process-wide services once at startup: logging, the HTTP client and its base address,
 * crash reporting with upgrade options, and the status bar height. attachBaseContext installs
 * MultiDex before onCreate, so the init methods can use classes from secondary dex files.
 * statusBarHeight stays 0 until initStatusBarHeight runs; BaseActivity, BaseFragment and
 * WelcomeActivity read it later.
 */
package com.belrozo.yuanpei.base;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.api.ApiUrls;
import com.belrozo.yuanpei.util.VersionUtil;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.vise.log.ViseLog;
import com.vise.log.inner.LogcatTree;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.interceptor.HttpLogInterceptor;

/**
 * 描述：全局Application
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        VersionUtil.init(this);

        initLog();
        initHttp();
        initBugly();
        initStatusBarHeight();
    }

    /***** 日志框架初始化  *****/
    private void initLog() {
        // Logging is enabled at VERBOSE with borders, so every level reaches logcat.
        ViseLog.getLogConfig()
                .configAllowLog(true)
                .configShowBorders(true)
                .configTagPrefix("ViseLog")
                .configFormatTag("%d{HH:mm:ss:SSS} %t %c{-5}")
                .configLevel(Log.VERBOSE);

        ViseLog.plant(new LogcatTree());
    }
    /***** 日志框架初始化  *****/

    /***** Http框架初始化  *****/
    private void initHttp() {
        // 网络服务初始化
        ViseHttp.init(this);
        // Reading ApiUrls.baseUrl here triggers that class's static setup at the latest, including
        // its yuanpei.server lookup. The BODY interceptor logs full request and response bodies.
        ViseHttp.CONFIG()
                .baseUrl(ApiUrls.baseUrl)
                .setHttpCache(false)
                .interceptor(new HttpLogInterceptor()
                        .setLevel(HttpLogInterceptor.Level.BODY));
    }
    /***** Http框架初始化  *****/

    /***** Bugly初始化  *****/
    private void initBugly() {

        // 设置是否自动初始化
        Beta.autoInit = false;
        // 设置是否自动检查升级
        Beta.autoCheckUpgrade = false;
        // 设置通知栏大图标，largeIconId为项目中的图片资源;
        Beta.largeIconId = R.mipmap.ic_logo;
        // 设置更新弹窗样式，upgradeDialogLayoutId为自定义弹窗的Layout资源的Id，有助于配置弹窗描述文本框的样式
        Beta.upgradeDialogLayoutId = R.layout.dialog_update;
        // 设置状态栏小图标，smallIconId为项目中的图片资源Id;
        Beta.smallIconId = R.mipmap.ic_logo;


        // The Beta flags above must be set before this call reads them. With auto init and auto
        // check off, WelcomeActivity calls Beta.init and checkUpgrade itself.
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }
    /***** Bugly初始化  *****/

    private void initStatusBarHeight() {

        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        // getIdentifier returns 0 when the resource is not found; 0 is then stored, and
        // BaseFragment replaces it with 40 px.
        if (resourceId > 0) {
            int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            //设置状态栏高度
            setStatusBarHeight(statusBarHeight);
        } else {
            setStatusBarHeight(0);
        }
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before onCreate loads any class that might live in a
        // secondary dex file.
        MultiDex.install(this);
    }

    /**
     * Written once in onCreate and read through getStatusBarHeight.
     */
    private int statusBarHeight = 0;

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }
}
