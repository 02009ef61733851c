// Stand-in for the WeChat OpenSDK factory WXAPIFactory (obfuscated com.tencent.b.a.f.f).
package com.tencent.b.a.f;

import android.content.Context;

public class f {
    /** 创建接口对象 */
    public static c a(Context context, String appId) {
        return new c();
    }
}
