// Stand-in for Tencent Bugly's entry point com.tencent.bugly.Bugly: init without any network;
// it hands the context to the upgrade module (Beta) when autoInit is on.
package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.beta.Beta;

public class Bugly {

    public static void init(Context context, String appId, boolean isDebug) {
        if (Beta.autoInit) {
            Beta.init(context, isDebug);
        }
    }
}
