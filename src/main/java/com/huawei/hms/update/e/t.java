/*
 * Routes each message to its owning s: the Bundle in obj goes to the update, download or install
 * error handler for codes 101, 102 or 103, and any other code is dropped.
 */
package com.huawei.hms.update.e;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Forwards the bundle of each message to the owning {@link s} by message type.
 */
class t extends Handler {
    private final s a;

    t(s owner) {
        this.a = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // The cast assumes obj holds a Bundle or null; any other object throws here, before the
        // switch.
        Bundle bundles = (Bundle) msg.obj;
        switch (msg.what) {
            case 101:
                a.processOnUpdateError(bundles);
                break;
            case 102:
                a.processOnDownloadError(bundles);
                break;
            case 103:
                a.processOnInstallError(bundles);
                break;
            default:
                break;
        }
    }
}
