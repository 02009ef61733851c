// Billing stand-in for the WeChat OpenSDK api IWXAPI (obfuscated com.tencent.b.a.f.c). There is no
// WeChat here: a sent pay request is not delivered and nothing is paid (it only logs, tag "WXApi").
// handleIntent hands the handler only a response that a test set through setResponse, once; with
// none set it hands over nothing, whatever the Intent carries.
package com.tencent.b.a.f;

import android.content.Intent;
import android.util.Log;

public class c {
    private static final String TAG = "WXApi";
    private static com.tencent.b.a.b.b response;

    /** 测试用：下一次处理回调时交给处理者的响应 */
    public static void setResponse(com.tencent.b.a.b.b resp) {
        response = resp;
    }

    /** 注册应用 */
    public boolean a(String appId) {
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
        com.tencent.b.a.b.b resp = response;
        if (resp == null) {
            return false;
        }
        response = null;
        handler.a(resp);
        return true;
    }
}
