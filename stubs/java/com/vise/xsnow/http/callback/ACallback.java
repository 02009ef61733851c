// Stand-in for XSnow's request callback ACallback<T>: onSuccess(T) on success, onFail(int, String)
// on failure, both called on the main thread.
package com.vise.xsnow.http.callback;

public abstract class ACallback<T> {
    /**
     * 请求成功
     */
    public abstract void onSuccess(T data);

    /**
     * 请求失败：错误码（HTTP状态码，网络错误为-1）和错误信息
     */
    public abstract void onFail(int errCode, String errMsg);
}
