// Stand-in for the WeChat OpenSDK event handler IWXAPIEventHandler (obfuscated com.tencent.b.a.f.d).
package com.tencent.b.a.f;

public interface d {
    /** 收到请求 */
    void a(com.tencent.b.a.b.a_2 req);

    /** 收到响应 */
    void a(com.tencent.b.a.b.b resp);
}
