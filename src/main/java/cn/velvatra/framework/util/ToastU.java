/*
 * Shortcuts for showing a toast, with short or long duration, for a text or a string resource;
 * every variant ends in show.
 */
package cn.velvatra.framework.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 显示 Toast 的简便方法.
 */
public class ToastU {

	public static void show(Context context, CharSequence text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static void showShort(Context context, CharSequence text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void showShort(Context context, int resId) {
		// Resolves the resource id with the given context before display.
		show(context, context.getString(resId), Toast.LENGTH_SHORT);
	}

	public static void showLong(Context context, CharSequence text) {
		show(context, text, Toast.LENGTH_LONG);
	}
}
