/*
 * Shows or hides the soft keyboard through InputMethodManager, either for a given view or for an
 * activity.
 */
package cn.velvatra.framework.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 显示和隐藏软键盘.
 */
public class KeyboardUtils {

	private static InputMethodManager imm(Context context) {
		return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public static void showKeyboard(View view) {
		// showSoftInput acts on the focused view, so the view takes focus first.
		view.requestFocus();
		imm(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void showKeyboard(Activity activity) {
		// This toggles rather than shows, so it hides a keyboard that is already open.
		imm(activity).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	public static void hideKeyboard(View view) {
		imm(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		// With no focused view there is no window token, so nothing is hidden.
		if (focus != null) {
			hideKeyboard(focus);
		}
	}
}
