/*
 * Shows text without a caller's context, so code holding no activity can use it.
 */
package cn.velvatra.util;

import android.widget.Toast;

import cn.velvatra.framework.main.BaseApplication;

/**
 * 用应用的 Context 显示短 Toast.
 */
public class ToastUtils {

	public static void show(String text) {
		Toast.makeText(BaseApplication.getContext(), text, Toast.LENGTH_SHORT).show();
	}
}
