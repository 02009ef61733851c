// Stand-in for the android-weak-handler WeakHandler (com.badoo.mobile.util.WeakHandler): a Handler on the
// main looper, optionally with a Handler.Callback; postDelayed, sendMessage and removeCallbacksAndMessages
// come from Handler.
package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;

public class WeakHandler extends Handler {

    public WeakHandler() {
        super(Looper.getMainLooper());
    }

    public WeakHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }
}
