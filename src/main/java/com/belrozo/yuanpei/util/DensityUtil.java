package com.belrozo.yuanpei.util;

import android.content.Context;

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
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (int) (dp * getDensity(context) + 0.5F);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPxByXdpi(Context context, int px) {
        return Math.round(px * getDpiScale(context));
    }

    public static float getDpiScale(Context context) {
        // Uses the physical horizontal dpi against the 160 baseline: xdpi 320 gives a scale of
        // 2.0.
        return context.getResources().getDisplayMetrics().xdpi / 160.0F;
    }
}
