// Stand-in for the Xiaomi push client SDK's receiver base (com.xiaomi.mipush.sdk.PushMessageReceiver),
// which no registry serves. The SDK hands a message to the app's subclass by the broadcast
// com.xiaomi.mipush.RECEIVE_MESSAGE; here the broadcast's extra "key_message" holds the MiPushMessage
// of the notification the user clicked. The SDK calls the subclass on a worker thread, this one on
// the receiver's thread.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.xiaomi.mipush.RECEIVE_MESSAGE".equals(intent.getAction())) {
            onNotificationMessageClicked(context, (MiPushMessage) intent.getSerializableExtra("key_message"));
        }
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }
}
