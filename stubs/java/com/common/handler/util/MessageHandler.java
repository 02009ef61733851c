// Stand-in for the message handler helper com.common.handler.util.MessageHandler (also the stand-in for
// com.util.os.handler.MessageHandler and the WeakHandler com.a.a.a.a_2, whose callers use this one):
// a Handler on the main looper, optionally with a Handler.Callback; postDelayed, sendMessage and
// removeCallbacksAndMessages come from Handler.
package com.common.handler.util;

import android.os.Handler;
import android.os.Looper;

public class MessageHandler extends Handler {

    public MessageHandler() {
        super(Looper.getMainLooper());
    }

    public MessageHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }
}
