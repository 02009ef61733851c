// Stand-in for Tencent Bugly's upgrade module com.tencent.bugly.beta.Beta: the settings MyApplication
// makes (only autoInit is read, by Bugly.init), init (nothing to set up), and checkUpgrade(), which
// asks no server and so never finds a newer version: no upgrade dialog is shown.
package com.tencent.bugly.beta;

import android.content.Context;
import android.util.Log;

public class Beta {
    private static final String TAG = "Beta";
    public static boolean autoInit = true;
    public static boolean autoCheckUpgrade = true;
    public static int largeIconId;
    public static int smallIconId;
    public static int upgradeDialogLayoutId;

    public static void init(Context context, boolean isDebug) {
    }

    /**
     * 手动检查升级：没有升级服务器，没有新版本
     */
    public static void checkUpgrade() {
        Log.i(TAG, "checkUpgrade: no newer version");
    }
}
