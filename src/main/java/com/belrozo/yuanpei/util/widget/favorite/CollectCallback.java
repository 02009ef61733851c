package com.belrozo.yuanpei.util.widget.favorite;

/**
 * 描述：收藏/取消收藏的结果回调（在主线程回调）
 */
public interface CollectCallback {

    void onSuccess();

    void onFailure(String msg);
}
