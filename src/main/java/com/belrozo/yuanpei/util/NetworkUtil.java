/*
 * Reports whether the system currently has any active network.
 */
package com.belrozo.yuanpei.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 检查网络是否可用
 */
public class NetworkUtil {
    /**
     * @param context
     * @return 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // Only the presence of an active network is checked; its connected state is not looked
            // at.
            if (networkInfo != null) {
                return true;
            }
        }
        return false;
    }
}
