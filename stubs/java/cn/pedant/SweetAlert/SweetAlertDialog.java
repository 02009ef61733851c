// Stand-in for the SweetAlert dialog (cn.pedant.SweetAlert.SweetAlertDialog, setters under obfuscated
// names): a dialog built in code with a type mark (SUCCESS_TYPE, or 1 for error), a title (a(String)),
// a content text (b(String), hidden when empty) and a confirm button (a(String, OnSweetClickListener)).
// The views carry the framework ids android.R.id.icon, title, message and button1.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {
    public static final int SUCCESS_TYPE = 2;

    private final int alertType;
    private TextView markView;
    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;
    private String titleText;
    private String contentText;
    private String confirmText;
    private OnSweetClickListener confirmListener;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        this.alertType = alertType;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);

        markView = new TextView(context);
        markView.setId(android.R.id.icon);
        markView.setTextSize(36);
        if (alertType == SUCCESS_TYPE) {
            markView.setText("\u2713");
            markView.setTextColor(Color.rgb(0x8C, 0xD4, 0x60));
        } else if (alertType == 1) {
            markView.setText("\u2715");
            markView.setTextColor(Color.rgb(0xF2, 0x74, 0x74));
        } else {
            markView.setVisibility(View.GONE);
        }
        root.addView(markView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setId(android.R.id.title);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.DKGRAY);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setId(android.R.id.message);
        contentView.setTextSize(14);
        contentView.setGravity(Gravity.CENTER);
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        confirmButton = new Button(context);
        confirmButton.setId(android.R.id.button1);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(SweetAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        root.addView(confirmButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        updateViews();
    }

    /**
     * 确认按钮文字和点击监听
     */
    public SweetAlertDialog a(String text, OnSweetClickListener listener) {
        confirmText = text;
        confirmListener = listener;
        updateViews();
        return this;
    }

    /**
     * 标题
     */
    public SweetAlertDialog a(String text) {
        titleText = text;
        updateViews();
        return this;
    }

    /**
     * 内容（为空时隐藏）
     */
    public SweetAlertDialog b(String text) {
        contentText = text;
        updateViews();
        return this;
    }

    private void updateViews() {
        if (titleView == null) return;
        titleView.setText(titleText);
        titleView.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);
        contentView.setText(contentText);
        contentView.setVisibility(TextUtils.isEmpty(contentText) ? View.GONE : View.VISIBLE);
        confirmButton.setText(confirmText);
    }

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }
}
