/*
 * A confirmation dialog on a transparent window that ignores touches outside it, with a settable
 * title and confirm-button label. Cancel dismisses it, and confirm only calls the listener. The
 * setters touch views that onCreate binds, so they must be called after show().
 */
package com.belrozo.yuanpei.util.a;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrozo.yuanpei.R;

public class PhoneDialog extends Dialog {

    private TextView cancelText;
    private TextView sureText;
    private TextView titleText;

    private PhoneListener listener;

    public PhoneDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_phone);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        cancelText = (TextView) findViewById(R.id.tv_cancel);
        sureText = (TextView) findViewById(R.id.tv_sure);
        titleText = (TextView) findViewById(R.id.tv_title_des);

        bindListeners();
    }

    private void bindListeners() {
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming leaves the dialog open unless the listener dismisses it.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    /**
     * This overloads Dialog's setTitle(CharSequence) rather than overriding it; a String argument
     * picks this version, which changes the view in the layout, while a CharSequence argument sets
     * the window title instead.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title))
            titleText.setText(title);
    }

    public void setConfirmText(String confirmText) {
        // Null or empty text keeps the label from the layout.
        if (!TextUtils.isEmpty(confirmText))
            sureText.setText(confirmText);
    }

    public void setListener(PhoneListener listener) {
        // Null is ignored, so an earlier listener cannot be cleared here.
        if (listener != null)
            this.listener = listener;
    }

    public interface PhoneListener {

        // 点击确定按钮的响应动作监听器
        void onConfirm();

    }
}
