package com.belrozo.yuanpei.util.loading;

import android.content.Context;

public class LoadingDialogHelper {

    private static com.android.tu.loadingdialog.a_2.a_3 builder;
    private static com.android.tu.loadingdialog.a_2 dialog;

    public static void show(Context context, String msg) {
        builder = new com.android.tu.loadingdialog.a_2.a_3(context)
                .a(msg).a(false)
                .b(false);
        // Each show gets a dialog for its own screen and message. The one before is closed
        // first, unless its screen is gone and took the dialog's window with it.
        if (dialog != null && dialog.getWindow().getDecorView().getParent() != null) {
            dismiss();
        }
        dialog = builder.a();
        if (dialog != null && context != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
