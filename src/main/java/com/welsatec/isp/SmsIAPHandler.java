package com.welsatec.isp;

import android.os.Handler;

// Carries the SMS purchase's messages to the activity on the UI thread
public class SmsIAPHandler extends Handler {
    /**
     * Binds to the looper of the thread that constructs it, so build it on the UI thread for its
     * callback to run there
     */
    public SmsIAPHandler(Handler.Callback callback) {
        super(callback);
    }
}
