// Stand-in for XSnow's request callback ACallback<T> (obfuscated com.vise.xsnow.http.b.a_2):
// a(T) on success, a(int, String) on failure, both called on the main thread.
package com.vise.xsnow.http.b;

public abstract class a_2<T> {
    /**
     * 请求成功
     */
    public abstract void a(T data);

    /**
     * 请求失败：错误码（HTTP状态码，网络错误为-1）和错误信息
     */
    public abstract void a(int errCode, String errMsg);
}
