package com.belrozo.yuanpei.util.loading;

import android.content.Context;

import com.android.tu.loadingdialog.LoadingDailog;

public class LoadingDialogHelper {

    private static LoadingDailog.Builder builder;
    private static LoadingDailog dialog;

    public static void show(Context context, String msg) {
        builder = new LoadingDailog.Builder(context)
                .setMessage(msg).setCancelable(false)
                .setCancelOutside(false);
        // Each show gets a dialog for its own screen and message. The one before is closed
        // first, unless its screen is gone and took the dialog's window with it.
        if (dialog != null && dialog.getWindow().getDecorView().getParent() != null) {
            dismiss();
        }
        dialog = builder.create();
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
