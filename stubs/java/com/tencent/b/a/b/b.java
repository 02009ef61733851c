// Stand-in for the WeChat OpenSDK base response BaseResp (obfuscated com.tencent.b.a.b.b):
// a() is the command type (5 = pay), the field a is the error code (0 paid, -2 cancelled).
package com.tencent.b.a.b;

public class b {
    /** 错误码 */
    public int a;
    private final int type;

    public b(int type, int errCode) {
        this.type = type;
        this.a = errCode;
    }

    /** 命令类型 */
    public int a() {
        return type;
    }
}
