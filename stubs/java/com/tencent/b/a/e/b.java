// Stand-in for the WeChat OpenSDK pay request PayReq (obfuscated com.tencent.b.a.e.b):
// c_3 appId, d partnerId, e prepayId, f nonceStr, g timeStamp, h packageValue, i sign.
package com.tencent.b.a.e;

public class b extends com.tencent.b.a.b.a_2 {
    public String c_3;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
}
