/*
 * Converts dp values to pixels in two ways: with the display's logical density, or with its
 * physical horizontal dpi measured against the 160 dpi baseline.
 */
package com.belrozo.yuanpei.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 设置View中的字体大小和View的比例
 */
public class DensityUtil {
    /**
     * 放大或缩小整体UI的缩放系数
     */
    public static float scaleFactor = 0.95f;

    /**
     * 按屏幕密度将dp值转换为像素
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel; for example 10 dp at density
        // 2.75 is 27.5, which becomes 28.
        return (int) (dp * getDensity(context) + 0.5F);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPxByXdpi(Context context, int dp) {
        return Math.round(dp * getDpiScale(context));
    }

    public static float getDpiScale(Context context) {
        // Example: an xdpi of 320 gives a scale of 2.0, so 10 dp becomes 20 px.
        return context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
    }
}
