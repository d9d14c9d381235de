/*
 * Uses reflection to clear InputMethodManager fields that still hold views of an activity being
 * destroyed.
 */
package cn.velvatra.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Activity 销毁时的清理.
 */
public class ActivityUtils {

	/**
	 * 清掉输入法管理器仍指向这个 Activity 的视图, 让 Activity 能被回收.
	 */
	public static void release(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Field names differ between Android releases, so each is tried on its own and a missing
		// one is skipped.
		for (String name : new String[] { "mCurRootView", "mServedView", "mNextServedView" }) {
			try {
				Field field = InputMethodManager.class.getDeclaredField(name);
				field.setAccessible(true);
				Object view = field.get(imm);
				// Clears the field only when its view belongs to this activity; a view from
				// another activity stays.
				if (view instanceof View && ((View) view).getContext() == activity) {
					field.set(imm, null);
				}
			} catch (Exception e) {
				// 这个系统版本没有该字段
			}
		}
	}
}
