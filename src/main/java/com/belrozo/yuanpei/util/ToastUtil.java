/*
 * Shows a short toast with a custom layout near the bottom centre of the screen, built from the
 * application context, unless the static switch turns toasts off.
 */
package com.belrozo.yuanpei.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belrozo.yuanpei.R;

/**
 * 自定义的toast
 */
public class ToastUtil {
    /**
     * A global switch read on every call; setting it to false makes showToast do nothing.
     */
    public static boolean enabled = true;

    public static void showToast(String message) {
        if (enabled) {
            // Using the application context lets the toast be shown without an Activity reference.
            Context context = VersionUtil.getApp().getApplicationContext();
            Toast mToast = new Toast(context);
            View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast, null);
            TextView mTextView = (TextView) toastRoot.findViewById(R.id.custom_toast_text);
            mTextView.setText(message);
            mToast.setView(toastRoot);
            //设置时间
            mToast.setDuration(Toast.LENGTH_SHORT);
            //设置位置
            mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, context.getResources().getDimensionPixelOffset(R.dimen.dp_20));
            // A new Toast is created on each call, so quick repeated calls queue several toasts
            // instead of replacing one.
            mToast.show();
        }
    }
}
