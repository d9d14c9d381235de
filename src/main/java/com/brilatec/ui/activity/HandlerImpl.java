/*
 * A Handler bound to the main looper, so anything posted to it runs on the UI thread.
 */
package com.brilatec.ui.activity;

import android.os.Handler;
import android.os.Looper;

/**
 * The settings screen's main-thread handler.
 */
public class HandlerImpl extends Handler {

    public HandlerImpl(SettingAcitity activity) {
        super(Looper.getMainLooper());
    }
}
