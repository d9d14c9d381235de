package com.brilatec.ui.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.Map;

/**
 * 小米推送: 点击通知后, 按通知附带的 type、url、id 打开对应页面
 */
public class MiPushReceiver extends PushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(final Context context, MiPushMessage message) {
        final Map<String, String> extra = message.getExtra();
        // The SDK calls this off the main thread; the route may finish or reload the screen in front.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    CorePushManager.getInstance().onPushRoute(context, extra.get("type"), extra.get("url"), extra.get("id"));
                } catch (NumberFormatException e) {
                    // A push with no numeric type names no screen: only the home opens, when the app was not running.
                    Log.e("push", "extras:" + e);
                }
            }
        });
    }
}
