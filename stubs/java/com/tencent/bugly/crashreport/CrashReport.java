// Stand-in for Tencent Bugly's com.tencent.bugly.crashreport.CrashReport: no reports are sent;
// initCrashReport does nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
