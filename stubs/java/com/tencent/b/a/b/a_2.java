// Stand-in for the WeChat OpenSDK base request BaseReq (obfuscated com.tencent.b.a.b.a_2).
package com.tencent.b.a.b;

public abstract class a_2 {
}
