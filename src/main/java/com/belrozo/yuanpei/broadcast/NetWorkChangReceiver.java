/*
 * Turns each connectivity broadcast into a code on the app's event bus: 1 when an active network
 * exists and is connected, and 0 otherwise.
 */
package com.belrozo.yuanpei.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belrozo.yuanpei.util.eventbus.EventBusHelper;

/**
 * 描述：网络状态变化广播，断网发送事件码0，联网发送事件码1（提示由BaseActivity显示）
 */
public class NetWorkChangReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null and counts as disconnected, just like a network that
        // exists but is not connected.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            // 网络连接
            EventBusHelper.getInstance().postCode(1);
        } else {
            // 网络断开
            EventBusHelper.getInstance().postCode(0);
        }
    }
}
