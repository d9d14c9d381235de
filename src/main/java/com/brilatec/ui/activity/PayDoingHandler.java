package com.brilatec.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Messages from a pay channel: each reloads the pay page to show what is still to pay. */
class PayDoingHandler extends Handler {

    private final PayDoingActivity activity;

    PayDoingHandler(PayDoingActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.showProgress();
        activity.reloadPayDoing(activity.dourl);
    }
}
