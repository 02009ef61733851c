// Billing stand-in for the WeChat OpenSDK api IWXAPI (obfuscated com.tencent.b.a.f.c). There is no
// WeChat here: a sent pay request is not delivered and nothing is paid (it only logs, tag "WXApi").
// handleIntent hands the handler the response carried in the Intent's extras
// (_wxapi_command_type, _wxapi_baseresp_errcode, both int), which only a test builds.
package com.tencent.b.a.f;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class c {
    public static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
    public static final String EXTRA_ERROR_CODE = "_wxapi_baseresp_errcode";
    private static final String TAG = "WXApi";
    private final Context context;
    private String appId;

    c(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /** 注册应用 */
    public boolean a(String appId) {
        this.appId = appId;
        return true;
    }

    /** 发送请求：没有微信，不支付，返回false（未发出） */
    public boolean a(com.tencent.b.a.b.a_2 req) {
        if (req instanceof com.tencent.b.a.e.b) {
            com.tencent.b.a.e.b pay = (com.tencent.b.a.e.b) req;
            Log.i(TAG, "pay request not sent, unpaid: appId=" + pay.c_3 + " partnerId=" + pay.d + " prepayId=" + pay.e
                    + " nonceStr=" + pay.f + " timeStamp=" + pay.g + " package=" + pay.h + " sign=" + pay.i);
        }
        return false;
    }

    /** 处理回调Intent */
    public boolean a(Intent intent, d handler) {
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_COMMAND_TYPE)) {
            return false;
        }
        com.tencent.b.a.b.b resp = new com.tencent.b.a.b.b(intent.getIntExtra(EXTRA_COMMAND_TYPE, 0),
                intent.getIntExtra(EXTRA_ERROR_CODE, -1));
        handler.a(resp);
        return true;
    }
}
