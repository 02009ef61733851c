package com.belrozo.yuanpei.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 描述：保存全局Application（由MyApplication启动时传入），并读取版本信息
 */
public class VersionUtil {

    private static Application app;

    /**
     * 在MyApplication.onCreate中最先调用
     */
    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }

    public static Context getContext() {
        return app;
    }

    /**
     * 获取版本名称，获取失败时返回空字符串
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
