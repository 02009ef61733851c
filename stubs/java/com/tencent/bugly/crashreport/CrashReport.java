// Stand-in for Tencent Bugly's com.tencent.bugly.crashreport.CrashReport: no reports are sent;
// initCrashReport only keeps the app id.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static String appId;

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        CrashReport.appId = appId;
    }
}
