package com.brilatec.ui.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送: 点击通知后, 按通知附带的 type、url、id 打开对应页面
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            try {
                JSONObject extras = new JSONObject(intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
                CorePushManager.getInstance().onPushRoute(context, extras.optString("type"), extras.optString("url"), extras.optString("id"));
            } catch (JSONException | NumberFormatException e) {
                // A push with no numeric type names no screen: only the home opens, when the app was not running.
                Log.e("push", "extras:" + e);
            }
        }
    }
}
