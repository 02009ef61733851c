/*
 * A confirmation dialog with cancel and confirm buttons on a transparent window that ignores
 * touches outside it. Cancel dismisses it; confirm only calls the listener, so the listener
 * decides whether to dismiss. The description view exists only after onCreate has run, so
 * setDescription must come after show().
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

public class DeleteItemDialog extends Dialog {

    private TextView cancelText;
    private TextView sureText;
    private TextView descriptionText;

    private DeleteItemListener listener;

    public DeleteItemDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_item);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        cancelText = (TextView) findViewById(R.id.tv_cancel);
        sureText = (TextView) findViewById(R.id.tv_sure);
        descriptionText = (TextView) findViewById(R.id.tv_delete_des);

        bindListeners();
    }

    public void setDescription(String description) {
        // A null or empty description keeps the text from the layout.
        if (!TextUtils.isEmpty(description))
            descriptionText.setText(description);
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
                // The dialog stays open after confirming unless the listener dismisses it.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public void setListener(DeleteItemListener listener) {
        // A null argument is ignored, so an earlier listener stays in place and cannot be cleared
        // this way.
        if (listener != null)
            this.listener = listener;
    }

    public interface DeleteItemListener {

        // 点击确定按钮的响应动作监听器
        void onConfirm();

    }
}
