/*
 * Handles push-service broadcasts and branches on the intent action. The message and receive
 * actions only read their extras into local variables and do nothing further. A notification click
 * opens BrilatecHomeActivity and passes on the notification title and content.
 */
package com.brilatec.ui.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brilatec.ui.activity.BrilatecHomeActivity;

public class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.MESSAGE")) {
			String message = intent.getExtras().getString("message_string");

		} else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.RECEIVE")) {
			// 获取方法
			String method = intent.getStringExtra("method");
			// 方法返回错误码

			int errorCode = intent.getIntExtra("error_msg", 0);

			// 返回内容
			String content = new String(intent
					.getByteArrayExtra("content"));

		} else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.notification.CLICK")) {
			Intent intent1 = new Intent();
			// A receiver's Context is not an Activity, so startActivity needs
			// FLAG_ACTIVITY_NEW_TASK here.
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent1.setClass(context, BrilatecHomeActivity.class);
			intent1.putExtra("notification_title",
					intent.getStringExtra("notification_title"));
			intent1.putExtra("notification_content",
					intent.getStringExtra("notification_content"));
			context.startActivity(intent1);
		}
	}

}
