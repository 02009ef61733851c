package com.belrozo.yuanpei.util.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.belrozo.yuanpei.R;

/**
 * 描述：价格文字样式（同AddCartDialog.setPriceText）
 */
public class PriceFormatter {

    /**
     * 主价格：小数点前（含前缀）用PriceFormat20，小数部分用PriceFormat18；没有小数点时整段用PriceFormat20
     */
    public static void applyPriceStyle(Context context, TextView textView, String price) {
        SpannableString spanText = new SpannableString(price);
        int dotIndex = price.indexOf(".");
        if (dotIndex < 0) {
            spanText.setSpan(new TextAppearanceSpan(context, R.style.PriceFormat20),
                    0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spanText.setSpan(new TextAppearanceSpan(context, R.style.PriceFormat20),
                    0, dotIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new TextAppearanceSpan(context, R.style.PriceFormat18),
                    dotIndex + 1, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spanText, TextView.BufferType.SPANNABLE);
    }

    /**
     * 次要价格（与会员价并列显示的市场价）：整段用较小的PriceFormat18
     */
    public static void applyPriceStyleAlt(Context context, TextView textView, String price) {
        SpannableString spanText = new SpannableString(price);
        spanText.setSpan(new TextAppearanceSpan(context, R.style.PriceFormat18),
                0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanText, TextView.BufferType.SPANNABLE);
    }
}
